/*
 * Holds a parsed class-list reply: code, msg and the classes. There are only getters and no
 * setters, so the fields are filled reflectively by name, and renaming a field changes the key it
 * reads.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * The student's classes, each a chat group (courseID_areaID), with the area they are held in.
 */
public class GsonClassList implements Serializable {

    private int code;
    private String msg;
    /**
     * Nothing here initialises classList, so it stays null unless the reply fills it.
     */
    private List<ClassListEntity> classList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ClassListEntity> getClassList() {
        return classList;
    }

    /**
     * Is Serializable as well, because serialising the outer object needs every list element to be
     * serialisable.
     */
    public static class ClassListEntity implements Serializable {

        private String className;
        private String courseID;
        private String areaID;
        private String parentArea;
        private String sonArea;

        public String getClassName() {
            return className;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getAreaID() {
            return areaID;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }
    }
}
