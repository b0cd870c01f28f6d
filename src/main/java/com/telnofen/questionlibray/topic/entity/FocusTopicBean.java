/*
 * Holds the reply after following or unfollowing a topic: a status code and message, plus the
 * topic's new attention flag and count, both kept as strings.
 */
package com.telnofen.questionlibray.topic.entity;

/**
 * Answer of following or unfollowing a topic.
 */
public class FocusTopicBean {

    /**
     * An int here, while TopicDetailBean keeps its code as a String.
     */
    private int code;
    private String msg;
    private String isAttention;
    private String attentionCount;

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

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }
}
