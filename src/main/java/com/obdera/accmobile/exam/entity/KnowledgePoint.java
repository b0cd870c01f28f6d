/*
 * Holds one knowledge point tied to a question: its id, its name, the question's id and an int
 * level, through plain accessors with no logic.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of KnowledgePoint, as the server and the screens hand it over. */
public class KnowledgePoint implements Serializable {
    private String pointId;
    private String pointName;
    private String questionId;
    /**
     * Starts at 0 when never set; nothing here limits its range.
     */
    private int pointLevel;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }
}
