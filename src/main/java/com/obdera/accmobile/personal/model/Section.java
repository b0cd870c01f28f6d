package com.obdera.accmobile.personal.model;

/** An area of a city (AreaInfoRequest): position = cityID, count = areaID, title = areaName. */
public class Section {

    private int position;
    private int count;
    private String title;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The wheel shows this text. */
    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}
