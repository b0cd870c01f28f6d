/*
 * Holds the parsed teacher-list reply: code, msg and the teachers. Having only getters, its fields
 * are set reflectively and their names must match the keys.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * The student's teachers (head teacher, assistant) to chat with.
 */
public class GsonTeacherList implements Serializable {

    private int code;
    private String msg;
    /**
     * Nothing initialises teacherList, so it stays null unless the reply fills it.
     */
    private List<TeacherListEntity> teacherList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TeacherListEntity> getTeacherList() {
        return teacherList;
    }

    /**
     * Each teacher entry is Serializable so that the outer object can serialise its list.
     */
    public static class TeacherListEntity implements Serializable {

        private String teacherID;
        /**
         * roleID is kept as a String, so callers compare role values as text.
         */
        private String roleID;
        private String className;
        private String teacherImg;
        private String parentArea;
        private String sonArea;

        public String getTeacherID() {
            return teacherID;
        }

        public String getRoleID() {
            return roleID;
        }

        public String getClassName() {
            return className;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }
    }
}
