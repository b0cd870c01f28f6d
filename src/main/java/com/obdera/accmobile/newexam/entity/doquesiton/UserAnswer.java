/*
 * Holds one question's answer: its id, the correct answer, the user's answer, a subjective flag, a
 * score and a stored result code. getUswerAnswerResult turns these into one of the result
 * constants, while isRight is a plain text comparison that ignores the subjective flag.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户答题信息实体类型
 */
public class UserAnswer implements Serializable {

	private String questionId;
	private String rightAnswer;
	private String userAnswer;

	/**
	 * 用户得分
	 */
	private float userScore;
	/**
	 * 是否是主观题
	 */
	private boolean isZhuGuanQues = false;
	public static final int ERROR_ANSWER = -1;// -1表答错
	public static final int CORRECT_ANSWER = 1;// 1表示对
	public static final int NO_ANSWER = 2;// 2表示没答
	public static final int HAVE_ANSWER = 3;// 3表示有答案(无法评判对错)
	/**
	 * 0, the default, means no result has been set; getUswerAnswerResult computes a result only
	 * when it is 0.
	 */
	private int answerResult;

	/**
	 * These hold the same values as CORRECT_ANSWER and ERROR_ANSWER, so codes from either pair
	 * compare equal.
	 */
	public static final int RESULT_CORRECT = 1;
	public static final int RESULT_WRONG = -1;

	public UserAnswer() {

	}

	public UserAnswer(String questionId, String rightAnswer,
			String userAnswer, boolean isZhuGuanQues) {
		super();
		this.questionId = questionId;
		this.rightAnswer = rightAnswer;
		this.userAnswer = userAnswer;
		this.isZhuGuanQues = isZhuGuanQues;

	}

	public float getUserScore() {
		return userScore;
	}

	public void setUserScore(float userScore) {
		this.userScore = userScore;
	}
	/**
	 * 该题是否做对
	 */
	public boolean isRight() {
		// Returns false when userAnswer is null. The match is exact and
		// case-sensitive, and it ignores answerResult.
		return userAnswer != null && userAnswer.equals(rightAnswer);
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public boolean isZhuGuanQues() {
		return isZhuGuanQues;
	}

	public void setZhuGuanQues(boolean isZhuGuanQues) {
		this.isZhuGuanQues = isZhuGuanQues;
	}

	public int getAnswerResult() {
		return answerResult;
	}

	public void setAnswerResult(int answerResult) {
		this.answerResult = answerResult;
	}
	public int getUswerAnswerResult(){
		if(answerResult!=0){
			return answerResult;
		}
		// This branch runs only when answerResult is 0, so the comparison is false and an empty or
		// null rightAnswer yields ERROR_ANSWER.
		if(TextUtils.isEmpty(rightAnswer)){
			return answerResult==CORRECT_ANSWER?CORRECT_ANSWER:ERROR_ANSWER;
		}
		String userAnswer=getUserAnswer();
		// Example: with rightAnswer "A" on an objective question, "A" gives CORRECT_ANSWER (1),
		// "B" gives ERROR_ANSWER (-1) and "" gives NO_ANSWER (2); any non-empty answer on a
		// subjective question gives HAVE_ANSWER (3).
		if(TextUtils.isEmpty(userAnswer)){
			//没答
			return NO_ANSWER;
		}else{
			if(isZhuGuanQues){
				//有答案
				return HAVE_ANSWER;
			}else{
				//比较用户答案与正确答案
				if(userAnswer.equals(rightAnswer)){
					return CORRECT_ANSWER;
				}else{
					return ERROR_ANSWER;
				}
			}
		}
	}
	
}
