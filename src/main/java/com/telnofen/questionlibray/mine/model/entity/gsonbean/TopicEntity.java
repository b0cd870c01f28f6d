/*
 * Holds the answer listing the topics a user follows: a code, a msg and a list of ExpertListBean
 * entries. Each entry is one topic with its id, name, picture URL and follower count.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.util.List;

/**
 * Topics the user follows.
 */
public class TopicEntity {

    private int code;
    private String msg;
    /**
     * Each element is a topic entry with topicID and topicName. The list is null until set, and
     * the getter returns it by reference.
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

    public List<ExpertListBean> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<ExpertListBean> expertList) {
        this.expertList = expertList;
    }

    public static class ExpertListBean {

        private String topicID;
        private String topicName;
        private String headUrl;
        /**
         * Kept as a String, so counting or sorting by followers needs a parse first.
         */
        private String attentionCount;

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

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
        }
    }
}
