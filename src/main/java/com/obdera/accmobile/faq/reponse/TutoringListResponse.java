/*
 * Carries an int result code, a message and a list of course entries, each with an ID, a name, an
 * update date, a file name, path and size, and weixin and weixinName text. The entry class offers
 * a name-only constructor for building an entry locally as well as the no-arg one, and every other
 * field stays null or 0 until it is set.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;
import java.util.List;

public class TutoringListResponse implements Serializable{
    private int code;
    /**
     * msg travels beside code, and nothing here ties a given code to a given message.
     */
    private String msg;
    private List<CourseEduListBean> courseEduList;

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

    public List<CourseEduListBean> getCourseEduList() {
        return courseEduList;
    }

    public void setCourseEduList(List<CourseEduListBean> courseEduList) {
        this.courseEduList = courseEduList;
    }

    public static  class CourseEduListBean {

        /**
         * Kept as the raw String, so any date parsing or formatting is left to the caller.
         */
        private String updateDate;
        private String fileName;
        private int courseEduId;
        private String weixin;
        private String weixinName;
        private String courseEduName;
        private String filePath;


        /**
         * An int, so it holds at most Integer.MAX_VALUE, and it reads 0 when never set.
         */
        private int fileSize;

        /**
         * Sets only courseEduName, leaving the ID at 0 and every other field null, for example for
         * an entry that shows nothing but a name.
         */
        public CourseEduListBean(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public CourseEduListBean() {
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getCourseEduId() {
            return courseEduId;
        }

        public void setCourseEduId(int courseEduId) {
            this.courseEduId = courseEduId;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getWeixinName() {
            return weixinName;
        }

        public void setWeixinName(String weixinName) {
            this.weixinName = weixinName;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }
    }
}
