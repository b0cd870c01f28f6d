package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A major (course education line) as the major table keeps it. */
public class Major implements Serializable {

    private String majorId;
    private String majorName;
    private int sequence;

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
