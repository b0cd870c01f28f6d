/*
 * Carries one answered question for resubmission: question and test ids, knowledge point, the
 * given answer, its correctness and a time stamp. Every field is a string with a plain accessor
 * pair. Nothing is validated, so callers fill and format each value.
 */
package com.obdera.accmobile.jijiao.entity;

/**
 * 再次做题提交的bean
 * 
 */
public class Examupload {
	
	private String PointTitle;    //  知识点名称
	private String ForumID;		//  服务器上的问答id 普通题时返回不为空 其余为空
	private String SCID;		//  课程id
	private String TestID;		//  测试id
	private String PointNum;		//  知识点编号
	private String TID;		//  题目编号
	private String TAnswer;		//  答案
	/**
	 * Stored as text, so callers compare string values rather than a boolean, and an unset value
	 * is null.
	 */
	private String IsTrue;		//  是否正确1 正确 0 错误
	private String LastTime;		//  时间
	

	public String getPointTitle() {
        return PointTitle;
    }

    public void setPointTitle(String pointTitle) {
        PointTitle = pointTitle;
    }

    public String getForumID() {
		return ForumID;
	}

	public void setForumID(String forumID) {
		ForumID = forumID;
	}

	public String getSCID() {
		return SCID;
	}

	public void setSCID(String scid) {
		SCID = scid;
	}

	public String getTestID() {
		return TestID;
	}

	public void setTestID(String testID) {
		TestID = testID;
	}

	public String getPointNum() {
		return PointNum;
	}

	public void setPointNum(String pointNum) {
		PointNum = pointNum;
	}

	public String getTID() {
		return TID;
	}

	public void setTID(String tid) {
		TID = tid;
	}

	public String getTAnswer() {
		return TAnswer;
	}

	public void setTAnswer(String tAnswer) {
		TAnswer = tAnswer;
	}

	public String getIsTrue() {
		return IsTrue;
	}

	public void setIsTrue(String isTrue) {
		IsTrue = isTrue;
	}

	public String getLastTime() {
		return LastTime;
	}

	public void setLastTime(String lastTime) {
		LastTime = lastTime;
	}

	

}
