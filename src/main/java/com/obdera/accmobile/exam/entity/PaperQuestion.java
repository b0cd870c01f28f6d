/*
 * Links one question to a paper: which paper, centre and part it belongs to, plus its place, score
 * and parent, all as text fields with plain accessors.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of PaperQuestion, as the server and the screens hand it over. */
public class PaperQuestion implements Serializable {
    private String questionId;
    private String paperId;
    private String centerId;
    private String partId;
    private String sequence;
    /**
     * The score is kept as text, unlike ExamQuestion's float score, so it must be parsed before
     * any sum; "2.5" parses with Float.parseFloat but not with Integer.parseInt.
     */
    private String score;
    private String createTime;
    /**
     * A parent's text id, not an object reference; null when never set.
     */
    private String parentId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
