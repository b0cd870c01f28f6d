package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** One of my comments (我的评价): the writer's picture, the comment, the writer, when, and the comment it answers. */
public class EvaluateBean implements Serializable {
    private String headImg;
    private String content;
    private String userName;
    private String time;
    private String replyTo;

    public EvaluateBean(String headImg, String content, String userName, String time, String replyTo) {
        this.headImg = headImg;
        this.content = content;
        this.userName = userName;
        this.time = time;
        this.replyTo = replyTo;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getReplyTo() {
        return replyTo;
    }
}
