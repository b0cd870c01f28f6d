/*
 * Holds the answer that heads the Q&A home: a code, a msg, an attention flag, hot questions and
 * expert entries. ListLoader reads it with Gson for GetMainHeader and also saves the raw JSON of
 * that answer to the local cache. Each field must therefore keep the name of its JSON key, and any
 * key that is absent leaves its field at null, 0 or false.
 */
package com.telnofen.questionlibray.phone.entity;

import java.util.List;

/**
 * Head of the Q&A home: hot questions and experts.
 */
public class QuestionHeaderBean {

    private int code;
    private String msg;
    /**
     * This is a boolean, while the experts' isAttention below is an int. A missing key leaves it
     * false.
     */
    private boolean attentionFlag;
    /**
     * Entries reuse QuestionBean's QuestionListBean type, the same element type SearchBean uses.
     * The list is null when its key is missing.
     */
    private List<QuestionBean.QuestionListBean> hotQuestionList;
    /**
     * Null when the key is missing. The getter returns this list itself.
     */
    private List<ExpertListBean> expertList;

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

    public boolean isAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public List<QuestionBean.QuestionListBean> getHotQuestionList() {
        return hotQuestionList;
    }

    public void setHotQuestionList(List<QuestionBean.QuestionListBean> hotQuestionList) {
        this.hotQuestionList = hotQuestionList;
    }

    public List<ExpertListBean> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<ExpertListBean> expertList) {
        this.expertList = expertList;
    }

    /**
     * One expert with their topic. It has the same fields as SearchBean's ExpertListBean but is a
     * separate type, so an entry of one cannot go into a list of the other without copying.
     */
    public static class ExpertListBean {

        private String userID;
        private String nickName;
        private String headUrl;
        private String simpleIntroduce;
        private String topicNameStr;
        private String topicID;
        private String topicName;
        private String cueWord;
        /**
         * Kept as a String, so any price arithmetic needs a parse first.
         */
        private String payMoney;
        /**
         * isAttention, isVIP and isVipFree are int flags whose values are not defined here. Each
         * reads 0 when its key is missing.
         */
        private int isAttention;
        private int isVIP;
        private int isVipFree;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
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

        public String getTopicNameStr() {
            return topicNameStr;
        }

        public void setTopicNameStr(String topicNameStr) {
            this.topicNameStr = topicNameStr;
        }

        public String getTopicID() {
            return topicID;
        }

        public void setTopicID(String topicID) {
            this.topicID = topicID;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getCueWord() {
            return cueWord;
        }

        public void setCueWord(String cueWord) {
            this.cueWord = cueWord;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getIsVIP() {
            return isVIP;
        }

        public void setIsVIP(int isVIP) {
            this.isVIP = isVIP;
        }

        public int getIsVipFree() {
            return isVipFree;
        }

        public void setIsVipFree(int isVipFree) {
            this.isVipFree = isVipFree;
        }
    }
}
