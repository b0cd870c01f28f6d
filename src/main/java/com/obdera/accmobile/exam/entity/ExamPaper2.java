/*
 * Holds one row of a paper list as text fields plus two view flags, expanded and opened. Every id,
 * count, score and time is a String, so no setter converts or checks anything. Records are matched
 * only by the three fields that equals and hashCode share, so they can sit in hash sets or serve
 * as map keys by that identity. All other fields, the flags included, play no part in equality.
 */
package com.obdera.accmobile.exam.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/** Data of ExamPaper2, as the server and the screens hand it over. */
public class ExamPaper2 implements Serializable {
    /**
     * expanded and opened take no part in equals or hashCode, so toggling them on a record held in
     * a HashSet or used as a HashMap key leaves it findable.
     */
    private boolean expanded;
    private String date;
    private String centerName;
    private String paperName;
    /**
     * Unlike the int paperId of ExamPaper, this one is text, so values pass through unparsed.
     */
    private String paperId;
    private String paperScoreId;
    private String paperViewId;
    private String courseId;
    private String centerId;
    private String subjectId;
    private String recordId;
    private String questionNum;
    private String year;
    private String paperCode;
    private boolean opened;
    private String siteCourseId;
    private String totalScore;
    private String paperScore;
    private String spendTime;
    private String scoreId;
    /**
     * createTime is compared as text in equals, so the same moment written in two formats counts
     * as two records.
     */
    private String createTime;
    private String userId;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperScoreId() {
        return paperScoreId;
    }

    public void setPaperScoreId(String paperScoreId) {
        this.paperScoreId = paperScoreId;
    }

    public String getPaperViewId() {
        return paperViewId;
    }

    public void setPaperViewId(String paperViewId) {
        this.paperViewId = paperViewId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getPaperScore() {
        return paperScore;
    }

    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One handing-in of a paper: the server's score id, with the paper and the time (a record
     * kept on the phone has no score id).
     */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so two records with no paperScoreId but the
        // same paperViewId and createTime match. A PaperScore also passes the instanceof test, so
        // it equals an ExamPaper2 with the same three fields whatever its id or synStatus.
        return o instanceof ExamPaper2 && TextUtils.equals(paperScoreId, ((ExamPaper2) o).paperScoreId)
                && TextUtils.equals(paperViewId, ((ExamPaper2) o).paperViewId)
                && TextUtils.equals(createTime, ((ExamPaper2) o).createTime);
    }

    /**
     * Hashes the same three fields that equals compares, so equal records always get equal hashes;
     * Arrays.hashCode counts a null element as 0, so null fields do not throw.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new String[]{paperScoreId, paperViewId, createTime});
    }
}
