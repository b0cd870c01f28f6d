/*
 * Holds the home banner answer: a code, a msg and a list of PictureListBean pictures. ListLoader
 * fills it with Gson for GetMainBanner, so each JSON key must match a field name, and any key that
 * is absent leaves its field null or 0.
 */
package com.telnofen.questionlibray.phone.entity;

import java.util.List;

/**
 * Pictures of the Q&A home banner.
 */
public class BannerBean {

    private int code;
    private String msg;
    /**
     * Null when the answer has no pictureList key. The getter returns the list itself.
     */
    private List<PictureListBean> pictureList;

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

    public List<PictureListBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureListBean> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * One picture: its image URL, the link it opens and the ids it refers to, all kept as Strings.
     */
    public static class PictureListBean {

        private String imgurl;
        private String linkurl;
        /**
         * typeFlag, like the ids below, is a String, and its values are not interpreted in this
         * class.
         */
        private String typeFlag;
        private String courseID;
        private String cwareID;
        private String eduSubjectID;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getTypeFlag() {
            return typeFlag;
        }

        public void setTypeFlag(String typeFlag) {
            this.typeFlag = typeFlag;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getCwareID() {
            return cwareID;
        }

        public void setCwareID(String cwareID) {
            this.cwareID = cwareID;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }
    }
}
