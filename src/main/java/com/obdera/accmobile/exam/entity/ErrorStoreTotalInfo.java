package com.obdera.accmobile.exam.entity;

import java.util.ArrayList;

/** One page of the points of a subject's wrong (or favourite) questions, each with its question count. */
public class ErrorStoreTotalInfo {
    private ArrayList<PointWithCount> points = new ArrayList<PointWithCount>();

    public ArrayList<PointWithCount> getPoints() {
        return points;
    }
}
