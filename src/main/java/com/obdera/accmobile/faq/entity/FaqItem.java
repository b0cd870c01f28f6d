/*
 * Serializable bean for a subject or board: subject and board ids, board, plain and topic names,
 * and one int selection flag reached through two getter and setter pairs. No field is validated,
 * and each string reads null until set.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A board (subject) of a course Q&A major.
 */
public class FaqItem implements Serializable {

    private String subjectId;
    private String boardId;
    private String boardName;
    private String name;
    private String topicName;
    /**
     * Backs both getSelected/setSelected and getState/setState, so for example setState(1)
     * followed by getSelected() returns 1; an item never marked reads 0.
     */
    private int selected;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /** The same tick as getSelected: the subject picker marks and saves it under this name. */
    public int getState() {
        return selected;
    }

    /**
     * Writes the same selected field, so it overwrites any value stored earlier through
     * setSelected.
     */
    public void setState(int state) {
        this.selected = state;
    }
}
