package com.telnofen.questionlibray.faqcontent.bean;

/**
 * Event that a question changed, posted with tag "refresh_list_view": type 2 an answer was
 * accepted, 3 the question was paid for. The lists compare the question id (given by setId or
 * setQuestionId) with getName.
 */
public class TypeLabel {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.name = id;
    }

    public void setQuestionId(String questionId) {
        this.name = questionId;
    }
}
