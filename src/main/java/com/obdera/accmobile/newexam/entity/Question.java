/*
 * Models one question from a paper or practice set together with the learner's own answer and
 * progress. It implements Serializable so a whole question, including its option and point lists,
 * can be written out and read back. Most members are plain accessors. getCommitPaperState compares
 * the learner's answer with the stored answer to classify the question. getViewTypeName turns
 * quesTypeID into a display name through QuestionTypes and caches it in viewTypeName.
 */
package com.obdera.accmobile.newexam.entity;

import android.text.TextUtils;

import com.obdera.accmobile.newexam.entity.doquesiton.AboutPoint;
import com.obdera.accmobile.newexam.utils.QuestionTypes;
import com.obdera.framework.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

	/**
	 * The fixed serialVersionUID keeps questions serialized earlier readable after the class
	 * changes; altering it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6098328648593236487L;

	private String parentID; // 试题父ID-即大题题干ID号

	private int quesTypeID;

	private String quesViewType;

	private String limitMinute;

	private String optNum;

	private float score;

	private String createTime;

	private String answer;

	private String content;

	private String analysis;
	
	private String Id;

	private List<Option> Options;

	private List<AboutPoint> points; // 知识点

	private String status;

	private String creator;

	private String modifyStatus;

	private String parentContent;

	/**
	 * Starts as "0" rather than null, so a question whose statistics were never filled still
	 * reports zero; rightPercent below does the same.
	 */
	private String totalCount = "0";

	private String rightPercent = "0"; // 正确率

	private float splitScore;

	private String practiceID; // 练习卷id

	private String practiceDate; // 练习时间

	private boolean isNoData; // 是否暂无数据

	private String userAnswer; // 用户答案

	private boolean isDone; // 是否完成

	private String siteCourseID;

	private String lastTime; // 时间戳

	private int rowNum; // 第几行

	private String viewTypeName; // 试题类型名字

	/**
	 * Result codes returned by getCommitPaperState; the value 1 is not one of them.
	 */
	public static final int NO_ANSWER = 0, HAVE_ANSWER = 2, CORRECT_ANSWER = 3, ERROR_ANSWER = 4;

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getSiteCourseID() {
		return siteCourseID;
	}

	public void setSiteCourseID(String siteCourseID) {
		this.siteCourseID = siteCourseID;
	}

	public String getParentContent() {
		return parentContent;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public boolean isNoData() {
		return isNoData;
	}

	public void setNoData(boolean isNoData) {
		this.isNoData = isNoData;
	}

	public String getPracticeID() {
		return practiceID;
	}

	public void setPracticeID(String practiceID) {
		this.practiceID = practiceID;
	}

	public String getPracticeDate() {
		return practiceDate;
	}

	public void setPracticeDate(String practiceDate) {
		this.practiceDate = practiceDate;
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

	public float getSplitScore() {
		return splitScore;
	}

	public void setSplitScore(float splitScore) {
		this.splitScore = splitScore;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getModifyStatus() {
		return modifyStatus;
	}

	public void setModifyStatus(String modifyStatus) {
		this.modifyStatus = modifyStatus;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public int getQuesTypeID() {
		return quesTypeID;
	}

	public void setQuesTypeID(int quesTypeID) {
		this.quesTypeID = quesTypeID;
	}

	public String getQuesViewType() {
		return quesViewType;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	public String getLimitMinute() {
		return limitMinute;
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	public String getOptNum() {
		return optNum;
	}

	public void setOptNum(String optNum) {
		this.optNum = optNum;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public List<Option> getOptions() {
		return Options;
	}

	public void setOptions(List<Option> options) {
		Options = options;
	}

	public List<AboutPoint> getPoints() {
		return points;
	}

	public void setPoints(List<AboutPoint> points) {
		this.points = points;
	}

	public int getCommitPaperState() {

		// The empty check runs first, so an unanswered question never touches Options; once an
		// answer is present, Options must be non-null or size() throws NullPointerException.
		String useranswer = this.getUserAnswer();
		if (TextUtils.isEmpty(useranswer))
			return NO_ANSWER;

		// With an empty option list there is nothing to grade against, so any non-empty answer is
		// only marked as answered.
		if (Options.size() == 0) {
			return HAVE_ANSWER;
		} else { // 有标准答案的客观题；
			// equals is exact and case-sensitive: with answer "AB", a user answer "AB" is correct
			// while "BA" or "ab" is an error, so option order and letter case must match how
			// answer is stored.
			if (useranswer.equals(answer)) {
				return CORRECT_ANSWER;
			} else {
				return ERROR_ANSWER;
			}
		}
	}

	/**
	 * Fills viewTypeName lazily. When StringUtil.isEmpty reports it empty, the type id is made a
	 * string (quesTypeID 3 becomes "3") and looked up, and the result is kept so later calls skip
	 * the lookup. A value given through setViewTypeName takes precedence, and if the lookup yields
	 * an empty name the next call looks it up again.
	 */
	public String getViewTypeName() {
		if (StringUtil.isEmpty(viewTypeName)) {
			viewTypeName = QuestionTypes.getQuestionTypeName("" + quesTypeID);
		}
		return viewTypeName;
	}

	public void setViewTypeName(String viewTypeName) {
		this.viewTypeName = viewTypeName;
	}

}
