/*
 * Keeps an int code, a String msg and a list of question entries; each entry stores question text,
 * a numeric type, a creation time and price as text, int flags and vote counts, two user IDs and a
 * QuestionUser list. The class and its nested QuestionListBean only hold data: each getter returns
 * the field and each setter overwrites it, with no validation or copying. QuestionListBean here
 * has the same 18 fields as the nested types in BrowseQuestion, MyAnswerQuestion, MyAskedQuestion
 * and OtherAskedQuestion, but it is a distinct type, so code written for one of those entries will
 * not accept this one.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.util.List;

/**
 * Questions another user has answered.
 */
public class OtherAnswerQuestion {

    private int code;
    private String msg;
    /**
     * Null until assigned, and the getter returns that same list object. Callers should guard
     * against null and should know that edits to the list change this holder.
     */
    private List<QuestionListBean> questionList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public static class QuestionListBean {

        /**
         * The ID is a String, so two entries are compared with equals, not ==.
         */
        private String questionID;
        private String questionTitle;
        private String questionContent;
        private int questionType;
        private String createTime;
        private String payMoney;
        /**
         * payFlag and the int flags after it default to 0 when never set, and nothing restricts
         * the values they can take.
         */
        private int payFlag;
        private int isFreeBrowse;
        private int isReport;
        private int ansAcceptFlag;
        private int acceptFlag;
        private int hasAnswer;
        /**
         * Unlike upCount and downCount, answerCount is a String. Any numeric use must parse it and
         * handle text that does not parse.
         */
        private String answerCount;
        private int upCount;
        private int downCount;
        /**
         * askUserID and answerUserId are separate fields with different capitalisation, and their
         * getters keep that capitalisation: getAskUserID and getAnswerUserId.
         */
        private String askUserID;
        private String answerUserId;
        /**
         * Stored and returned by reference, so the caller that passed this list in and any later
         * reader both share one list object.
         */
        private List<QuestionUser> answerList;

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
        }

        public int getIsFreeBrowse() {
            return isFreeBrowse;
        }

        public void setIsFreeBrowse(int isFreeBrowse) {
            this.isFreeBrowse = isFreeBrowse;
        }

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public int getAnsAcceptFlag() {
            return ansAcceptFlag;
        }

        public void setAnsAcceptFlag(int ansAcceptFlag) {
            this.ansAcceptFlag = ansAcceptFlag;
        }

        public int getAcceptFlag() {
            return acceptFlag;
        }

        public void setAcceptFlag(int acceptFlag) {
            this.acceptFlag = acceptFlag;
        }

        public int getHasAnswer() {
            return hasAnswer;
        }

        public void setHasAnswer(int hasAnswer) {
            this.hasAnswer = hasAnswer;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public int getUpCount() {
            return upCount;
        }

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }

        public int getDownCount() {
            return downCount;
        }

        public void setDownCount(int downCount) {
            this.downCount = downCount;
        }

        public String getAskUserID() {
            return askUserID;
        }

        public void setAskUserID(String askUserID) {
            this.askUserID = askUserID;
        }

        public String getAnswerUserId() {
            return answerUserId;
        }

        public void setAnswerUserId(String answerUserId) {
            this.answerUserId = answerUserId;
        }

        public List<QuestionUser> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<QuestionUser> answerList) {
            this.answerList = answerList;
        }
    }
}
