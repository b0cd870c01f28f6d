/*
 * Holds only the code and msg of a follow or unfollow answer, which ListLoader reads with Gson;
 * the outcome is known only from these two fields.
 */
package com.telnofen.questionlibray.phone.entity;

/**
 * Answer of following or unfollowing an expert.
 */
public class AttentionBean {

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
