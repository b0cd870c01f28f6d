/*
 * Holds one live class, and lets differently named inputs fill the same object: several setters
 * with different names write one shared field, and several getters read it back. Because of this,
 * the last setter called for a field wins whichever name it used. sourceType is kept as text, and
 * getChannel converts it to a number on each call. The five fields declared near the end are
 * separate and are written only by their own setters.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 直播课
 */
public class WebcastItem implements Serializable {

    /**
     * The one identifier behind getWebcastId and getZbFlag. setId, setZbId, setZbFlag and
     * setWebcastId all overwrite it.
     */
    private int id;
    private String title;
    private String name;
    private String imageUrl;
    private int free;
    private int open;
    private int sale;
    private int playFlag;
    /**
     * Stored as text. setSourceType(int) writes decimal digits here, and getChannel parses them
     * back, so setSourceType(3) stores "3" and getChannel returns 3.
     */
    private String sourceType;
    private String mobileVideoUrl;
    private String price;
    private String roomNum;
    private int rowNum;
    private String selCourseId;
    private int tutorshipId;
    private String startTime;
    private String endTime;
    private String zbCode;
    private String followFlag;

    public int getWebcastId() {
        return id;
    }

    /** The channel the class comes from: the source type as a number (0 when unset). */
    public int getChannel() {
        // Text that is not a plain decimal int, such as "3a" or a number too large for int, also
        // falls into the catch and yields 0, while "-2" yields -2.
        try {
            return Integer.parseInt(sourceType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the same name field as getName.
     */
    public String getTeacher() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFree() {
        return free;
    }

    /**
     * getChargeType, getFree and getIsFree all return free unchanged; setFree and setIsFree both
     * write it.
     */
    public int getChargeType() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setIsFree(int free) {
        this.free = free;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setIsOpen(int open) {
        this.open = open;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public void setIsSale(int sale) {
        this.sale = sale;
    }

    /**
     * Reads playFlag, which setStatus and setPlayFlag both write.
     */
    public int getStatus() {
        return playFlag;
    }

    public void setStatus(int playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMobileVideoUrl() {
        return mobileVideoUrl;
    }

    /**
     * getUrl, getVideoUrl and getMobileVideoUrl all read mobileVideoUrl; setMobileVideoUrl and
     * setVideoUrl both write it.
     */
    public String getUrl() {
        return mobileVideoUrl;
    }


    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.mobileVideoUrl = mobileVideoUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRoomNum() {
        return roomNum;
    }


    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * Reads selCourseId, which only setSelCourseId writes.
     */
    public String getCourseId() {
        return selCourseId;
    }

    public void setSelCourseId(String selCourseId) {
        this.selCourseId = selCourseId;
    }

    public int getTutorshipId() {
        return tutorshipId;
    }

    public void setTutorshipId(int tutorshipId) {
        this.tutorshipId = tutorshipId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getZbCode() {
        return zbCode;
    }

    public void setZbCode(String zbCode) {
        this.zbCode = zbCode;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

    // The names the live screens and the alarm store use for the fields above.
    private String note;
    /**
     * Unlike the alias methods below, note, playType, type, from and liveFlag are fields of their
     * own that no other setter touches. They start as null or 0.
     */
    private int playType;
    private int type;
    private int from;
    private int liveFlag;

    /**
     * setZbId, setZbFlag and setWebcastId replace the same id that setId writes, so mixing them
     * keeps only the last value.
     */
    public void setZbId(int zbId) {
        this.id = zbId;
    }

    public int getZbFlag() {
        return id;
    }

    public void setZbFlag(int zbFlag) {
        this.id = zbFlag;
    }

    public void setWebcastId(int webcastId) {
        this.id = webcastId;
    }

    public int getIsFree() {
        return free;
    }

    public String getIsFollow() {
        return followFlag;
    }

    /**
     * Writes followFlag, the same field setFollowFlag writes and getIsFollow and getFollowFlag
     * read.
     */
    public void setIsFollow(String isFollow) {
        this.followFlag = isFollow;
    }

    /**
     * setCourseName and setCwareName both replace title, so calling both keeps only the later
     * name.
     */
    public void setCourseName(String courseName) {
        this.title = courseName;
    }

    public void setCwareName(String cwareName) {
        this.title = cwareName;
    }

    public String getVideoUrl() {
        return mobileVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.mobileVideoUrl = videoUrl;
    }

    /**
     * Writes imageUrl, so the icon comes back through getImageUrl.
     */
    public void setIcon(String icon) {
        this.imageUrl = icon;
    }

    /**
     * Overloads the String setter onto the same field; setSourceType(0) stores "0", which
     * getChannel reads as 0.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = String.valueOf(sourceType);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }
}
