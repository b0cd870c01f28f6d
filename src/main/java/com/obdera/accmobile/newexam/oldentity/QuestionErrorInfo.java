/*
 * Plain holder pairing a question ID with the site course ID it belongs to; ErrorRecordQuery fills
 * both fields when a matching error row exists.
 */
package com.obdera.accmobile.newexam.oldentity;

/**
 * 
 * 问题错误记录
 * (数据库)
 *
 */
public class QuestionErrorInfo {
    private String questionId;
    private String siteCourseId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }
    
    
}
