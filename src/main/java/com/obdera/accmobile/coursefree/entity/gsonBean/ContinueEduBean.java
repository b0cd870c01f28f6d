/*
 * Holds one continuing-education course record in private fields. Each field has a getter and
 * setter that store or return the value unchanged, with no validation, conversion or derived
 * state. No constructor is declared, so a new instance starts with every String null, price at 0.0
 * and the two int fields at 0 until setters run. Implementing Serializable lets an instance be
 * written with Java object serialization together with FreeCourseDetailBean, which holds it.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

public class ContinueEduBean implements Serializable {
    private String courseid;
    /**
     * The capital first letter differs from the setter's lowercase parameter, so
     * setSelEduSubjectName can assign without a this. qualifier. The same holds for CourseEduName,
     * CourseEduID and EduSubjectName.
     */
    private String SelEduSubjectName;
    private String classid;
    private String orderno;
    private String closeDate;
    private double price;
    private String appShowStatus;
    private String dispOrder;
    private String CourseEduName;
    private String title;
    private int payFlag;
    /**
     * Held as an int here, whereas NoPaperBean keeps CourseEduID as a String, so copying the value
     * between the two beans needs a conversion.
     */
    private int CourseEduID;
    private String mobileTitle;
    private String eduSubjectID;
    private String additionInfo;
    private String EduSubjectName;


    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getSelEduSubjectName() {
        return SelEduSubjectName;
    }

    public void setSelEduSubjectName(String selEduSubjectName) {
        SelEduSubjectName = selEduSubjectName;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }


    public double getPrice() {
        return price;
    }

    /**
     * The int argument is widened into the double field, so setPrice(12) makes getPrice return
     * 12.0; a value with a fractional part cannot be passed through this setter.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getAppShowStatus() {
        return appShowStatus;
    }

    public void setAppShowStatus(String appShowStatus) {
        this.appShowStatus = appShowStatus;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getCourseEduName() {
        return CourseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        CourseEduName = courseEduName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getCourseEduID() {
        return CourseEduID;
    }

    public void setCourseEduID(int courseEduID) {
        CourseEduID = courseEduID;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

    public String getEduSubjectName() {
        return EduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        EduSubjectName = eduSubjectName;
    }

}
