/*
 * Serializable result of one submitted exam: int counts, float score and full score, an int time
 * value, a pass flag and three strings. ExamSubmitter.buildRecord fills the fields through these
 * setters, and QuestionDao.saveRecord stores the result.
 */
package com.obdera.accmobile.jijiao.exam.bean;

import java.io.Serializable;

public class ExamRecord implements Serializable {

    private String paperName;
    private String userId;
    private int rightCount;
    private int wrongCount;
    private int blankCount;
    private int totalCount;
    /**
     * buildRecord copies the parsed UserScore value here and FullMarks into fullScore; both stay 0
     * when those elements were missing.
     */
    private float score;
    private float fullScore;
    private int timeUsed;
    private String scoreText;
    /**
     * buildRecord sets this true only when the server's answer list had exactly one entry per
     * question, whatever the score.
     */
    private boolean passed;
    private String reportUrl;

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getFullScore() {
        return fullScore;
    }

    public void setFullScore(float fullScore) {
        this.fullScore = fullScore;
    }

    public int getTimeUsed() {
        return timeUsed;
    }

    public void setTimeUsed(int timeUsed) {
        this.timeUsed = timeUsed;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}
    
}
