/*
 * Serializable record for one followed or fan user, in the shape FollowFanDao stores it.
 * FollowFanDao maps memberUserId, memberUserName, fullName, headPhotoUrl and remark to table
 * columns of the same names, and takes the owning user as a separate userId argument.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

public class FollowFan implements Serializable{
	/**
	 * FollowFanDao never sets or reads ownerId, so entities loaded from the database have it null.
	 */
	private String ownerId; // 所属于
	private String memberUserId; // 关注id
	private String fullName; // 关注人的全称
	private String headPhotoUrl; // 关注人的图片
	private String memberUserName; // 关注人姓名
	private String remark; // 关注人的 备注

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getMemberUserId() {
		return memberUserId;
	}

	public void setMemberUserId(String memberUserId) {
		this.memberUserId = memberUserId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getMemberUserName() {
		return memberUserName;
	}

	public void setMemberUserName(String memberUserName) {
		this.memberUserName = memberUserName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
