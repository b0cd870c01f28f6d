/*
 * Serializable holder for one practice set: a title, a list of PracticeItem entries and a list of
 * Datum entries, each with a plain getter and setter.
 */
package com.obdera.accmobile.wzwpractice.entity;

import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.accmobile.hlsplayer.entity.Datum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 练习题相关数据实体类
 */
public class PracticeInfo implements Serializable {
    private String title;
    /**
     * Null until set; the getters return the stored list itself, so callers share it with this
     * object.
     */
    private ArrayList<PracticeItem> practiceItems;
    private ArrayList<Datum> datumList;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PracticeItem> getPracticeItems() {
        return practiceItems;
    }

    public void setPracticeItems(ArrayList<PracticeItem> practiceItems) {
        this.practiceItems = practiceItems;
    }

    public ArrayList<Datum> getDatumList() {
        return datumList;
    }

    public void setDatumList(ArrayList<Datum> datumList) {
        this.datumList = datumList;
    }
}
