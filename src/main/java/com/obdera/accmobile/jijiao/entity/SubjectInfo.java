/*
 * A serializable bean for one exam subject: its title, a message to show, and canExam. canExam is
 * a String, so a check for whether the subject can be taken compares text, not a boolean or an
 * int.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 考试科目：名称、提示和是否可考
 */
public class SubjectInfo implements Serializable {

    private String title;
    private String msg;
    private String canExam;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCanExam() {
        return canExam;
    }

    public void setCanExam(String canExam) {
        this.canExam = canExam;
    }
}
