/*
 * Describes one topic in a list, with its id, name, introduction, image address, scene, status and
 * the user's attention state. Being Serializable, it can be put into an Intent or Bundle whole.
 */
package com.telnofen.questionlibray.topic.entity;

import java.io.Serializable;

/**
 * A topic of the Q&A library.
 */
public class TopicLibBean implements Serializable {

    private String topicID;
    private String topicName;
    private String topicIntroduction;
    private String headUrl;
    private String sceneID;
    private String status;
    private String isAttention;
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

    public String getTopicIntroduction() {
        return topicIntroduction;
    }

    public void setTopicIntroduction(String topicIntroduction) {
        this.topicIntroduction = topicIntroduction;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }
}
