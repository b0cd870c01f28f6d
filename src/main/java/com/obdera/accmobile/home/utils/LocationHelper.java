/*
 * Wraps a Baidu LocationClient: setupClient registers a receiver and the options, start and stop
 * drive the client, and each received location goes to the callback. The receiver reads callback
 * when a location arrives and does not check it for null, so setCallback must run before the first
 * location comes in. isGpsEnabled is separate and asks the system's LocationManager directly.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	private LocationClient locationClient;

	private LocationCallback callback;

	public LocationHelper(Context context) {
		locationClient = new LocationClient(context);
	}

	public void setupClient() {
		locationClient.registerLocationListener(new LocationReceiver());

		LocationClientOption option = buildOption();

		locationClient.setLocOption(option);
	}

	public void start() {
		locationClient.start();
	}

	public void stop() {
		locationClient.stop();
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	private LocationClientOption buildOption() {
		LocationClientOption option = new LocationClientOption();
		// Turns on GPS use, and "all" asks for address details along with the coordinates.
		option.setOpenGps(true);
		option.setAddrType("all");
		// 坐标类型使用gcj02
		option.setCoorType("gcj02");

		// A scan span of 0 asks the client for one fix instead of periodic updates.
		option.setScanSpan(0);
		return option;
	}

	public interface LocationCallback {
		void onLocation(BDLocation bdLocation);
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// callback is read on each delivery, so a callback replaced after start receives later
			// locations. If no callback was set, this throws NullPointerException.
			callback.onLocation(location);
		}
	}

	/**
	 * 判断GPS是否开启 true表示开启 false表示否
	 */
	public boolean isGpsEnabled(Context context) {
		// 是否可用GPS卫星定位功能
		LocationManager locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		// Reports only whether the GPS provider is switched on in system settings. It ignores
		// network location and the Baidu client's state.
		return locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}
}
