package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to the question records of a subject: the papers the user has finished,
 * newest first (fields carry the JSON names).
 */
public class DoTopicRecordBean implements Serializable {
    private int code;
    private List<NewExamResultBean> list;

    public int getCode() {
        return code;
    }

    public List<NewExamResultBean> getList() {
        return list;
    }
}
