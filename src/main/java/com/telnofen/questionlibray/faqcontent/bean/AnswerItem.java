/*
 * Plain holder for one answer: getters and setters with no other logic, and every text field stays
 * null until set. getAnswerTime is the one accessor that reads another field, so it always returns
 * the same string as getRemark.
 */
package com.telnofen.questionlibray.faqcontent.bean;

/**
 * One answer of a question.
 */
public class AnswerItem {

    private String answerId;
    private String body;
    private String createTime;
    private String updateTime;
    private String imageUrl;
    private String audioUrl;
    private String videoUrl;
    private String teacherName;
    private String teacherAvatar;
    private String reviewer;
    private String remark;
    private String extra;
    private String status;
    /**
     * A primitive, so it is 0 until setScore is called.
     */
    private int score;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /** When the answer was given: AnswerListParser keeps createTime as the remark. */
    public String getAnswerTime() {
        return remark;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * FaqAnserListActivity prints this value after the teacher name on each line.
     */
    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Also changes what getAnswerTime returns, since both read remark.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
