/*
 * Serializable record of one courseware entry, combining identifiers, video and chapter links,
 * study-time figures and open-state flags. All values are plain fields behind unchecked getters
 * and setters. Counters are ints while times and flags are strings, so callers parse them as
 * needed. The static getSerialversionuid only exposes the fixed serial version.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * 课程
 *
 */
public class Cware implements Serializable{

	/**
	 * Fixed at 1, so Java serialization still accepts older stored forms after fields change;
	 * fields missing from the stored form read back as null or 0.
	 */
	private static final long serialVersionUID = 1L;

	private String cwId; //点击播放的id
	private String cwareId;//课程id
	private String cwareName;//课程名称
	private String cwareUrl;//url
	private int totalNum; //总时间
	private int downloadNum; //下载个数
	/**
	 * A string rather than a boolean, so checks must compare the text with equals, and null is
	 * possible when unset.
	 */
	private String isOpen; //所有权限 0 表示不符合；1 表示符合。
	private String videoId;
	private String videoName;
	private String chapterId;
	/**
	 * userStudy, studyTime and courseHour are all strings; any summing or comparison needs parsing
	 * first and must handle null or non-numeric text.
	 */
	private String userStudy;//累加时间
	private String studyTime;//累计时间
	private String courseHour;//学习记录对应课程时间
	/**
	 * Int position that defaults to 0 when unset, so entries never given an order all tie at 0.
	 */
	private int cwareOrder;
	private String studyID;
	private String pointOpenMode; //知识点状态
	private String lastTime;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getPointOpenMode() {
        return pointOpenMode;
    }

    public void setPointOpenMode(String pointOpenMode) {
        this.pointOpenMode = pointOpenMode;
    }

    public String getStudyID() {
		return studyID;
	}

	public void setStudyID(String studyID) {
		this.studyID = studyID;
	}

	public int getCwareOrder() {
		return cwareOrder;
	}

	public void setCwareOrder(int cwareOrder) {
		this.cwareOrder = cwareOrder;
	}

	public String getUserStudy() {
		return userStudy;
	}
	
	public void setUserStudy(String userStudy) {
		this.userStudy = userStudy;
	}
	
	public String getCourseHour() {
		return courseHour;
	}
	
	public void setCourseHour(String courseHour) {
		this.courseHour = courseHour;
	}
	
	public String getStudyTime() {
		return studyTime;
	}
	
	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}
	
	
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getDownloadNum() {
		return downloadNum;
	}
	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}
	public String getCwareId() {
		return cwareId;
	}
	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}
	public String getCwId() {
		return cwId;
	}
	public void setCwId(String cwId) {
		this.cwId = cwId;
	}
	public String getCwareName() {
		return cwareName;
	}
	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}
	public String getCwareUrl() {
		return cwareUrl;
	}
	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	
	
	
}
