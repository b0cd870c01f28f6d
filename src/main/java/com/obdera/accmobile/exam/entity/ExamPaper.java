/*
 * Holds one exam paper's listing data as plain fields, each with a getter and setter, and does no
 * checking or computing of its own. Identifiers, scores and flags are mostly kept as text, while
 * counts and limits are ints. A few setters accept the other form and convert it, so callers may
 * fill the same field from numbers or from text. The class is Serializable and declares no
 * serialVersionUID, so the runtime derives one from its members. Adding, removing or retyping a
 * field changes that value, and copies serialized earlier will no longer read back.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of ExamPaper, as the server and the screens hand it over. */
public class ExamPaper implements Serializable {
    /**
     * Int fields left unset stay 0 and String fields stay null, so a reader cannot tell an unset
     * count from a real zero.
     */
    private int sortIndex;
    private int paperId;
    /**
     * status, finishState, downloadFlag, paperOpenStatus, isFree and downloaded hold flags as
     * text; this class never interprets their values, so callers compare the strings themselves.
     */
    private String status;
    private int questionCount;
    private String finishState;
    private String paperViewId;
    private String downloadFlag;
    private String paperName;
    private int limit;
    private String chapterId;
    private int recordId;
    private String totalScore;
    private int submitLimit;
    private String paperScoreId;
    private String dbId;
    private String paperIndex;
    private String sequence;
    private String paperYear;
    private String createTime;
    private String paperViewName;
    private String paperOpenStatus;
    /**
     * quesNum and questionCount are separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    private int quesNum;
    private int contestTimes;
    private String isFree;
    private int undoneCount;
    private int errorCount;
    private int favCount;
    private String downloaded;
    private String courseId;
    private int unansweredCount;
    private int finishedCount;
    private int rightCount;

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getPaperId() {
        return paperId;
    }

    /**
     * Numeric form of the paper id; the String overload further down writes the same field after
     * parsing.
     */
    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }



    public String getFinishState() {
        return finishState;
    }

    public void setFinishState(String finishState) {
        this.finishState = finishState;
    }

    public String getPaperViewId() {
        return paperViewId;
    }

    public void setPaperViewId(String paperViewId) {
        this.paperViewId = paperViewId;
    }

    public String getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(String downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * The setter for recordId sits further down, next to the type-converting setters; both read
     * and write this same int.
     */
    public int getRecordId() {
        return recordId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getSubmitLimit() {
        return submitLimit;
    }

    public void setSubmitLimit(int submitLimit) {
        this.submitLimit = submitLimit;
    }

    public String getPaperScoreId() {
        return paperScoreId;
    }

    public void setPaperScoreId(String paperScoreId) {
        this.paperScoreId = paperScoreId;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getPaperIndex() {
        return paperIndex;
    }

    public void setPaperIndex(String paperIndex) {
        this.paperIndex = paperIndex;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getPaperYear() {
        return paperYear;
    }

    public void setPaperYear(String paperYear) {
        this.paperYear = paperYear;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPaperViewName() {
        return paperViewName;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String getPaperOpenStatus() {
        return paperOpenStatus;
    }

    public void setPaperOpenStatus(String paperOpenStatus) {
        this.paperOpenStatus = paperOpenStatus;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public int getContestTimes() {
        return contestTimes;
    }

    public void setContestTimes(int contestTimes) {
        this.contestTimes = contestTimes;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getUndoneCount() {
        return undoneCount;
    }

    public void setUndoneCount(int undoneCount) {
        this.undoneCount = undoneCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    /**
     * Named like a boolean test, but it returns the stored text unchanged, or null if it was never
     * set.
     */
    public String isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Parses the text into the int paperId with Integer.parseInt, so "42" stores 42. Null, text
     * with a decimal point such as "4.2", or a number outside the int range throws
     * NumberFormatException and leaves the field as it was.
     */
    public void setPaperId(String paperId) {
        this.paperId = Integer.parseInt(paperId);
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * Stores the int as its decimal text, so 7 becomes "7" and -3 becomes "-3"; the String setter
     * above writes the same field without conversion.
     */
    public void setPaperViewId(int paperViewId) {
        this.paperViewId = String.valueOf(paperViewId);
    }
    /**
     * The unanswered, finished and right counts are stored as given; nothing here checks that they
     * add up to questionCount or quesNum.
     */
    public int getUnansweredCount() {
        return unansweredCount;
    }

    public void setUnansweredCount(int unansweredCount) {
        this.unansweredCount = unansweredCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }
}
