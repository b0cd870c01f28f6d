/*
 * Serializable pair of a knowledge point's ID and name, each with a plain getter and setter.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import java.io.Serializable;

/** A knowledge point a question is about. */
public class AboutPoint implements Serializable {
    /**
     * Both fields start as null until they are set.
     */
    private String pointID;
    private String pointName;

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
