package com.telnofen.questionlibray.faqcontent.bean;

import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.List;

/**
 * One section of a question's detail page: type 0 the asker and topics, 1 the question, 2 the
 * answers, 3 the answer box, 4 a tip. role is "asker" or "answer"; the holders read it as the
 * source of the section, and read a tip's message as its action.
 */
public class FaqAnswer {

    private String role;
    private int type;
    private TeacherQuestion question;
    private List<TopicLibBean> topics;
    private List<AnswerItem> answers;
    private String message;

    public String getSource() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
