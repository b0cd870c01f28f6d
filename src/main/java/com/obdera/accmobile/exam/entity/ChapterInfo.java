/*
 * Holds where one question sits in a paper: its id, the name and ordinal of its question type, and
 * its one-based place within that type. It also carries a parent question id, a sub-question
 * number and an int state. ExamDbService.getChapterMap fills the type fields while walking a
 * paper's questions in answer order. getQuestionNumber derives the shown number from indexInType
 * instead of storing one.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of ChapterInfo, as the server and the screens hand it over. */
public class ChapterInfo implements Serializable {
    private String subQuestionNumber;
    private String parentQuestionId;
    private String questionId;
    private String typeName;
    private int state;
    /**
     * getChapterMap counts this from 1, adding one each time the part name changes from the
     * previous question's.
     */
    private int typeIndex;
    /**
     * This is one-based and restarts at 1 for each new type. For example, the third question of a
     * part gets 3, which getQuestionNumber shows as "3"; an unset field shows "0".
     */
    private int indexInType;

    public String getSubQuestionNumber() {
        return subQuestionNumber;
    }

    public void setSubQuestionNumber(String subQuestionNumber) {
        this.subQuestionNumber = subQuestionNumber;
    }

    /** The question's number: its place in its type, as the answer card shows it. */
    public String getQuestionNumber() {
        return String.valueOf(indexInType);
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public void setParentQuestionId(String parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public int getIndexInType() {
        return indexInType;
    }

    public void setIndexInType(int indexInType) {
        this.indexInType = indexInType;
    }
}
