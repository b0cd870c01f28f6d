package com.obdera.accmobile.course.entity;

/** A major (course education line) as the major table keeps it; the home pages read it as a MajorEntity. */
public class Major extends MajorEntity {

    private int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
