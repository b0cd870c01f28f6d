/*
 * Carries one bottom tab, with getters renamed for use elsewhere: getTitle reads bottomName,
 * getIconUrl reads img, getSelectedIconUrl reads selImg and getPosition reads sort. Only
 * bottomName has two setters (setBottomName and setTitle), and both write the same field.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 底部导航: the tab at position sort gets the name and the two icons (img, selImg) the server gives.
 */
public class BottomControlItem implements Serializable {

    private String bottomName;
    private String botType;
    private String img;
    private String selImg;
    /**
     * Defaults to 0 when never set, so an item that was never given a sort reports position 0, the
     * same as a tab whose sort really is 0.
     */
    private int sort;
    private String url;
    /**
     * Only stored and returned here; nothing in this class fills it from img or selImg.
     */
    private String localPath;
    private String content;

    public String getTitle() {
        return bottomName;
    }

    public void setBottomName(String bottomName) {
        this.bottomName = bottomName;
    }

    public void setTitle(String bottomName) {
        this.bottomName = bottomName;
    }

    public String getBotType() {
        return botType;
    }

    public void setBotType(String botType) {
        this.botType = botType;
    }

    public String getIconUrl() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSelectedIconUrl() {
        return selImg;
    }

    public void setSelImg(String selImg) {
        this.selImg = selImg;
    }

    public int getPosition() {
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
