/*
 * Collects the string fields of one detail card, plus a second group of live-room fields filled
 * through the same object. Three live-room setters have no field of their own: setBeginTime writes
 * liveTime, setHeadImgUrl writes url and setLiveDescription writes desc. Calls that share a field
 * overwrite each other in call order, so the value kept depends on which setter ran last.
 */
package com.obdera.accmobile.home.entity;

/**
 * A detail record that is filled through setters. Subtitle, imageUrl, desc, date, author, tag,
 * status, remark and extra have setters only, so this class gives no way to read them back. Title,
 * url, liveType, price, roomId, mainSpeaker and topicId can be read.
 */
public class HomeDetail {
    private String title;
    private String subtitle;
    /**
     * Shared by setUrl and setHeadImgUrl; getUrl returns whichever of the two ran last.
     */
    private String url;
    private String imageUrl;
    /**
     * Shared by setDesc and setLiveDescription; the later call wins, and no getter reads it back.
     */
    private String desc;
    private String liveType;
    private String date;

    private String author;//作者
    private String tag;//标签
    private String price;
    private String status;
    private String remark;
    private String roomId;
    private String mainSpeaker;
    private String topicId;

    private String extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored string as is; nothing checks it against the three values listed on
     * setLiveType, so null or any other text passes through.
     */
    public String getLiveType() {
        return liveType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRoomId() {
        return roomId;
    }

    /** The live state ("0" coming, "1" replay, "2" on air). */
    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getMainSpeaker() {
        return mainSpeaker;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMainSpeaker(String mainSpeaker) {
        this.mainSpeaker = mainSpeaker;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // 直播间: the live room's other fields.
    private String liveTime;
    /**
     * endTime through userId have setters only; in this live-room group, liveTime is the one value
     * with a getter.
     */
    private String endTime;
    private String isHandOver;
    private String isOnline;
    private String isOver;
    private String isStopSpeak;
    private String mainSpeakerDescription;
    private String maxNumber;
    private String userId;

    /** The start of a live class. */
    public String getLiveTime() {
        return liveTime;
    }

    /**
     * No beginTime field exists: the value lands in liveTime, so a begin time set here is what
     * getLiveTime returns.
     */
    public void setBeginTime(String beginTime) {
        this.liveTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** The speaker's photo is the card's picture (url). */
    public void setHeadImgUrl(String headImgUrl) {
        // Replaces any url stored by setUrl, and a later setUrl replaces this in turn.
        this.url = headImgUrl;
    }

    public void setIsHandOver(String isHandOver) {
        this.isHandOver = isHandOver;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public void setIsStopSpeak(String isStopSpeak) {
        this.isStopSpeak = isStopSpeak;
    }

    public void setLiveDescription(String liveDescription) {
        // Writes desc, the field setDesc also writes, so a live description and a plain
        // description cannot both be kept.
        this.desc = liveDescription;
    }

    public void setMainSpeakerDescription(String mainSpeakerDescription) {
        this.mainSpeakerDescription = mainSpeakerDescription;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
