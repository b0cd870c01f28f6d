/*
 * Holds the free-book detail answer: an int code, a list of DetailNode records describing the book
 * and a list of DetailMeta records for the recommendations. Both nested types are flat,
 * Serializable property bags. Nothing links nodes to each other or metas to nodes, so any tree
 * built from parentId, depth or level has to be built by whoever reads these lists.
 */
package com.obdera.accmobile.ebook.entity.b;

import java.io.Serializable;
import java.util.List;

/**
 * 免费好书详情的答复: the answer code, the book (detail list) and the other books recommended with it.
 */
public class BookDetail implements Serializable {
    private int code;
    /**
     * Null until set, and nothing here guarantees that the list is non-empty, so code that reads
     * its first element must check the size first.
     */
    private List<DetailNode> detailList;
    private List<DetailMeta> recommendList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DetailNode> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailNode> detailList) {
        this.detailList = detailList;
    }

    public List<DetailMeta> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<DetailMeta> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * One record of the detail list. The ids (id, parentId, productId) and the tree figures
     * (depth, level) are plain ints, so a value that was never set reads as 0 rather than null;
     * the price stays a String.
     */
    public static class DetailNode implements Serializable {
        private String bookUrl;
        private String coverUrl;
        private int depth;
        private int id;
        /**
         * Kept as text, so no rounding or number format is applied; callers that compute with it
         * must parse it themselves.
         */
        private String initPrice;
        private String introduction;
        private int level;
        private int parentId;
        private int productId;
        private String productName;
        private int readCount;
        private String title;
        private String isbn;

        public String getBookUrl() {
            return bookUrl;
        }

        public void setBookUrl(String bookUrl) {
            this.bookUrl = bookUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getDepth() {
            return depth;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(String initPrice) {
            this.initPrice = initPrice;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsbn() {
            return isbn;
        }

    }
    /**
     * One recommended entry, again flat: count, limit, position, productId and typeId are ints
     * that default to 0, and desc, hint, key, name, unit and value are Strings that default to
     * null. No pairing of key with value, or of unit with value, is enforced here.
     */
    public static class DetailMeta implements Serializable {
        private int count;
        private String desc;
        private String hint;
        private String key;
        /**
         * Stored independently of count; nothing here keeps count within limit.
         */
        private int limit;
        private String name;
        private int position;
        /**
         * Shares the name productId with DetailNode, but nothing in this class ties the two
         * together.
         */
        private int productId;
        private int typeId;
        private String unit;
        private String value;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
