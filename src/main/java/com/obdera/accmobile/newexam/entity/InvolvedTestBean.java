/*
 * Carries a result code and message, a course identifier, a user identifier and a list of point
 * entries. Each entry holds the point's identifier, name and level and a beforeMastery value, all
 * as strings. The outer bean and its entries both have setters, so entries can be changed in place
 * after they are read.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of InvolvedTestBean, as the server and the screens hand it over. */
public class InvolvedTestBean implements Serializable {
    /**
     * The setter keeps the given list itself. Edits made to the list returned by the getter
     * therefore also change what the bean serializes.
     */
    private List<InvolvedTestBean.JsonArrayListBean> jsonArrayList;
    private String msg;
    private String code;
    private String courseID;
    private String userID;

    public List<InvolvedTestBean.JsonArrayListBean> getJsonArrayList() {
        return jsonArrayList;
    }

    public void setJsonArrayList(List<InvolvedTestBean.JsonArrayListBean> jsonArrayList) {
        this.jsonArrayList = jsonArrayList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Static and Serializable, so entries can exist without an outer bean and are written along
     * with it by Java serialization.
     */
    public static class JsonArrayListBean implements Serializable {
        private String pointID;
        /**
         * Held as text, like pointLevel. Comparing it numerically with another mastery needs both
         * values parsed first, since "9" is greater than "10" as strings.
         */
        private String beforeMastery;
        private String pointLevel;
        private String pointName;

        public String getPointID() {
            return pointID;
        }

        public void setPointID(String pointID) {
            this.pointID = pointID;
        }

        public String getBeforeMastery() {
            return beforeMastery;
        }

        public void setBeforeMastery(String beforeMastery) {
            this.beforeMastery = beforeMastery;
        }

        public String getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(String pointLevel) {
            this.pointLevel = pointLevel;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }
    }
}
