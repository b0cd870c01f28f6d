/*
 * Holds only the code and msg of the answer for an expert page's courses; it has no field for
 * course entries, so none are kept here.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * Courses of an expert's page.
 */
public class PersonalPageCourseEntity {

    private int code;
    private String msg;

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
}
