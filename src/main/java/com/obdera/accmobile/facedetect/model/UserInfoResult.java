/*
 * Server reply adding a userInfo string to the inherited code and message.
 */
package com.obdera.accmobile.facedetect.model;

public class UserInfoResult extends BaseFaceResult {
	private String userInfo;

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

}
