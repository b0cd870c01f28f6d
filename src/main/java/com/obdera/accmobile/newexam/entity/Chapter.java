/*
 * A chapter with its id, name, sequence and its point list. The list is a concrete ArrayList so it
 * can be serialized, and serializing a Chapter serializes every Point in it as well.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** Data of Chapter, as the server and the screens hand it over. */
public class Chapter implements Serializable {
    private String chapterID;
    private String chapterName;
    /**
     * sequence is text, so sorting by it as a string puts "10" before "9"; parse it first to order
     * chapters by number.
     */
    private String sequence;
    private ArrayList<Point> pointList;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public ArrayList<Point> getPointList() {
        return pointList;
    }

    public void setPointList(ArrayList<Point> pointList) {
        this.pointList = pointList;
    }
}
