/*
 * Describes a user's courses: uid and code, a list pairing edu subject ids with course ids, and a
 * list of per-subject entries with names and ordering numbers. The outer class and both nested
 * classes implement Serializable. Java serialization requires this of every object in the graph,
 * so the list elements are written along with the outer object. An element of a non-serializable
 * type would throw NotSerializableException.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class UserBuyCouserInfo  implements Serializable {

    /**
     * An int, so it reads 0 until set rather than null.
     */
    private int uid;
    private String code;
    /**
     * eduSubjectID is an int here and in MyCourseInfoBean, so a caller can join the two lists on
     * it to find the courseID for a listed subject.
     */
    private List<SubectCourseRelationBean> subectCourseRelation;
    private List<MyCourseInfoBean> myCourseInfo;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MyCourseInfoBean> getMyCourseInfo() {

        return myCourseInfo;
    }

    public void setMyCourseInfo(List<MyCourseInfoBean> myCourseInfo) {
        this.myCourseInfo = myCourseInfo;
    }

    public List<SubectCourseRelationBean> getSubectCourseRelation() {
        return subectCourseRelation;
    }

    public void setSubectCourseRelation(List<SubectCourseRelationBean> subectCourseRelation) {
        this.subectCourseRelation = subectCourseRelation;
    }

    public static class SubectCourseRelationBean implements Serializable {

        private int eduSubjectID;
        private String courseID;

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }
    }

    /**
     * One subject entry, with eduSubjectName as its label and the ids and ordering numbers
     * alongside.
     */
    public static class MyCourseInfoBean implements Serializable {

    private int eduSubjectID;
    private String eduSubjectName;
    /**
     * orderNo and dispOrder are separate ints defaulting to 0; this class sorts by neither, so
     * callers choose which one sets the order.
     */
    private int orderNo;
    private int dispOrder;
    private int boardID;
    /**
     * courseEduID is a separate int from eduSubjectID; nothing here ties the two together.
     */
    private int courseEduID;

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public void setEduSubjectName(String eduSubjectName) {
            this.eduSubjectName = eduSubjectName;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public int getDispOrder() {
            return dispOrder;
        }

        public void setDispOrder(int dispOrder) {
            this.dispOrder = dispOrder;
        }
    }


}
