/*
 * Holds a parsed question-list response: a numeric code, a message and a list of question entries,
 * each with its own nested list of answering users. Both classes only store and return values,
 * with no checks or defaults beyond Java's (0 for int, null for references). Getters hand back the
 * stored list references, so a caller that changes a returned list changes this bean too. Only the
 * nested entry class is Serializable.
 */
package com.telnofen.questionlibray.phone.entity;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.QuestionUser;

import java.io.Serializable;
import java.util.List;

/**
 * The list stays null until setQuestionList is called, so readers must null-check it.
 */
public class QuestionBean {

    private int code;
    private String msg;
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

    /**
     * Serializing an entry also serializes answerList, so that works only when QuestionUser and
     * the list implementation are serializable as well.
     */
    public static class QuestionListBean implements Serializable {

        private int questionID;
        private String userID;
        private String questionTitle;
        private int freeBrowse;
        /**
         * Money appears in two forms: payMoney is an int, while rewardMoney below is a String, so
         * any arithmetic on the reward needs parsing first.
         */
        private int payMoney;
        private int ansAcceptFlag;
        private int questionType;
        private int browseCount;
        private String questionContent;
        /**
         * Three separate user id fields are kept (userID, askUserID, answerUserId), and each is
         * set and read on its own; none is derived from another.
         */
        private String askUserID;
        private String rewardMoney;
        private String ansAcceptTime;
        private String answerUserId;
        private int payFlag;
        private int answerCount;
        /**
         * Holds QuestionUser objects from the mine package rather than a type defined in this
         * file.
         */
        private List<QuestionUser> answerList;

        public String getAskUserID() {
            return askUserID;
        }

        public void setAskUserID(String askUserID) {
            this.askUserID = askUserID;
        }

        public String getAnsAcceptTime() {
            return ansAcceptTime;
        }

        public void setAnsAcceptTime(String ansAcceptTime) {
            this.ansAcceptTime = ansAcceptTime;
        }

        public String getRewardMoney() {
            return rewardMoney;
        }

        public void setRewardMoney(String rewardMoney) {
            this.rewardMoney = rewardMoney;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public int getFreeBrowse() {
            return freeBrowse;
        }

        public void setFreeBrowse(int freeBrowse) {
            this.freeBrowse = freeBrowse;
        }

        public int getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(int payMoney) {
            this.payMoney = payMoney;
        }

        public int getAnsAcceptFlag() {
            return ansAcceptFlag;
        }

        public void setAnsAcceptFlag(int ansAcceptFlag) {
            this.ansAcceptFlag = ansAcceptFlag;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getBrowseCount() {
            return browseCount;
        }

        public void setBrowseCount(int browseCount) {
            this.browseCount = browseCount;
        }

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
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
