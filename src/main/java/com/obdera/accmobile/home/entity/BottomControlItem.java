package com.obdera.accmobile.home.entity;

import java.io.Serializable;

public class BottomControlItem implements Serializable {

    private String botType;
    private String bottomName;
    private String img;
    private String selImg;
    private int sort;
    private String url;

    public String getBotType() {
        return botType;
    }

    public void setBotType(String botType) {
        this.botType = botType;
    }

    public String getBottomName() {
        return bottomName;
    }

    public void setBottomName(String bottomName) {
        this.bottomName = bottomName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSelImg() {
        return selImg;
    }

    public void setSelImg(String selImg) {
        this.selImg = selImg;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
