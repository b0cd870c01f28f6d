/*
 * Common server reply with a code and a message; the activities treat code "1" as success and show
 * message otherwise.
 */
package com.obdera.accmobile.facedetect.model;

import java.io.Serializable;

public class BaseFaceResult implements Serializable {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}


}
