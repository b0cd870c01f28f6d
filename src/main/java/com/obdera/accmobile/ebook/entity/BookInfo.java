/*
 * Holds one parsed book-list answer as plain beans with no logic beyond storage and one string
 * conversion: the outer object carries the code, the message and the list of PageItem books. Many
 * PageItem accessors store under a second name into the same field, so a value set through one
 * name is what the other name returns. When two setters write the same field, whichever runs last
 * decides the value. Seven PageItem fields have getters and no setters.
 */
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
    /**
     * Null until setPages runs; getPages hands back this same list, so changes made through it
     * show in this object.
     */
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

    /**
     * PageItem is Serializable too, because serializing a BookInfo also writes the PageItem
     * objects inside its pages list.
     */
    public static class PageItem implements Serializable {
        private int charCount;
        private String content;
        private int duration;
        private boolean finished;
        private int height;
        private String imagePath;
        private int length;
        private int level;
        private int lineCount;
        private boolean locked;
        private int offset;
        private int pageCount;
        private int pageId;
        private int progress;
        private int rank;
        private double ratio;
        private int score;
        private int seqNo;
        private String title;
        private String url;
        private int version;
        private int wordCount;
        /**
         * Each of these seven has a getter and no setter in this class, so in a new PageItem they
         * start as null, and trial as false.
         */
        private String bookId;
        private String bookType;
        private String bookVersion;
        private String isBuy;
        private String pages;
        private String productId;
        private boolean trial;

        /**
         * Shares pageId with setPageId: setAccountFav(7) makes getPageId() return 7, and a later
         * setPageId(3) makes getAccountFav() return 3.
         */
        public int getAccountFav() {
            return pageId;
        }

        public void setAccountFav(int accountFav) {
            this.pageId = accountFav;
        }

        /**
         * Stored in offset, so getOffset returns the same value.
         */
        public int getAccountRat() {
            return offset;
        }

        public void setAccountRat(int accountRat) {
            this.offset = accountRat;
        }

        /**
         * Stored in length, shared with setLength and getLength.
         */
        public int getAccountRev() {
            return length;
        }

        public void setAccountRev(int accountRev) {
            this.length = accountRev;
        }

        /**
         * Stored in height, shared with setHeight and getHeight.
         */
        public int getAccountSal() {
            return height;
        }

        public void setAccountSal(int accountSal) {
            this.height = accountSal;
        }

        /**
         * Stored in title, so setAuthor and setTitle overwrite each other.
         */
        public String getAuthor() {
            return title;
        }

        public void setAuthor(String author) {
            this.title = author;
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

        /**
         * Stored in seqNo, shared with setSeqNo and getSeqNo.
         */
        public int getDestine() {
            return seqNo;
        }

        public void setDestine(int destine) {
            this.seqNo = destine;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Stored in lineCount, so getLineCount returns the same number.
         */
        public int getEBookID() {
            return lineCount;
        }

        public void setEBookID(int eBookID) {
            this.lineCount = eBookID;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        /**
         * Stored in wordCount, shared with setWordCount.
         */
        public int getFlag() {
            return wordCount;
        }

        public void setFlag(int flag) {
            this.wordCount = flag;
        }

        /**
         * Shares charCount with setCharCount and getCharCount.
         */
        public int getGiveNumber() {
            return charCount;
        }

        public void setGiveNumber(int giveNumber) {
            this.charCount = giveNumber;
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

        /**
         * Stored in progress, which getProgress returns and getOriginalPrice returns as text.
         */
        public int getInitPrice() {
            return progress;
        }

        public void setInitPrice(int initPrice) {
            this.progress = initPrice;
        }

        /**
         * Stored in score, shared with setScore and getScore.
         */
        public int getIsEbook() {
            return score;
        }

        public void setIsEbook(int isEbook) {
            this.score = isEbook;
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

        /**
         * Same boolean as getStopSale and setStopSale.
         */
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

        /**
         * Same boolean as finished, so isFinished and getOos always agree.
         */
        public boolean getOos() {
            return finished;
        }

        public void setOos(boolean oos) {
            this.finished = oos;
        }

        /**
         * Stored in pageCount, shared with setPageCount.
         */
        public int getOrderNum() {
            return pageCount;
        }

        public void setOrderNum(int orderNum) {
            this.pageCount = orderNum;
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

        /**
         * Stored in url, which getUrl and getCoverUrl also return.
         */
        public String getPicPath() {
            return url;
        }

        public void setPicPath(String picPath) {
            this.url = picPath;
        }

        public double getPrice() {
            return ratio;
        }

        public void setPrice(double price) {
            this.ratio = price;
        }

        /**
         * This int is kept in duration and is not the String that getProductId returns; the two
         * getter names differ only in the case of "Id".
         */
        public int getProductID() {
            return duration;
        }

        public void setProductID(int productID) {
            this.duration = productID;
        }

        /**
         * Stored in imagePath, which getImagePath and getBookName also return.
         */
        public String getProductName() {
            return imagePath;
        }

        public void setProductName(String productName) {
            this.imagePath = productName;
        }

        /**
         * Stored in rank, shared with setRank and getRank.
         */
        public int getProductType() {
            return rank;
        }

        public void setProductType(int productType) {
            this.rank = productType;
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

        /**
         * Stored in level, shared with setLevel and getLevel.
         */
        public int getRow() {
            return level;
        }

        public void setRow(int row) {
            this.level = row;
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

        /**
         * Stored in content, so setShortName and setContent overwrite each other.
         */
        public String getShortName() {
            return content;
        }

        public void setShortName(String shortName) {
            this.content = shortName;
        }

        public boolean getStopSale() {
            return locked;
        }

        public void setStopSale(boolean stopSale) {
            this.locked = stopSale;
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

        /**
         * A String and separate from the outer BookInfo's int bookId.
         */
        public String getBookId() {
            return bookId;
        }

        /**
         * Reads imagePath, the same value as getProductName and getImagePath.
         */
        public String getBookName() {
            return imagePath;
        }

        public String getBookType() {
            return bookType;
        }

        public String getBookVersion() {
            return bookVersion;
        }

        public String getCoverUrl() {
            return url;
        }

        public String getIsBuy() {
            return isBuy;
        }

        /**
         * Converts progress to text: a progress of 120 gives "120". Since progress is an int, the
         * result is never null, and it is "0" before anything is set.
         */
        public String getOriginalPrice() {
            return String.valueOf(progress);
        }

        /**
         * This String is separate from the outer BookInfo's getPages list.
         */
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
