/*
 * Holds the book detail answer in plain serializable fields, with nested types for its products,
 * liked books, reviews and e-book edition. Many fields are read through more than one getter, and
 * several answer keys write the same field through alias setters, so the getter a screen calls and
 * the key the answer sends need not match the field's name. Getters return fields as stored: a
 * list the answer omits stays null and a number it omits stays 0.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;
import com.obdera.accmobile.coursenew.entity.CourseWare;

/**
 * 图书详情的答复: the answer code, the buy flag, the returns and shipping pages, the review count, and the products, courseware, other products, reviews and liked books of the book.
 */
public class BookDetailResult implements Serializable {
    /**
     * The answer code, stored as received; nothing in this class checks it.
     */
    private int code;
    /**
     * Also returned by getCourseWares; both give the same list.
     */
    private List<CourseWare> cwList;
    /**
     * One flag behind four getters: getFlag, getIsBuy, getBuyState and getPublishState all return
     * it, e.g. a flag of 1 makes all four return 1, so the buy buttons and the speech button
     * always read the same value.
     */
    private int flag;
    /**
     * Also returned by getChildProducts and getChapters; its entries are BookChapter objects,
     * which hold product fields such as price, sales and cover.
     */
    private List<BookChapter> likeBookList;
    /**
     * Also returned by getEbookInfo.
     */
    private EbookInfo otherProductMap;
    private List<ProductInfo> productList;
    /**
     * Written by setReturnedUrl and read only through getBookIntroductionUrl, so the two names
     * refer to one value.
     */
    private String returnedUrl;
    /**
     * Written by setReviewCnt; its only getter is getCommentStatus, which returns the count
     * unchanged, e.g. 12 reviews read back as status 12.
     */
    private int reviewCnt;
    /**
     * getReviewList, getBookReviews and getReviews all return this same list.
     */
    private List<BookReview> reviewList;
    /**
     * Written by setShippingUrl, read through getFreightExplainUrl.
     */
    private String shippingUrl;
    /**
     * bookName, description and subtitle have getters but no setters in this class, so none of the
     * setters here fill them.
     */
    private String bookName;
    private String description;
    private String subtitle;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CourseWare> getCwList() {
        return cwList;
    }

    public void setCwList(List<CourseWare> cwList) {
        this.cwList = cwList;
    }

    /** The course wares (cwList), as the paper-book detail reads them. */
    public List<CourseWare> getCourseWares() {
        return cwList;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /** The answer's flag: 1 when the user has bought the book. */
    public int getIsBuy() {
        return flag;
    }

    /** The flag, as the e-book detail reads it for its buttons (1: bought). */
    public int getBuyState() {
        return flag;
    }

    /** The flag, as the detail's speech button reads it (1: the user may publish one). */
    public int getPublishState() {
        return flag;
    }

    public List<BookChapter> getLikeBookList() {
        return likeBookList;
    }

    public void setLikeBookList(List<BookChapter> likeBookList) {
        this.likeBookList = likeBookList;
    }

    /** The books shown with this one (likeBookList). */
    public List<BookChapter> getChildProducts() {
        return likeBookList;
    }

    /** The liked books (likeBookList), as the e-book detail hands them to its catalog fragment. */
    public List<BookChapter> getChapters() {
        return likeBookList;
    }

    public EbookInfo getOtherProductMap() {
        return otherProductMap;
    }

    public void setOtherProductMap(EbookInfo otherProductMap) {
        this.otherProductMap = otherProductMap;
    }

    /** The e-book edition (otherProductMap). */
    public EbookInfo getEbookInfo() {
        return otherProductMap;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
    }

    /** The products (productList), as the e-book detail reads them. */
    public List<ProductInfo> getProductInfos() {
        return productList;
    }

    public String getBookIntroductionUrl() {
        return returnedUrl;
    }

    public void setReturnedUrl(String returnedUrl) {
        this.returnedUrl = returnedUrl;
    }

    public int getCommentStatus() {
        return reviewCnt;
    }

    public void setReviewCnt(int reviewCnt) {
        this.reviewCnt = reviewCnt;
    }

    public List<BookReview> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<BookReview> reviewList) {
        this.reviewList = reviewList;
    }

    public List<BookReview> getBookReviews() {
        return reviewList;
    }

    public List<BookReview> getReviews() {
        return reviewList;
    }

    public String getFreightExplainUrl() {
        return shippingUrl;
    }

