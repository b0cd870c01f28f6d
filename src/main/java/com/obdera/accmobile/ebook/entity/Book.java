/*
 * Serializable data holder for one textbook entry: identity, catalogue placement, bibliographic
 * details, prices, purchase and display flags, rating text and an attached download record. Apart
 * from plain getters and setters, getGoodRepPer fills in a default rating when the stored one is
 * missing. equals and hashCode look only at bookId, so hash-based collections treat any two Books
 * with the same id as duplicates, whatever their other fields hold.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;

/**
 * 教材实体类
 */
public class Book implements Serializable {
    /**
     * The only field read by equals and hashCode; changing it while the Book sits in a HashSet or
     * is a HashMap key leaves it filed under its old hash.
     */
    private String bookId;
    private String bookMajorId;
    private String bookTopicId;
    private String bookMajorName;
    private String bookName;
    private String bookUrl;
    private String bookAuthor;
    private String bookIntroAuthor;
    private String bookPublisher;
    private String bookPublishDate;
    private String bookPage;
    private String bookContent;
    /**
     * Both prices are kept as text, so any arithmetic or comparison must parse them first and deal
     * with values that are not numbers.
     */
    private String bookInitPrice;
    private String bookPrice;
    private String bookRecommend;
    /**
     * This field, bookOos, isBuy and isShow are plain ints rather than booleans; the class only
     * stores them and puts no range on them.
     */
    private int bookCanUseCard;
    private int bookOos;
    private String bookIsbn;
    private int isBuy;
    private int isShow;
    private String listNum;// 排序号
    /**
     * Serializing a Book whose downLoadBook is non-null needs DownloadInfo to be Serializable as
     * well, or writing the object throws NotSerializableException.
     */
    private DownloadInfo downLoadBook;// 下载的book
    private String commentCount;
    private String goodRepPer;
    private String goodRepValue;
    private String closeTime;// 电子书有效期
    private String bookCoverUrl;// 书封面
    private String bookSubject;// 科目名

    public String getBookSubject() {
        return bookSubject;
    }

    public void setBookSubject(String bookSubject) {
        this.bookSubject = bookSubject;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public DownloadInfo getDownLoadBook() {
        return downLoadBook;
    }

    public void setDownLoadBook(DownloadInfo downLoadBook) {
        this.downLoadBook = downLoadBook;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getBookMajorId() {
        return bookMajorId;
    }

    public void setBookMajorId(String bookMajorId) {
        this.bookMajorId = bookMajorId;
    }

    public String getBookTopicId() {
        return bookTopicId;
    }

    public void setBookTopicId(String bookTopicId) {
        this.bookTopicId = bookTopicId;
    }

    public String getBookMajorName() {
        return bookMajorName;
    }

    public void setBookMajorName(String bookMajorName) {
        this.bookMajorName = bookMajorName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookIntroAuthor() {
        return bookIntroAuthor;
    }

    public void setBookIntroAuthor(String bookIntroAuthor) {
        this.bookIntroAuthor = bookIntroAuthor;
    }

    public String getBookPublisher() {
        return bookPublisher;
    }

    public void setBookPublisher(String bookPublisher) {
        this.bookPublisher = bookPublisher;
    }

    public String getBookPublishDate() {
        return bookPublishDate;
    }

    public void setBookPublishDate(String bookPublishDate) {
        this.bookPublishDate = bookPublishDate;
    }

    public String getBookPage() {
        return bookPage;
    }

    public void setBookPage(String bookPage) {
        this.bookPage = bookPage;
    }

    public String getBookContent() {
        return bookContent;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }

    public String getBookInitPrice() {
        return bookInitPrice;
    }

    public void setBookInitPrice(String bookInitPrice) {
        this.bookInitPrice = bookInitPrice;
    }

    public String getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(String bookPrice) {
        this.bookPrice = bookPrice;
    }

    public String getBookRecommend() {
        return bookRecommend;
    }

    public void setBookRecommend(String bookRecommend) {
        this.bookRecommend = bookRecommend;
    }

    public String getBookIsbn() {
        return bookIsbn;
    }

    public void setBookIsbn(String bookIsbn) {
        this.bookIsbn = bookIsbn;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBookCanUseCard() {
        return bookCanUseCard;
    }

    public void setBookCanUseCard(int bookCanUseCard) {
        this.bookCanUseCard = bookCanUseCard;
    }

    public int getBookOos() {
        return bookOos;
    }

    public void setBookOos(int bookOos) {
        this.bookOos = bookOos;
    }

    public String getListNum() {
        return listNum;
    }

    /**
     * Null, "0" and the literal text "null" all count as missing and become "100%", for example a
     * stored "0" reads back as "100%" while "95%" is returned unchanged; the default is written
     * back into the field.
     */
    public String getGoodRepPer() {
        // equals on a null field is simply false, so a null value reaches the final test without
        // throwing.
        if ("0".equals(goodRepPer) || "null".equals(goodRepPer)
                || goodRepPer == null) {
            goodRepPer = "100%";
        }
        return goodRepPer;
    }

    public String getGoodRepValue() {
        return goodRepValue;
    }

    public void setGoodRepPer(String goodRepPer) {
        this.goodRepPer = goodRepPer;
    }

    @Override
    public int hashCode() {
        // With the seed 1 the result is 31 + bookId.hashCode(), or 31 when bookId is null, so it
        // matches equals, which also looks at bookId alone.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bookId == null) ? 0 : bookId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means a subclass instance never equals a plain Book, even when
        // the ids match.
        if (getClass() != obj.getClass())
            return false;
        Book other = (Book) obj;
        // Two Books whose ids are both null count as equal.
        if (bookId == null) {
            if (other.bookId != null)
                return false;
        } else if (!bookId.equals(other.bookId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // goodRepPer is read from the field directly, so the "100%" default shows here only after
        // getGoodRepPer has run once; goodRepValue, bookCoverUrl and bookSubject are not part of
        // this text.
        return "Book [bookId=" + bookId + ", bookMajorId=" + bookMajorId
                + ", bookTopicId=" + bookTopicId + ", bookMajorName="
                + bookMajorName + ", bookName=" + bookName + ", bookUrl="
                + bookUrl + ", bookAuthor=" + bookAuthor
                + ", bookIntroAuthor=" + bookIntroAuthor + ", bookPublisher="
                + bookPublisher + ", bookPublishDate=" + bookPublishDate
                + ", bookPage=" + bookPage + ", bookContent=" + bookContent
                + ", bookInitPrice=" + bookInitPrice + ", bookPrice="
                + bookPrice + ", bookRecommend=" + bookRecommend
                + ", bookCanUseCard=" + bookCanUseCard + ", bookOos="
                + bookOos + ", bookIsbn=" + bookIsbn + ", isBuy=" + isBuy
                + ", isShow=" + isShow + ", listNum=" + listNum
                + ", downLoadBook=" + downLoadBook + ", commentCount="
                + commentCount + ", goodRepPer=" + goodRepPer + ", closeTime="
                + closeTime + "]";
    }

}
