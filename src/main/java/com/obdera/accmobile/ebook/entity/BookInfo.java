package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 图书列表的答复: the answer code (as bookId), its message (as title) and the books (pages). Each
 * book's server keys are kept in the PageItem fields the parsers and the screens name for them
 * (price as ratio, productID as duration, productName as imagePath, and so on).
 */
public class BookInfo implements Serializable {
    private int bookId;
    private String title;
    private List<PageItem> pages;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PageItem> getPages() {
        return pages;
    }

    public void setPages(List<PageItem> pages) {
        this.pages = pages;
    }

    public static class PageItem implements Serializable {
        private int accountFav;
        private int accountRat;
        private int accountRev;
        private int accountSal;
        private String author;
        private int charCount;
        private String content;
        private int destine;
        private int duration;
        private int eBookID;
        private boolean finished;
        private int flag;
        private int giveNumber;
        private int height;
        private String imagePath;
        private int initPrice;
        private int isEbook;
        private int length;
        private int level;
        private int lineCount;
        private boolean locked;
        private int offset;
        private boolean oos;
        private int orderNum;
        private int pageCount;
        private int pageId;
        private String picPath;
        private double price;
        private int productID;
        private String productName;
        private int productType;
        private int progress;
        private int rank;
        private double ratio;
        private int row;
        private int score;
        private int seqNo;
        private String shortName;
        private boolean stopSale;
        private String title;
        private String url;
        private int version;
        private int wordCount;
        private String bookId;
        private String bookName;
        private String bookType;
        private String bookVersion;
        private String coverUrl;
        private String isBuy;
        private String originalPrice;
        private String pages;
        private String productId;
        private boolean trial;

        public int getAccountFav() {
            return accountFav;
        }

        public void setAccountFav(int accountFav) {
            this.accountFav = accountFav;
        }

        public int getAccountRat() {
            return accountRat;
        }

        public void setAccountRat(int accountRat) {
            this.accountRat = accountRat;
        }

        public int getAccountRev() {
            return accountRev;
        }

        public void setAccountRev(int accountRev) {
            this.accountRev = accountRev;
        }

        public int getAccountSal() {
            return accountSal;
        }

        public void setAccountSal(int accountSal) {
            this.accountSal = accountSal;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getCharCount() {
            return charCount;
        }

        public void setCharCount(int charCount) {
            this.charCount = charCount;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDestine() {
            return destine;
        }

        public void setDestine(int destine) {
            this.destine = destine;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getEBookID() {
            return eBookID;
        }

        public void setEBookID(int eBookID) {
            this.eBookID = eBookID;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getGiveNumber() {
            return giveNumber;
        }

        public void setGiveNumber(int giveNumber) {
            this.giveNumber = giveNumber;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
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

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLineCount() {
            return lineCount;
        }

        public void setLineCount(int lineCount) {
            this.lineCount = lineCount;
        }

        public boolean getLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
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

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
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

        public int getProductID() {
            return productID;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public boolean getStopSale() {
            return stopSale;
        }

        public void setStopSale(boolean stopSale) {
            this.stopSale = stopSale;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getWordCount() {
            return wordCount;
        }

        public void setWordCount(int wordCount) {
            this.wordCount = wordCount;
        }

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookType() {
            return bookType;
        }

        public String getBookVersion() {
            return bookVersion;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPages() {
            return pages;
        }

        public String getProductId() {
            return productId;
        }

        public boolean isTrial() {
            return trial;
        }

    }
}