    public void setShippingUrl(String shippingUrl) {
        this.shippingUrl = shippingUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * One product of the answer. Several fields have a second setter named after another answer
     * key; both write the same field, so if both keys arrive the one set last wins, e.g. with
     * coverUrl and picPath both present, coverUrl holds whichever was set second.
     */
    public static class ProductInfo implements Serializable {
        /**
         * Kept as text, while accountRat arrives as a number and is stored as goodRepPer.
         */
        private String accountDeg;
        private String actName;
        private String author;
        /**
         * Written by setBuyLimit or setOrderNum.
         */
        private int buyLimit;
        private boolean canUseCard;
        /**
         * Also returned by getDescription.
         */
        private String content;
        /**
         * Written by setCoverUrl or setPicPath.
         */
        private String coverUrl;
        /**
         * Written by setGoodRepPer or setAccountRat.
         */
        private int goodRepPer;
        /**
         * A whole number, unlike price, which is a double; getOriginalPrice returns the same
         * value.
         */
        private int initPrice;
        /**
         * Written by setIsReserve or setDestine.
         */
        private int isReserve;
        private int listNum;
        /**
         * Written by setMajorId or setCourseEduID and also returned by getCategoryId, so the cart
         * files the product under whichever of the two keys was set last.
         */
        private int majorId;
        /**
         * Written by setOutOfStock or setOos.
         */
        private boolean outOfStock;
        /**
         * getCurrentPrice returns this same value.
         */
        private double price;
        private String printName;
        /**
         * setProductId and setProductID both write it, so either spelling of the key fills it.
         */
        private int productId;
        /**
         * Returned by getProductName, getTitle and getName alike.
         */
        private String productName;
        private String recomMsg;
        private int recommend;
        private int rowNum;
        /**
         * Written by setSellNum or setSaleCnt.
         */
        private int sellNum;
        private String shortName;
        /**
         * Written by setTopicId or setEduSubjectID.
         */
        private int topicId;
        /**
         * Written by setType or setIsEbook.
         */
        private int type;
        /**
         * Has a getter but no setter in this class; it starts at 0.
         */
        private int saleState;

        public String getAccountDeg() {
            return accountDeg;
        }

        public void setAccountDeg(String accountDeg) {
            this.accountDeg = accountDeg;
        }

        /** The answer's accountRat, kept as the good-report percentage. */
        public void setAccountRat(int accountRat) {
            this.goodRepPer = accountRat;
        }

        /** The promotion the answer names (actName), shown on the detail screen as the book's privilege. */
        public String getPrivilege() {
            return actName;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getBuyLimit() {
            return buyLimit;
        }

        public void setBuyLimit(int buyLimit) {
            this.buyLimit = buyLimit;
        }

        /** The answer's orderNum (buyLimit). */
        public void setOrderNum(int orderNum) {
            this.buyLimit = orderNum;
        }

        public boolean isCanUseCard() {
            return canUseCard;
        }

        public void setCanUseCard(boolean canUseCard) {
            this.canUseCard = canUseCard;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /** The product's description (content). */
        public String getDescription() {
            return content;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /** The answer's picPath, the cover's url. */
        public void setPicPath(String picPath) {
            this.coverUrl = picPath;
        }

        public int getGoodRepPer() {
            return goodRepPer;
        }

        public void setGoodRepPer(int goodRepPer) {
            this.goodRepPer = goodRepPer;
        }

        public int getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(int initPrice) {
            this.initPrice = initPrice;
        }

        public int getOriginalPrice() {
            return initPrice;
        }

        public int getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(int isReserve) {
            this.isReserve = isReserve;
        }

        /** The answer's destine flag (isReserve). */
        public void setDestine(int destine) {
            this.isReserve = destine;
        }

        public int getListNum() {
            return listNum;
        }

        public void setListNum(int listNum) {
            this.listNum = listNum;
        }

        public int getMajorId() {
            return majorId;
        }

        public void setMajorId(int majorId) {
            this.majorId = majorId;
        }

        /** The answer's courseEduID, the book's major. */
        public void setCourseEduID(int courseEduID) {
            this.majorId = courseEduID;
        }

        /** The category the cart files the product under (majorId). */
        public int getCategoryId() {
            return majorId;
        }

        public boolean isOutOfStock() {
            return outOfStock;
        }

        public void setOutOfStock(boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        /**
         * The alias for the answer's oos key; a false from it clears an earlier true from
         * setOutOfStock.
         */
        public void setOos(boolean oos) {
            this.outOfStock = oos;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getCurrentPrice() {
            return price;
        }

        public String getPrintName() {
            return printName;
        }

        public void setPrintName(String printName) {
            this.printName = printName;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductID(int productID) {
            this.productId = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        /** The product name, as the e-book detail shows it and hands it on. */
        public String getTitle() {
            return productName;
        }

        public String getName() {
            return productName;
        }

        public String getRecomMsg() {
            return recomMsg;
        }

        public void setRecomMsg(String recomMsg) {
            this.recomMsg = recomMsg;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        public int getSellNum() {
            return sellNum;
        }

        public void setSellNum(int sellNum) {
            this.sellNum = sellNum;
        }

        /** The answer's saleCnt (sellNum). */
        public void setSaleCnt(int saleCnt) {
            this.sellNum = saleCnt;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        /** The answer's eduSubjectID, the book's subject (topicId). */
        public void setEduSubjectID(int eduSubjectID) {
            this.topicId = eduSubjectID;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /** The answer's isEbook flag (type). */
        public void setIsEbook(int isEbook) {
            this.type = isEbook;
        }

        public int getSaleState() {
            return saleState;
        }

    }
    /**
     * One liked book. Unlike ProductInfo, each answer key has a field of its own; the only alias
     * setters are setPicPath for cover and setProductID for productId, and getBookType is a second
     * getter for isEbook.
     */
    public static class BookChapter implements Serializable {
        private String accountDeg;
        /**
         * Its own field here, whereas ProductInfo keeps accountRat as goodRepPer.
         */
        private int accountRat;
        private boolean canUseCard;
        private String content;
        /**
         * Kept under its own name here; ProductInfo stores the same key as majorId.
         */
        private int courseEduID;
        /**
         * Filled by setCover or setPicPath.
         */
        private String cover;
        /**
         * Its own field here; ProductInfo stores destine as isReserve.
         */
        private int destine;
        private int initPrice;
        private int isEbook;
        private int listNum;
        /**
         * Its own field here, whereas ProductInfo folds orderNum into buyLimit.
         */
        private int orderNum;
        /**
         * A double beside the int initPrice, the same split as in ProductInfo.
         */
        private double price;
        private int productId;
        private String productName;
        /**
         * A per-book review count, separate from the outer result's reviewCnt.
         */
        private int reviewCnt;
        /**
         * Its own field here; ProductInfo stores saleCnt as sellNum.
         */
        private int saleCnt;
        private String shortName;
        /**
         * A flag with its own getter and setter that no other member here touches; it starts
         * false.
         */
        private boolean selected;

        public String getAccountDeg() {
            return accountDeg;
        }

        public void setAccountDeg(String accountDeg) {
            this.accountDeg = accountDeg;
        }

        public int getAccountRat() {
            return accountRat;
        }

        public void setAccountRat(int accountRat) {
            this.accountRat = accountRat;
        }

        /**
         * Named getCanUseCard here, where ProductInfo uses isCanUseCard.
         */
        public boolean getCanUseCard() {
            return canUseCard;
        }

        public void setCanUseCard(boolean canUseCard) {
            this.canUseCard = canUseCard;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        /** The answer's picPath (cover). */
        public void setPicPath(String picPath) {
            this.cover = picPath;
        }

        public int getDestine() {
            return destine;
        }

        public void setDestine(int destine) {
            this.destine = destine;
        }

        public int getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(int initPrice) {
            this.initPrice = initPrice;
        }

        public int getIsEbook() {
            return isEbook;
        }

        public void setIsEbook(int isEbook) {
            this.isEbook = isEbook;
        }

        /** The isEbook flag, as the detail's liked-book list logs it. */
        public int getBookType() {
            return isEbook;
        }

        public int getListNum() {
            return listNum;
        }

        public void setListNum(int listNum) {
            this.listNum = listNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductID(int productID) {
            this.productId = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getReviewCnt() {
            return reviewCnt;
        }

        public void setReviewCnt(int reviewCnt) {
            this.reviewCnt = reviewCnt;
        }

        public int getSaleCnt() {
            return saleCnt;
        }

        public void setSaleCnt(int saleCnt) {
            this.saleCnt = saleCnt;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
    /**
     * One review. content can also be written by setContext, name by setMemberid, and productId by
     * either setProductId or setProductID; if both keys of a pair arrive, the one set last wins.
     */
    public static class BookReview implements Serializable {
        private String content;
        private String name;
        private int productId;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /** The answer's context, the review's text. */
        public void setContext(String context) {
            this.content = context;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** The answer's memberid, shown as the reviewer's name. */
        public void setMemberid(String memberid) {
            this.name = memberid;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductID(int productID) {
            this.productId = productID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
    /**
     * The e-book edition: id, name and two prices, with initPrice an int and price a double;
     * setProductId and setProductID both write productId.
     */
    public static class EbookInfo implements Serializable {
        private int initPrice;
        private int isEbook;
        private double price;
        private int productId;
        private String productName;

        public int getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(int initPrice) {
            this.initPrice = initPrice;
        }

        public int getIsEbook() {
            return isEbook;
        }

        public void setIsEbook(int isEbook) {
            this.isEbook = isEbook;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductID(int productID) {
            this.productId = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
