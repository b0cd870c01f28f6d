/*
 * Holds an int code, a String msg and one nested user-info object rather than a list. The nested
 * object has text fields for identity and introductions and a mix of int and String counters. Both
 * classes are plain holders whose getters and setters pass values through unchanged, with no
 * checks and no derived values. Several counters use different types side by side, so callers must
 * convert them before mixing them.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

/**
 * A user's Q&A home page: profile and counts.
 */
public class PersonalDetailEntity {

    private int code;
    private String msg;
    /**
     * A single object, not a list, and null until setUserInfo runs. Reading any profile field
     * through getUserInfo() needs a null check first.
     */
    private UserInfoBean userInfo;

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

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfoBean {

        /**
         * This ID field is named uid, while AttentionFun's entries use userID. Code that moves IDs
         * between the two must map the names by hand.
         */
        private String uid;
        private String nickName;
        private String headUrl;
        private String simpleIntroduce;
        private String introduce;
        private String topicNameStr;
        /**
         * payMoney is a String here as in the question holders, and it needs parsing before any
         * arithmetic.
         */
        private String payMoney;
        private int isProfessor;
        private int isAttention;
        /**
         * answerCount is an int in this class but a String in the question entries of the other
         * holders, so the two cannot be assigned to each other directly.
         */
        private int answerCount;
        /**
         * The getter and setter follow this field name exactly, getAgreeCounnt and setAgreeCounnt,
         * so callers must use those names.
         */
        private int agreeCounnt;
        /**
         * attentionCount and attentionTopicCount are Strings, while attentionUserCount is an int.
         * Adding them needs a parse: Integer.parseInt("5") + 3 gives 8, and text that is not a
         * number throws NumberFormatException.
         */
        private String attentionCount;
        private String attentionTopicCount;
        private int attentionUserCount;
        /**
         * invitNoAnswerCnt and the int counters after it default to 0 when never set, and nothing
         * here prevents negative values.
         */
        private int invitNoAnswerCnt;
        private int askCount;
        private int readCount;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getSimpleIntroduce() {
            return simpleIntroduce;
        }

        public void setSimpleIntroduce(String simpleIntroduce) {
            this.simpleIntroduce = simpleIntroduce;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getTopicNameStr() {
            return topicNameStr;
        }

        public void setTopicNameStr(String topicNameStr) {
            this.topicNameStr = topicNameStr;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public int getIsProfessor() {
            return isProfessor;
        }

        public void setIsProfessor(int isProfessor) {
            this.isProfessor = isProfessor;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public int getAgreeCounnt() {
            return agreeCounnt;
        }

        public void setAgreeCounnt(int agreeCounnt) {
            this.agreeCounnt = agreeCounnt;
        }

        public String getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
        }

        public String getAttentionTopicCount() {
            return attentionTopicCount;
        }

        public void setAttentionTopicCount(String attentionTopicCount) {
            this.attentionTopicCount = attentionTopicCount;
        }

        public int getAttentionUserCount() {
            return attentionUserCount;
        }

        public void setAttentionUserCount(int attentionUserCount) {
            this.attentionUserCount = attentionUserCount;
        }

        public int getInvitNoAnswerCnt() {
            return invitNoAnswerCnt;
        }

        public void setInvitNoAnswerCnt(int invitNoAnswerCnt) {
            this.invitNoAnswerCnt = invitNoAnswerCnt;
        }

        public int getAskCount() {
            return askCount;
        }

        public void setAskCount(int askCount) {
            this.askCount = askCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }
    }
}
