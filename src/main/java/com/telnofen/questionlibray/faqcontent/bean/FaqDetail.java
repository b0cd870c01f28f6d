/*
 * Plain holder for a loaded question detail: the question, its topics and its answers, or a
 * message in action. It has no logic; each field stays null until set, and the lists are kept as
 * passed in.
 */
package com.telnofen.questionlibray.faqcontent.bean;

import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import java.util.List;

/**
 * A question with its topics and answers, or the message (action) of a failed load.
 */
public class FaqDetail {

    private TeacherQuestion question;
    private List<TopicLibBean> topics;
    private List<AnswerItem> answers;
    private String action;

    public TeacherQuestion getQuestion() {
        return question;
    }

    public void setQuestion(TeacherQuestion question) {
        this.question = question;
    }

    public List<TopicLibBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicLibBean> topics) {
        this.topics = topics;
    }

    public List<AnswerItem> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerItem> answers) {
        this.answers = answers;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
