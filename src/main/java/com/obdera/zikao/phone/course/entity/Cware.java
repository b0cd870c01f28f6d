/*
 * An immutable courseware record that converts to and from one JSON object, with the same five
 * keys each way; the server's cwareList and the device's stored lists both use this form.
 */
package com.obdera.zikao.phone.course.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A courseware (a class of a subject): its number, title, ids and address. */
public class Cware implements Serializable {
	private final String classNum;
	private final String classTitle;
	private final String cwareId;
	private final String cwareUrl;
	private final String cwid;

	public Cware(String classNum, String classTitle, String cwareId, String cwareUrl, String cwid) {
		this.classNum = classNum;
		this.classTitle = classTitle;
		this.cwareId = cwareId;
		this.cwareUrl = cwareUrl;
		this.cwid = cwid;
	}

	public String getClassNum() {
		return classNum;
	}

	public String getClassTitle() {
		return classTitle;
	}

	public String getCwareId() {
		return cwareId;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public String getCwid() {
		return cwid;
	}

	/**
	 * Missing keys become empty strings, so this never throws. CourseRepository reads the same
	 * keys by hand when it rebuilds CourseInfo.
	 */
	public static Cware fromJson(JSONObject json) {
		return new Cware(json.optString("classNum"), json.optString("classTitle"), json.optString("cwareID"),
				json.optString("cwareUrl"), json.optString("cwID"));
	}

	/**
	 * The key spellings, such as cwareID and cwID, must match fromJson and CourseRepository, which
	 * detects duplicates by cwareID.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("classNum", classNum).put("classTitle", classTitle).put("cwareID", cwareId)
				.put("cwareUrl", cwareUrl).put("cwID", cwid);
	}
}
