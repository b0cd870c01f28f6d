package com.obdera.accmobile.personal.model;

import java.util.List;

/** A city of a province (AreaInfoRequest): index = provinceID, total = cityID, its areas as sections. */
public class Chapter2 {

    private String name;
    private int index;
    private int total;
    private List<Section> sections;

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Section> getSections() {
        return sections;
    }

    /** The wheel shows this text. */
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
