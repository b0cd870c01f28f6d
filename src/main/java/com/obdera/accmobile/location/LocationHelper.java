package com.obdera.accmobile.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Observable;

/**
 * 定位: asks the location service for the city once (or on and on when started with true) and
 * tells its observers 1 when a city came (getLocationInfo has it) or 2 when locating failed.
 */
public class LocationHelper extends Observable {
	public static final int LOCATED = 1;
	public static final int FAILED = 2;

	/** The located city. */
	public static class LocationInfo {
		public String cityName;
		public String cityId;
	}

	private static LocationHelper instance;
	private final LocationClient client;
	private LocationInfo locationInfo;

	private LocationHelper(Context context) {
		client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				onLocation(location);
			}
		});
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	/** Starts locating; repeat keeps the fixes coming until stop. */
	public void start(boolean repeat) {
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setScanSpan(repeat ? 5000 : 0);
		client.setLocOption(option);
		client.start();
	}

	public void stop() {
		client.stop();
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	void onLocation(BDLocation location) {
		int result;
		if (location != null && location.getCity() != null && location.getCity().length() > 0) {
			LocationInfo info = new LocationInfo();
			info.cityName = location.getCity();
			info.cityId = location.getCityCode();
			locationInfo = info;
			result = LOCATED;
		} else {
			result = FAILED;
		}
		setChanged();
		notifyObservers(result);
	}
}
