/*
 * Holds a course record with the same field names as ContinueEduBean, each in a private field
 * behind a getter and setter that store or return it unchanged. No constructor is declared, so
 * Strings start null, price at 0.0 and payFlag at 0. Implementing Serializable lets it be written
 * with FreeCourseDetailBean under Java object serialization.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

public class NoPaperBean implements Serializable {
    private String title;
    private String courseid;
    private String appShowStatus;
    private String additionInfo;
    /**
     * The capital first letter differs from the setter's lowercase parameter, so the setter
     * assigns without a this. qualifier. The same holds for EduSubjectName, CourseEduID and
     * CourseEduName.
     */
    private String SelEduSubjectName;
    private String mobileTitle;
    private String dispOrder;
    private String orderno;
    private String EduSubjectName;
    /**
     * Kept as a String here but as an int in ContinueEduBean. Moving a value such as "101" between
     * the two beans needs parsing, and a non-numeric string would make Integer.parseInt throw
     * NumberFormatException.
     */
    private String CourseEduID;
    private String CourseEduName;
    private String eduSubjectID;
    private double price;
    private String classid;
    private String closeDate;
    private int payFlag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getAppShowStatus() {
        return appShowStatus;
    }

    public void setAppShowStatus(String appShowStatus) {
        this.appShowStatus = appShowStatus;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

    public String getSelEduSubjectName() {
        return SelEduSubjectName;
    }

    public void setSelEduSubjectName(String selEduSubjectName) {
        SelEduSubjectName = selEduSubjectName;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getEduSubjectName() {
        return EduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        EduSubjectName = eduSubjectName;
    }

    public String getCourseEduID() {
        return CourseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        CourseEduID = courseEduID;
    }

    public String getCourseEduName() {
        return CourseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        CourseEduName = courseEduName;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Unlike ContinueEduBean's int setter, this one takes a double, so a price such as 19.9 is
     * stored as given.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }
}
