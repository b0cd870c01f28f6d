/*
 * Serializable holder for one notice, filled field by field by NoticeListParser from an element of
 * the response's noticeList array and read by the message list screen. The response-level code and
 * message are copied onto every notice, so each one carries the outcome of the request it came
 * from.
 */
package com.telnofen.questionlibray.message.notice;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    /**
     * notice_id
     */
    private String noticeId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 通知信息
     */
    private String noticeContent;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * Receiving user's ID, taken from acceptUserID in the notice JSON.
     */
    private String acceptUserId;

    /**
     * 通知类型
     */
    private int noticeType;

    /**
     * 问题ID
     */
    private String questionId;

    /**
     * 操作者ID
     */
    private String operateUserId;

    /**
     * code
     */
    private int code;

    /**
     * 返回信息
     */
    private String message;

    /**
     * Passed on to the question detail page when the notice type is 1 or 5.
     */
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Read by the list screen's click handler to pick a destination: 1 to 6, 9 and 12 lead
     * somewhere, and any other value does nothing there. It is parsed with optInt, so a missing
     * noticeType becomes 0.
     */
    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setOperateUserId(String operateUserId) {
        this.operateUserId = operateUserId;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
