/*
 * Carries one question: its text, options, answers, parent question data, scores, practice
 * statistics, knowledge points and several state flags. All of it is set and read through plain
 * accessors with no logic. The option and knowledge point lists are stored by reference as handed
 * in, so a caller who changes a list afterwards changes what this object returns. The type is kept
 * as one int read by two getters, and several counters and percentages are kept as text that
 * callers must parse themselves.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;
import java.util.List;

/** A question of the old engine (papers, daily practice, wrong and favourite questions), with its options and the user's answer. */
public class ExamQuestion implements Serializable {
    private String questionId;
    private String paperId;
    /**
     * userAnswer, answer and rightAnswer are three independent text fields; this class never
     * compares them or copies one into another.
     */
    private String userAnswer;
    private String content;
    /**
     * Null until setOptions is called; getOptions hands back that same list, not a copy.
     */
    private List<QuestionOption> options;
    private String siteCourseId;
    /**
     * parentType, parentContent and parentId describe a parent question as plain text; this object
     * holds no link to a parent ExamQuestion.
     */
    private String parentType;
    private String examId;
    private String displayType;
    private String parentContent;
    private int quesType;
    private String answer;
    private String quesViewType;
    private String analysis;
    private String parentId;
    /**
     * score and splitScore are floats, so fractional marks such as 0.5 are kept; PaperQuestion
     * keeps its score as text instead.
     */
    private float score;
    private float splitScore;
    private int runNum;
    /**
     * lastTime, createTime and practiceDate are text with no format check, so any comparison of
     * them is a string comparison.
     */
    private String lastTime;
    private String courseId;
    private String subjectId;
    private String rowNum;
    /**
     * quesTypeId is an int separate from quesType, with its own setter; setting one leaves the
     * other unchanged.
     */
    private int quesTypeId;
    private String status;
    private String createTime;
    private String practiceId;
    private String rightAnswer;
    /**
     * totalCount and rightPercent are text, so a caller must parse them before doing arithmetic
     * and may get NumberFormatException on text that is not a number.
     */
    private String totalCount;
    private String rightPercent;
    private String practiceDate;
    /**
     * done, practiced and empty start false and change only through their setters.
     */
    private boolean done;
    /**
     * Held by reference like options, and null until setPointList is called.
     */
    private List<KnowledgePoint> pointList;
    private boolean practiced;
    private boolean empty;
    private boolean available;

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

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    /** The question type (1 single choice, 2 multiple choice, 3 true or false, others subjective). */
    public int getQuestionType() {
        // Returns the same field as getQuesType, so the two always agree.
        return quesType;
    }


    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public int getQuesType() {
        return quesType;
    }

    /**
     * This is the only setter for quesType, so it changes what both getQuesType and
     * getQuestionType return.
     */
    public void setQuesType(int quesType) {
        this.quesType = quesType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuesViewType() {
        return quesViewType;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getSplitScore() {
        return splitScore;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }

    public int getRunNum() {
        return runNum;
    }

    public void setRunNum(int runNum) {
        this.runNum = runNum;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public int getQuesTypeId() {
        return quesTypeId;
    }

    public void setQuesTypeId(int quesTypeId) {
        this.quesTypeId = quesTypeId;
    }



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(String rightPercent) {
        this.rightPercent = rightPercent;
    }

    public String getPracticeDate() {
        return practiceDate;
    }

    public void setPracticeDate(String practiceDate) {
        this.practiceDate = practiceDate;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public List<KnowledgePoint> getPointList() {
        return pointList;
    }

    public void setPointList(List<KnowledgePoint> pointList) {
        this.pointList = pointList;
    }

    public boolean getPracticed() {
        return practiced;
    }

    public void setPracticed(boolean practiced) {
        this.practiced = practiced;
    }

    /**
     * Reports only the stored flag; it does not look at content, options or answers.
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /** Whether the question is marked available; the daily practice reply does not carry it. */
    public boolean isAvailable() {
        return available;
    }
}
