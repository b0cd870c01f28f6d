/*
 * Holds a code with two untyped lists, pointList and videoList, and returns the same list objects
 * it was given. Serializing it works only if every element in those lists is serializable.
 */
package com.obdera.accmobile.home.entity.gson;

import java.io.Serializable;
import java.util.ArrayList;

public class RelatePointVideo implements Serializable {

    private String code;
    private ArrayList<Object> pointList;
    private ArrayList<Object> videoList;

    public ArrayList<Object> getPointList() {
        return pointList;
    }

    public void setPointList(ArrayList<Object> pointList) {
        this.pointList = pointList;
    }

    public ArrayList<Object> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<Object> videoList) {
        this.videoList = videoList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
