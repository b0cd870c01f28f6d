/*
 * Holds three lists of point entries for one courseID, with an int code and a message for the
 * result. Each entry has a point name, a mastery string and a float level. The three entry types
 * share those three fields but are distinct classes, so an entry cannot move from one list to
 * another without being copied into the other type. NotMaterListBean and SkillMaterListBean offer
 * setters; BasicMaterListBean is read-only to outside code.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of GraspAdvanceBean, as the server and the screens hand it over. */
public class GraspAdvanceBean implements Serializable {
    /**
     * An int, so it is 0 until set; CommonBean and several other beans keep their code as text.
     */
    private int code;
    private String msg;
    private List<GraspAdvanceBean.NotMaterListBean> notMaterList;
    private String courseID;
    private List<GraspAdvanceBean.BasicMaterListBean> basicMaterList;
    private List<GraspAdvanceBean.SkillMaterListBean> skillMaterList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GraspAdvanceBean.NotMaterListBean> getNotMaterList() {
        return notMaterList;
    }

    public void setNotMaterList(List<GraspAdvanceBean.NotMaterListBean> notMaterList) {
        this.notMaterList = notMaterList;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public List<GraspAdvanceBean.BasicMaterListBean> getBasicMaterList() {
        return basicMaterList;
    }

    public void setBasicMaterList(List<GraspAdvanceBean.BasicMaterListBean> basicMaterList) {
        this.basicMaterList = basicMaterList;
    }

    public List<GraspAdvanceBean.SkillMaterListBean> getSkillMaterList() {
        return skillMaterList;
    }

    public void setSkillMaterList(List<GraspAdvanceBean.SkillMaterListBean> skillMaterList) {
        this.skillMaterList = skillMaterList;
    }

    /**
     * Has the same fields as BasicMaterListBean and SkillMaterListBean. A change made to one of
     * the three classes is not carried over to the others.
     */
    public static class NotMaterListBean implements Serializable {
        private String pointName;
        private String mastery;
        /**
         * A float, whereas HighFrequencyPointItemBean and InvolvedTestBean hold pointLevel as a
         * String. Turning "2.5" into this form needs Float.parseFloat, which throws on null or
         * non-numeric text.
         */
        private float pointLevel;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getMastery() {
            return mastery;
        }

        public void setMastery(String mastery) {
            this.mastery = mastery;
        }

        public float getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(float pointLevel) {
            this.pointLevel = pointLevel;
        }
    }

    /**
     * It has no setters and no constructor, so its private fields can be filled only by reflection
     * or deserialization. Ordinary callers can only read them.
     */
    public static class BasicMaterListBean implements Serializable {
        private String pointName;
        private String mastery;
        private float pointLevel;

        public String getPointName() {
            return pointName;
        }

        public String getMastery() {
            return mastery;
        }

        public float getPointLevel() {
            return pointLevel;
        }
    }

    /**
     * Mutable through its setters, unlike BasicMaterListBean, so mastery or level can be changed
     * after loading.
     */
    public static class SkillMaterListBean implements Serializable {
        private String pointName;
        private String mastery;
        private float pointLevel;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getMastery() {
            return mastery;
        }

        public void setMastery(String mastery) {
            this.mastery = mastery;
        }

        public float getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(float pointLevel) {
            this.pointLevel = pointLevel;
        }
    }
}
