/*
 * Links a knowledge point to a video and a test through ids, the point name and two time
 * positions, all kept as strings. Setter parameters are lower-case while the fields keep
 * capitalised names, so the accessors are the stable way to reach each value.
 */
package com.obdera.accmobile.jijiao.entity;

public class Knowledge {

	private String testID;
	private String PointID; // 知识点id
	private String VideoID;// 视频id
	private String PointName; // 知识点名
	/**
	 * Both time values are text and must be parsed before any numeric use.
	 */
	private String PointTime; // 时间点
	private String backTime; // 返回时间点
	
	public String getTestID() {
		return testID;
	}

	public void setTestID(String testID) {
		this.testID = testID;
	}


	public String getPointID() {
		return PointID;
	}

	public void setPointID(String pointId) {
		this.PointID = pointId;
	}

	public String getVideoID() {
		return VideoID;
	}

	public void setVideoID(String videoId) {
		this.VideoID = videoId;
	}

	public String getPointName() {
		return PointName;
	}

	public void setPointName(String pointName) {
		this.PointName = pointName;
	}

	public String getPointTime() {
		return PointTime;
	}

	public void setPointTime(String pointTime) {
		this.PointTime = pointTime;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

}
