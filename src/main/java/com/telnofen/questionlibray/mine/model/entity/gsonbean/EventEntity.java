package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * A profile field edited on EditActivity, posted back to the profile page.
 */
public class EventEntity {

    private int type;
    private String info;

    public EventEntity(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
