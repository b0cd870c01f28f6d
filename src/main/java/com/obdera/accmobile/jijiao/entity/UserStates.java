/*
 * Holds a user's area and user ids together with four text flags and four H5 page URLs as plain
 * mutable strings, each set and read through its own accessor pair. No setter checks, converts or
 * links its value, so a flag and any URL are stored independently and every field stays null until
 * set. The class keeps no state beyond these fields and puts no order on the calls.
 */
package com.obdera.accmobile.jijiao.entity;

public class UserStates {
	
	
	private String areaId;
	/**
	 * The isNeed fields are Strings rather than booleans, so whatever text arrives is kept as is
	 * and any reading of it as yes or no is left to the code that calls the getters.
	 */
	private String isNeedAllUserInfo;
	private String isNeedBuyStudy;
	private String isNeedReplaceDefaultStudy;
	private String isNeedSelCourse;
	private String h5UrlBuyStudy;
	private String h5UrlModifyUser;
	private String h5UrlReplaceDefaultStudy;
	private String h5UrlSelectCourse;
	private String userId;
	
	
	public String getH5UrlBuyStudy() {
		return h5UrlBuyStudy;
	}
	public void setH5UrlBuyStudy(String h5UrlBuyStudy) {
		this.h5UrlBuyStudy = h5UrlBuyStudy;
	}
	public String getH5UrlModifyUser() {
		return h5UrlModifyUser;
	}
	public void setH5UrlModifyUser(String h5UrlModifyUser) {
		this.h5UrlModifyUser = h5UrlModifyUser;
	}
	public String getH5UrlReplaceDefaultStudy() {
		return h5UrlReplaceDefaultStudy;
	}
	public void setH5UrlReplaceDefaultStudy(String h5UrlReplaceDefaultStudy) {
		this.h5UrlReplaceDefaultStudy = h5UrlReplaceDefaultStudy;
	}
	public String getH5UrlSelectCourse() {
		return h5UrlSelectCourse;
	}
	public void setH5UrlSelectCourse(String h5UrlSelectCourse) {
		this.h5UrlSelectCourse = h5UrlSelectCourse;
	}
	public String getIsNeedAllUserInfo() {
		return isNeedAllUserInfo;
	}
	public void setIsNeedAllUserInfo(String isNeedAllUserInfo) {
		this.isNeedAllUserInfo = isNeedAllUserInfo;
	}
	public String getIsNeedBuyStudy() {
		return isNeedBuyStudy;
	}
	public void setIsNeedBuyStudy(String isNeedBuyStudy) {
		this.isNeedBuyStudy = isNeedBuyStudy;
	}
	public String getIsNeedReplaceDefaultStudy() {
		return isNeedReplaceDefaultStudy;
	}
	public void setIsNeedReplaceDefaultStudy(String isNeedReplaceDefaultStudy) {
		this.isNeedReplaceDefaultStudy = isNeedReplaceDefaultStudy;
	}
	public String getIsNeedSelCourse() {
		return isNeedSelCourse;
	}
	public void setIsNeedSelCourse(String isNeedSelCourse) {
		this.isNeedSelCourse = isNeedSelCourse;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	
	@Override
	public String toString() {
		return "UserStates{" +
				"areaId='" + areaId + '\'' +
				", isNeedAllUserInfo='" + isNeedAllUserInfo + '\'' +
				", isNeedBuyStudy='" + isNeedBuyStudy + '\'' +
				", isNeedReplaceDefaultStudy='" + isNeedReplaceDefaultStudy + '\'' +
				", isNeedSelCourse='" + isNeedSelCourse + '\'' +
				", h5UrlBuyStudy='" + h5UrlBuyStudy + '\'' +
				", h5UrlModifyUser='" + h5UrlModifyUser + '\'' +
				", h5UrlReplaceDefaultStudy='" + h5UrlReplaceDefaultStudy + '\'' +
				", h5UrlSelectCourse='" + h5UrlSelectCourse + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}
}
