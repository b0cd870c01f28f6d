package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A major (course education line) as the major table keeps it, with its place in the list. */
public class Major extends MajorEntity implements Serializable {

    private int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
