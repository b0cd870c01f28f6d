/*
 * Holds the subject choices made before answering questions in one shared, lazily created
 * instance: getDoQuestionInfo builds it on first call, callers fill it through the setters, and
 * closeDoQuestion drops it so the next get starts again with all fields null.
 */
package com.obdera.accmobile.newexam.entity.comment;

/**
 * 记录做题之前所选的科目
 */
public class DoQuestionInfo {
	
	private static DoQuestionInfo doQuestionInfo;
	private String boardID;
	private String eduSubjectID;
	private String eduSubjectName;
	private String courseEduID;
	
	private DoQuestionInfo(){
		
	}
	
	public static DoQuestionInfo getDoQuestionInfo(){
		if(doQuestionInfo==null){
			doQuestionInfo = new DoQuestionInfo();
		}
		return doQuestionInfo;
	}
	public static void setDoQuestionInfo(DoQuestionInfo doQuestionInfo) {
		DoQuestionInfo.doQuestionInfo = doQuestionInfo;
	}
	
	/**
	 * Only clears the static reference; a caller that still holds the old instance keeps its
	 * values.
	 */
	public static void closeDoQuestion(){
		if(doQuestionInfo!=null){
			doQuestionInfo = null;
		}
	}

	public String getBoardID() {
		return boardID;
	}

	public void setBoardID(String boardID) {
		this.boardID = boardID;
	}

	public String getEduSubjectID() {
		return eduSubjectID;
	}
	public void setEduSubjectID(String eduSubjectID) {
		this.eduSubjectID = eduSubjectID;
	}
	public String getEduSubjectName() {
		return eduSubjectName;
	}
	public void setEduSubjectName(String eduSubjectName) {
		this.eduSubjectName = eduSubjectName;
	}
	public String getCourseEduID() {
		return courseEduID;
	}
	public void setCourseEduID(String courseEduID) {
		this.courseEduID = courseEduID;
	}
	
	
	
	

}
