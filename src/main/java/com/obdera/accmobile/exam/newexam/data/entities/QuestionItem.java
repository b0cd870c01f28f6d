package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/**
 * A cell of an answer card: a part's title (TYPE_TITLE) or a question (TYPE_QUESTION) with its
 * number in the part and its position among the questions.
 */
public class QuestionItem implements Serializable {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_QUESTION = 1;

    private int itemType;
    private String title;
    private String questionId;
    private int position;

    public QuestionItem(int itemType, String title, String questionId, int position) {
        this.itemType = itemType;
        this.title = title;
        this.questionId = questionId;
        this.position = position;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getPosition() {
        return position;
    }
}
