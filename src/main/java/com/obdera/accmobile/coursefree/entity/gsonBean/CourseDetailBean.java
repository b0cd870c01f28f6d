/*
 * Holds a course id, its mobile title and its price, all as Strings, and is Serializable as a
 * whole.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

/** The course of a subject: its title, price and course id. */
public class CourseDetailBean implements Serializable {

    private String courseid;
    private String mobileTitle;
    /**
     * Price is text here, while FreeCourseListBean keeps its price as a double, so moving a value
     * between the two needs parsing.
     */
    private String price;

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
