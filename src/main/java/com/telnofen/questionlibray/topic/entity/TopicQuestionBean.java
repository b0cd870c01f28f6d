/*
 * Holds a topic's question-list reply: a status code, a message and the questions, which use the
 * same element type as QuestionBean's list.
 */
package com.telnofen.questionlibray.topic.entity;

import com.telnofen.questionlibray.phone.entity.QuestionBean;

import java.util.List;

/**
 * Questions of a topic.
 */
public class TopicQuestionBean {

    private int code;
    private String msg;
    /**
     * Stays null until setQuestionList is called, so readers must handle null as well as an empty
     * list.
     */
    private List<QuestionBean.QuestionListBean> questionList;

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

    public List<QuestionBean.QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean.QuestionListBean> questionList) {
        this.questionList = questionList;
    }
}
