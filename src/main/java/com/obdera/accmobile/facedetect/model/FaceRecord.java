/*
 * Server reply adding faceUrl and userId strings to the inherited code and message fields.
 */
package com.obdera.accmobile.facedetect.model;

public class FaceRecord extends BaseFaceResult{

	private String faceUrl;
	private String userId;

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

}
