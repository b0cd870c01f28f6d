/*
 * Serializable holder for one upload: user id, online value, record guid, record type and data
 * payload, set by callers and read by the uploaders when they fill request fields.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.model;

import java.io.Serializable;

public class UploadParams implements Serializable {
	private String uid;
	private String online;
	private String guid;
	private String type;
	/**
	 * RecordUploader sends it under a field chosen by type; BatchRecordUploader sends it as the
	 * guid list.
	 */
	private String data;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}


}
