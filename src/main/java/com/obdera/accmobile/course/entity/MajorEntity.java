package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A major the home pages filter by (handed to them as a Major or a CourseEntity3). */
public class MajorEntity implements Serializable {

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
