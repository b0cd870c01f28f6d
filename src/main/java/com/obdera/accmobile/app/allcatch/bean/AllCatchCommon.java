/*
 * Holds the shared header of an upload as plain strings with getters and setters.
 * UpLoadAllCatchDataService fills one per batch, and Gson writes it as the "common" object of the
 * JSON body. Gson uses the field names as keys, so renaming a field changes what the server
 * receives.
 */
package com.obdera.accmobile.app.allcatch.bean;

import java.io.Serializable;

/**
 * What every batch of all-catch records shares: the app, its version, the platform and the device.
 */
public class AllCatchCommon implements Serializable {
	private String appKey;
	private String appVersion;
	/**
	 * The uploader sets this to "1".
	 */
	private String platformSource;
	private String deviceId;
	private String osVersion;
	private String model;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getPlatformSource() {
		return platformSource;
	}

	public void setPlatformSource(String platformSource) {
		this.platformSource = platformSource;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
