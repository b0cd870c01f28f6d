/*
 * Holds one column of the four-level column tree as strings plus four int orderings, and lets
 * other code reach the same field under several names. columnId is read by getColumnId, getId,
 * getThirdColumnId and getLevelId, and written by setColumnId, setEnglishName and setLevelId.
 * columnLevel is shared by the levelType and columnLevel accessors, and sort is written by setSort
 * and setSequence and read by getSequence. clone gives a field-by-field copy, so a column can sit
 * in two lists and be changed in one without touching the other.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 首页栏目（一级到四级）. A column is named by its English name, which is its id: the
 * second-level column a home function opens carries it in columnId. columnFlag is where its
 * content comes from ("teacher", "news", "bbs", "freeCourse").
 */
public class HomeColumn implements Serializable, Cloneable {

    /**
     * Any of its three setters replaces it, so the last call wins for all four id getters.
     */
    private String columnId;
    private String parentId;
    private String courseEduId;
    private String columnName;
    private String title;
    private String shortTitle;
    private String columnFlag;
    private String columnType;
    private String columnUrl;
    private String columnImg;
    /**
     * Text, not a number, so level checks must use string equality, for example comparing with "1"
     * rather than 1.
     */
    private String columnLevel;
    private String isRecom;
    private String status;
    private String typeId;
    private String typeName;
    /**
     * typeOrder, typeInnerOrder and typeIndex stay 0 when never set, so such columns tie at 0 in
     * any ordering by them.
     */
    private int typeOrder;
    private int typeInnerOrder;
    private int typeIndex;
    /**
     * Read only through getSequence, since there is no getSort; setSort and setSequence feed the
     * same value.
     */
    private int sort;

    public String getColumnId() {
        return columnId;
    }

    public String getId() {
        return columnId;
    }

    public String getThirdColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setEnglishName(String columnId) {
        this.columnId = columnId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCourseEduId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public String getName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getSource() {
        return columnFlag;
    }

    public void setColumnFlag(String columnFlag) {
        this.columnFlag = columnFlag;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getUrl() {
        return columnUrl;
    }

    public void setColumnUrl(String columnUrl) {
        this.columnUrl = columnUrl;
    }

    public String getImageUrl() {
        return columnImg;
    }

    public void setColumnImg(String columnImg) {
        this.columnImg = columnImg;
    }

    /** A column's id at its level is its column id. */
    public String getLevelId() {
        return columnId;
    }

    public void setLevelId(String levelId) {
        this.columnId = levelId;
    }

    /** The level ("1" to "4") is the column's level. */
    public String getLevelType() {
        return columnLevel;
    }

    public void setLevelType(String levelType) {
        this.columnLevel = levelType;
    }

    public String getColumnLevel() {
        return columnLevel;
    }

    public void setColumnLevel(String columnLevel) {
        this.columnLevel = columnLevel;
    }

    public String getIsRecom() {
        return isRecom;
    }

    public void setIsRecom(String isRecom) {
        this.isRecom = isRecom;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeOrder() {
        return typeOrder;
    }

    public void setTypeOrder(int typeOrder) {
        this.typeOrder = typeOrder;
    }

    public int getTypeInnerOrder() {
        return typeInnerOrder;
    }

    public void setTypeInnerOrder(int typeInnerOrder) {
        this.typeInnerOrder = typeInnerOrder;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public int getSequence() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSequence(int sort) {
        this.sort = sort;
    }

    /** A copy of this column, to be placed in another list. */
    @Override
    public Object clone() {
        try {
            // Copies every field as it is; the strings are immutable and the rest are ints, so the
            // copy and the original share nothing that one could change under the other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for a class that is not Cloneable; this class is, so
            // the branch is not reached. It rethrows as an error so that callers need not catch a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
