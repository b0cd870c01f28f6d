/*
 * Server reply adding a faceInfo string to the inherited code and message.
 */
package com.obdera.accmobile.facedetect.model;

public class FaceInfoResult extends BaseFaceResult {

	private String faceInfo;

	public String getFaceInfo() {
		return faceInfo;
	}

	public void setFaceInfo(String faceInfo) {
		this.faceInfo = faceInfo;
	}

}
