package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 首页头部功能模块. The server's typeName is the module code the home screen routes by, display is
 * the item type ("2" opens linkurl in the H5 page) and introduction holds the default second-level
 * column as "columnName;englishName".
 */
public class FunctionItem implements Serializable {

    private String functionName;
    private String image;
    private int sort;
    private String typeName;
    private String display;
    private String linkUrl;
    private String introduction;

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getTitle() {
        return functionName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getModuleCode() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getType() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDefaultColumn() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
