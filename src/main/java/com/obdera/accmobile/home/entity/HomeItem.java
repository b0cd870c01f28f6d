/*
 * Holds one home card: display fields as strings, a sort int, and a raw List with the card's
 * loaded content. Many fields answer to two names. disId is set by setDisId and setColumnId,
 * disItemName by setDisItemName and setColumnName, and firstColumn by setFirstColumn and
 * setColumnFlag. On the read side, display is read by getCategory and getIsMore, description by
 * getSubKey and getSubType, categoryId by getCategoryId and getModuleId, and data by getData and
 * getBookList. updateTime can be written but has no getter, and getTime returns createTime.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页栏目（一张卡片）. The server's columnType is the card key the home list picks the card by
 * ("news", "teacher", "rotate1", ...), display says whether the card is a module ("1") or a news
 * item ("2"), picType is its style and description its sub-key. The card's own content, loaded by
 * its holder, is kept in data.
 */
public class HomeItem implements Serializable {

    private String disId;
    private String disItemName;
    private String disImg;
    private String disUrl;
    /**
     * One value serves two readers: whatever display holds is returned both as the category ("1"
     * module, "2" news) and as the is-more answer.
     */
    private String display;
    private String picType;
    private String description;
    private int sort;
    private String sticky;
    private String columnType;
    private String newFlag;
    private String newsUser;
    private String createTime;
    /**
     * Written only by setUpdateTime; no method in this class reads it back.
     */
    private String updateTime;
    private String categoryId;
    private String courseEduId;
    private String thumbnail;
    private String firstColumn;
    /**
     * A raw List with no element type, so readers cast its elements. It is null until setData
     * runs, and getBookList returns this same list instance, so changes made through one getter
     * show through the other.
     */
    private List data;

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public void setColumnId(String columnId) {
        this.disId = columnId;
    }

    public String getTitle() {
        return disItemName;
    }

    public void setDisItemName(String disItemName) {
        this.disItemName = disItemName;
    }

    public void setColumnName(String columnName) {
        this.disItemName = columnName;
    }

    public String getImageUrl() {
        return disImg;
    }

    public void setDisImg(String disImg) {
        this.disImg = disImg;
    }

    public String getUrl() {
        return disUrl;
    }

    public void setDisUrl(String disUrl) {
        this.disUrl = disUrl;
    }

    public String getCategory() {
        return display;
    }

    public String getIsMore() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getStyle() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getSubKey() {
        return description;
    }

    public String getSubType() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSticky() {
        return sticky;
    }

    public void setSticky(String sticky) {
        this.sticky = sticky;
    }

    public String getType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public String getNewsUser() {
        return newsUser;
    }

    public void setNewsUser(String newsUser) {
        this.newsUser = newsUser;
    }

    /**
     * Returns createTime, not updateTime, even after setUpdateTime has been called.
     */
    public String getTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getModuleId() {
        return categoryId;
    }


    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCourseEduId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFirstColumn() {
        return firstColumn;
    }

    public void setFirstColumn(String firstColumn) {
        this.firstColumn = firstColumn;
    }

    /** Marks the first column card: the same mark as setFirstColumn. */
    public void setColumnFlag(String columnFlag) {
        this.firstColumn = columnFlag;
    }

    public List getData() {
        return data;
    }

    public List getBookList() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
