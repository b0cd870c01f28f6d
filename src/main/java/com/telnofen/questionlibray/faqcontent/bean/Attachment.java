package com.telnofen.questionlibray.faqcontent.bean;

/**
 * A report reason: its id (url), its text (thumbnail) and its order (type).
 */
public class Attachment {

    private String url;
    private String thumbnail;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
