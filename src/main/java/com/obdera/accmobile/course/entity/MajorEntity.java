package com.obdera.accmobile.course.entity;

/** A major the home pages filter by. */
public class MajorEntity {

    private String majorId;
    private String majorName;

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
}
