/*
 * Holds a picked subject's ids and name and is Serializable, so Java serialization can write it
 * out whole.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A subject the user picked. */
public class CourseItem implements Serializable {

    private String subjectId;
    /**
     * specialtyId can be set but has no getter here, so nothing in this class reads it back.
     */
    private String specialtyId;
    private String name;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
