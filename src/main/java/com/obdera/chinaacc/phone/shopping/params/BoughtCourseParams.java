package com.obdera.chinaacc.phone.shopping.params;

/** Asks the user's bought courses: the user's sid, the app version and the platform ("1": phone). */
public class BoughtCourseParams {

	private final String sid;
	private final String version;
	private final String platformSource;

	public BoughtCourseParams(String sid, String version, String platformSource) {
		this.sid = sid;
		this.version = version;
		this.platformSource = platformSource;
	}

	public String getSid() {
		return sid;
	}

	public String getVersion() {
		return version;
	}

	public String getPlatformSource() {
		return platformSource;
	}
}
