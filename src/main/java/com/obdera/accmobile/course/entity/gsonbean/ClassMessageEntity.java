package com.obdera.accmobile.course.entity.gsonbean;

/** The class a user's subject belongs to, as the server answers it. */
public class ClassMessageEntity {

    private int code;
    private String msg;
    private String classID;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getClassID() {
        return classID;
    }
}
