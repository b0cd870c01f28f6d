/*
 * Response bean for class information. It holds a code and msg, a stateCode, a class name, a
 * student number, an int courseCode, three URL strings and a list of ZbClassListBean. Each
 * ZbClassListBean groups a course name, a course string, an isSplitClass int and a list of
 * ClassListBean, and each ClassListBean holds one class's name, id, two URLs, its own
 * isSplitClass, a course id and a title. Both the top level and each class carry codeUrl and
 * imgUrl, so the same kind of value appears at two depths. LiveGroupGetSyntheticaltResponse reuses
 * ZbClassListBean for its own list.
 */
package com.obdera.accmobile.faq.reponse;

import java.util.List;

/**
 * The user's live classes and their groups.
 */
public class LiveGroupGetClassInfoResponse {

    private int code;
    private String msg;
    /**
     * Separate from code: the two are distinct ints, this bean gives no rule linking them, and
     * both read 0 until set.
     */
    private int stateCode;
    private String className;
    private String studentNo;
    /**
     * An int here but a String in LiveGroupGetSyntheticaltResponse, so copying between the two
     * needs a conversion, e.g. 12 to "12".
     */
    private int courseCode;
    private String codeUrl;
    private String imgUrl;
    private String wjUrl;
    private List<ZbClassListBean> zbClassList;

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

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public int getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(int courseCode) {
        this.courseCode = courseCode;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWjUrl() {
        return wjUrl;
    }

    public void setWjUrl(String wjUrl) {
        this.wjUrl = wjUrl;
    }

    public List<ZbClassListBean> getZbClassList() {
        return zbClassList;
    }

    public void setZbClassList(List<ZbClassListBean> zbClassList) {
        this.zbClassList = zbClassList;
    }

    public static class ZbClassListBean {

        private String courseEduName;
        private String courseStr;
        /**
         * A group-level int; each ClassListBean has its own isSplitClass, and nothing here keeps
         * the two in step.
         */
        private int isSplitClass;
        private List<ClassListBean> classList;

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public String getCourseStr() {
            return courseStr;
        }

        public void setCourseStr(String courseStr) {
            this.courseStr = courseStr;
        }

        public int getIsSplitClass() {
            return isSplitClass;
        }

        public void setIsSplitClass(int isSplitClass) {
            this.isSplitClass = isSplitClass;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListBean> classList) {
            this.classList = classList;
        }

        /**
         * isSplitClass, courseId and title have getters but no setters, so code that fills this
         * class through its setters cannot set those three. They keep their default 0 or null
         * unless assigned some other way.
         */
        public static class ClassListBean {

            private String className;
            private String classID;
            private String codeUrl;
            private String imgUrl;
            private int isSplitClass;
            /**
             * The course id is a String here, while the outer bean's courseCode is an int.
             */
            private String courseId;
            private String title;

            public int getIsSplitClass() {
                return isSplitClass;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getTitle() {
                return title;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getClassID() {
                return classID;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }

            public String getCodeUrl() {
                return codeUrl;
            }

            public void setCodeUrl(String codeUrl) {
                this.codeUrl = codeUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
