/*
 * One test question with its id, type, content, correct answer, analysis, option count, forum id
 * and knowledge point. All fields are strings with plain accessors and no checks.
 */
package com.obdera.accmobile.jijiao.entity;

/**
 * 试题
 */
public class Question {

	private String TID;// 试题ID
	private String TClass; // 试题类型
	private String TContent; // 试题内容
	private String TAnswer; // 正确答案
	private String TAnaly; // 解析
	/**
	 * The option count arrives as text, so it must be parsed before numeric use; null or
	 * non-numeric input is not handled here.
	 */
	private String TSelNum; // 选项个数
	/**
	 * ForumID, PointNum and PointTitle share names and types with the matching fields in
	 * Examupload.
	 */
	private String ForumID; // 问答ID
	private String PointNum; //知识点编号
	private String PointTitle; //知识点名称
	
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

	public String getTClass() {
		return TClass;
	}

	public void setTClass(String tClass) {
		TClass = tClass;
	}

	public String getTContent() {
		return TContent;
	}

	public void setTContent(String tContent) {
		TContent = tContent;
	}

	public String getTAnswer() {
		return TAnswer;
	}

	public void setTAnswer(String tAnswer) {
		TAnswer = tAnswer;
	}

	public String getTAnaly() {
		return TAnaly;
	}

	public void setTAnaly(String tAnaly) {
		TAnaly = tAnaly;
	}

	public String getTSelNum() {
		return TSelNum;
	}

	public void setTSelNum(String tSelNum) {
		TSelNum = tSelNum;
	}

}
