/*
 * Holds one news entry as strings plus a read flag, with extra setters so that differently named
 * inputs land in the same field. newsId has three setters (setNewsID, setId, setNewsId), and
 * newsTitle, newsUser (setAuthor, setNewsUser), newsUptime (setNewsUptime, setPublishTime), imgUrl
 * and picType have two each. newsFilepath has three setters and two getters, counting the tag
 * accessors. Since each group writes one field, the last setter called decides what every matching
 * getter returns.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 资讯. One server field may be read under several names: the title is newsTitle, the page is
 * newsFilepath (tags in the search), the picture imgUrl, the picture layout ("2" one, "3" three)
 * picType.
 */
public class NewsItem implements Serializable {

    private String newsId;
    private String newsTitle;
    private String newsUser;
    private String newsUptime;
    private String imgType;
    /**
     * Kept apart from img: getImageUrl returns imgUrl and getImg returns img, and no method copies
     * one into the other.
     */
    private String imgUrl;
    private String img;
    /**
     * Shared by the page and the tags: setTags overwrites the page URL, so for an item filled both
     * ways, getUrl and getTags return whichever was set last.
     */
    private String newsFilepath;
    private String newsClassname;
    private String messageFlag;
    private String displayId;
    /**
     * Kept as text, so "2" and "3" must be matched as strings; getType returns null when no setter
     * has run.
     */
    private String picType;
    private String introUrl;
    private String columnType;
    private String rowNum;
    private String source;
    private String subtitle;
    /**
     * Starts false and changes only through setRead.
     */
    private boolean read;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsID(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Sets the id under the name setId, while the matching getter is getNewsId.
     */
    public void setId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getUser() {
        return newsUser;
    }

    /**
     * The author and newsUser are one field, which getUser reads.
     */
    public void setAuthor(String newsUser) {
        this.newsUser = newsUser;
    }

    public void setNewsUser(String newsUser) {
        this.newsUser = newsUser;
    }

    /**
     * Returns newsUptime as it was written, with no date parsing or formatting.
     */
    public String getTime() {
        return newsUptime;
    }

    public void setNewsUptime(String newsUptime) {
        this.newsUptime = newsUptime;
    }

    public void setPublishTime(String newsUptime) {
        this.newsUptime = newsUptime;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public void setImageUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return newsFilepath;
    }

    public void setNewsFilepath(String newsFilepath) {
        this.newsFilepath = newsFilepath;
    }

    public void setUrl(String newsFilepath) {
        this.newsFilepath = newsFilepath;
    }

    public String getCategory() {
        return newsClassname;
    }

    public void setNewsClassname(String newsClassname) {
        this.newsClassname = newsClassname;
    }

    public String getFlag() {
        return messageFlag;
    }

    public void setMessageFlag(String messageFlag) {
        this.messageFlag = messageFlag;
    }

    public String getDisId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public void setType(String picType) {
        this.picType = picType;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTags() {
        return newsFilepath;
    }

    public void setTags(String tags) {
        this.newsFilepath = tags;
    }
}
