/*
 * Serializable result listing a user's weak points in one course and subject. It holds IDs of the
 * course, subject and user, a string code and message, and a list of point entries. Each entry
 * carries a point's IDs, its name and a hasAnswer string. Nothing is validated or derived; each
 * accessor returns or stores its field as it is.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of WeakNessBean, as the server and the screens hand it over. */
public class WeakNessBean implements Serializable {
    private String courseID;
    private String code;
    private String msg;
    private String eduSubjectID;
    private String userID;
    /**
     * Because the field is itself named getWeakPoints, its accessors become getGetWeakPoints and
     * setGetWeakPoints. Any code that reads it by name must use that spelling.
     */
    private List<WeakNessBean.GetWeakPointsBean> getWeakPoints;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<WeakNessBean.GetWeakPointsBean> getGetWeakPoints() {
        return getWeakPoints;
    }

    public void setGetWeakPoints(List<WeakNessBean.GetWeakPointsBean> getWeakPoints) {
        this.getWeakPoints = getWeakPoints;
    }

    /**
     * One weak point. Both pointID and pointListID are kept, so the point and the list it belongs
     * to can each be identified.
     */
    public static class GetWeakPointsBean implements Serializable {
        /**
         * A String, not a boolean, so callers compare its text, and null means it was never set.
         */
        private String hasAnswer;
        private String pointID;
        private String pointListID;
        private String pointName;

        public String getHasAnswer() {
            return hasAnswer;
        }

        public void setHasAnswer(String hasAnswer) {
            this.hasAnswer = hasAnswer;
        }

        public String getPointID() {
            return pointID;
        }

        public void setPointID(String pointID) {
            this.pointID = pointID;
        }

        public String getPointListID() {
            return pointListID;
        }

        public void setPointListID(String pointListID) {
            this.pointListID = pointListID;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }
    }
}
