/*
 * A wheel item for a province that holds its cities as Chapter2 entries; toString supplies the
 * text shown.
 */
package com.obdera.accmobile.personal.model;

import java.util.List;

/** A province (AreaInfoRequest): progress = provinceID, its cities as chapters. */
public class Course {

    private String name;
    private int progress;
    private List<Chapter2> chapters;

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setChapters(List<Chapter2> chapters) {
        this.chapters = chapters;
    }

    /**
     * Returns the stored list as is, null until setChapters runs.
     */
    public List<Chapter2> getChapters() {
        return chapters;
    }

    /** The wheel shows this text. */
    @Override
    public String toString() {
        // A missing name shows as an empty row rather than "null".
        return name == null ? "" : name;
    }
}
