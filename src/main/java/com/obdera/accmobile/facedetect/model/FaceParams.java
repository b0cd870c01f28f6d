/*
 * Reply item for the send-code request: GetBindPhoneCodeActivity reads the status code from
 * userId, the value it stores for checking from faceId, and error text from faceUrl.
 */
package com.obdera.accmobile.facedetect.model;

import java.io.Serializable;

public class FaceParams implements Serializable{

	private String faceUrl;
	private String userId;
	private String faceId;

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFaceId() {
		return faceId;
	}
	
	public void setFaceId(String faceId) {
		this.faceId = faceId;
	}
}
