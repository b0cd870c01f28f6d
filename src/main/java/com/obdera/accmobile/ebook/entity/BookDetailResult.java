package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;
import com.obdera.accmobile.coursenew.entity.CourseWare;

/**
 * 图书详情的答复: the answer code, the buy flag, the returns and shipping pages, the review count, and the products, courseware, other products, reviews and liked books of the book.
 */
public class BookDetailResult implements Serializable {
    private int code;
    private List<CourseWare> cwList;
    private int flag;
    private List<BookChapter> likeBookList;
    private EbookInfo otherProductMap;
    private List<ProductInfo> productList;
    private String returnedUrl;
    private int reviewCnt;
    private List<BookReview> reviewList;
    private String shippingUrl;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<BookChapter> getLikeBookList() {
        return likeBookList;
    }

    public void setLikeBookList(List<BookChapter> likeBookList) {
        this.likeBookList = likeBookList;
    }

    public EbookInfo getOtherProductMap() {
        return otherProductMap;
    }

    public void setOtherProductMap(EbookInfo otherProductMap) {
        this.otherProductMap = otherProductMap;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
    }

    public String getReturnedUrl() {
        return returnedUrl;
    }

    public void setReturnedUrl(String returnedUrl) {
        this.returnedUrl = returnedUrl;
    }

    public int getReviewCnt() {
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

    public String getShippingUrl() {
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

    public static class ProductInfo implements Serializable {
        private String accountDeg;
        private int accountRat;
        private String actName;
        private String author;
        private boolean canUseCard;
        private String content;
        private int courseEduID;
        private int destine;
        private int eduSubjectID;
        private int initPrice;
        private int isEbook;
        private int listNum;
        private boolean oos;
        private int orderNum;
        private String picPath;
        private double price;
        private String printName;
        private int productId;
        private String productName;
        private String recomMsg;
        private int recommend;
        private int rowNum;
        private int saleCnt;
        private String shortName;
        private String bookId;
        private String buyLimit;
        private String categoryId;
        private String coverUrl;
        private String currentPrice;
        private String description;
        private String goodRepPer;
        private String imageUrl;
        private String isReserve;
        private String majorId;
        private String name;
        private String originalPrice;
        private String privilege;
        private String saleState;
        private String sellNum;
        private String serializableExtra;
        private String title;
        private String topicId;
        private String type;
        private boolean outOfStock;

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

        public String getActName() {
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

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public int getDestine() {
            return destine;
        }

        public void setDestine(int destine) {
            this.destine = destine;
        }

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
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

        public int getListNum() {
            return listNum;
        }

        public void setListNum(int listNum) {
            this.listNum = listNum;
        }

        public boolean getOos() {
            return oos;
        }

        public void setOos(boolean oos) {
            this.oos = oos;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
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

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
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

        public String getBookId() {
            return bookId;
        }

        public String getBuyLimit() {
            return buyLimit;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public String getDescription() {
            return description;
        }

        public String getGoodRepPer() {
            return goodRepPer;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIsReserve() {
            return isReserve;
        }

        public String getMajorId() {
            return majorId;
        }

        public String getName() {
            return name;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPrivilege() {
            return privilege;
        }

        public String getSaleState() {
            return saleState;
        }

        public String getSellNum() {
            return sellNum;
        }

        public String getSerializableExtra() {
            return serializableExtra;
        }

        public String getTitle() {
            return title;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getType() {
            return type;
        }

        public boolean isOutOfStock() {
            return outOfStock;
        }

    }
    public static class BookChapter implements Serializable {
        private String accountDeg;
        private int accountRat;
        private boolean canUseCard;
        private String content;
        private int courseEduID;
        private int destine;
        private int initPrice;
        private int isEbook;
        private int listNum;
        private int orderNum;
        private String picPath;
        private double price;
        private int productId;
        private String productName;
        private int reviewCnt;
        private int saleCnt;
        private String shortName;
        private String cover;
        private String title;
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

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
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

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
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

        public String getProductName() {
            return productName;
        }

    }
}
