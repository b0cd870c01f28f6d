/*
 * Holds the answer listing a user's recent activity: a code and msg for the outcome, and a list of
 * DynamicListBean entries. Each entry describes one question with its type codes, asker and
 * counts. It also carries the users who answered as QuestionUser objects, so data runs from the
 * message to an entry to its answer users.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.util.List;

/**
 * What a user has done lately.
 */
public class PersonalPageDynamic {

    private int code;
    private String msg;
    /**
     * Null until set. The getter returns this same list, not a copy, so changes made through it
     * change the message.
     */
    private List<DynamicListBean> dynamicList;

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

    public List<DynamicListBean> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicListBean> dynamicList) {
        this.dynamicList = dynamicList;
    }

    /**
     * One activity entry. It is static nested, so it can be created on its own.
     */
    public static class DynamicListBean {

        private String questionID;
        private String questionTitle;
        /**
         * The time is a String and is not parsed here, so ordering by it compares text unless the
         * caller parses it.
         */
        private String questionTime;
        /**
         * questionType, tqType and operateType are int codes whose meanings are not set in this
         * class. Each reads 0 until it is set.
         */
        private int questionType;
        private int tqType;
        private int operateType;
        private String askNickName;
        private String headUrl;
        /**
         * attentionCount is an int, while answerCount below is a String, so the two counts need
         * different handling before any arithmetic.
         */
        private int attentionCount;
        private String answerCount;
        /**
         * Answer users use the shared QuestionUser type. Like the outer list, this list is null
         * until set and is returned by reference.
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

        public String getQuestionTime() {
            return questionTime;
        }

        public void setQuestionTime(String questionTime) {
            this.questionTime = questionTime;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getTqType() {
            return tqType;
        }

        public void setTqType(int tqType) {
            this.tqType = tqType;
        }

        public int getOperateType() {
            return operateType;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public String getAskNickName() {
            return askNickName;
        }

        public void setAskNickName(String askNickName) {
            this.askNickName = askNickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public List<QuestionUser> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<QuestionUser> answerList) {
            this.answerList = answerList;
        }
    }
}
