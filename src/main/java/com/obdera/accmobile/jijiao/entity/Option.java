/*
 * A serializable bean for one answer choice of a question: an id, the option label, its value and
 * a selection status.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 题目的一个选项（status 0 未选，3 已选）
 */
public class Option implements Serializable {

    private int id;
    private String option;
    private String value;
    /**
     * Stored as given with no range check, so values other than 0 and 3 are kept unchanged; a new
     * Option starts at 0.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
