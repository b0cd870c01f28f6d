/*
 * Gets the device position and turns it into a region. startLocation starts a Baidu location
 * client that reports fixes every 5 seconds, and each fix goes to a reverse geocoder. The first
 * successful address result is logged to analytics, fills the stored region name and id when they
 * are empty, and then stops the client and destroys the geocoder. registerEvents and
 * unregisterEvents pair this object with the default EventBus.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LocationHelper {
	private LocationClient locationClient;
	private GeoCoder mGeoCoder;
	/**
	 * Holds the argument given to registerEvents; unregisterEvents leaves the EventBus only when
	 * it is true.
	 */
	private boolean registered;

	public void registerEvents(boolean fromNoti) {
		this.registered = fromNoti;
		EventBus.getDefault().register(this);
	}

	public void startLocation(Context context) {
		// Frees any client and geocoder from an earlier call, so repeated starts do not leave one
		// running.
		releaseLocation();
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(locationReceiver);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setPriority(1);
		option.setCoorType("bd09ll");
		// Interval between fixes in milliseconds, so the client keeps reporting every 5 seconds
		// until it is released.
		option.setScanSpan(5 * 1000);
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// 地址转经纬度
				if (result != null) {
					// Only reverse geocoding is requested in this class, so this callback checks
					// the error and does nothing else.
					if (result.error != SearchResult.ERRORNO.NO_ERROR) {// 容错
						return;
					}
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// 经纬度转地址
				if (result != null) {
					if (result.error != SearchResult.ERRORNO.NO_ERROR) {// 容错
						return;
					}
					ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
					StringBuffer sb = new StringBuffer();

					if (addressDetail != null) {
						String proStr = addressDetail.province;
						String cityStr = addressDetail.city;
						String districtStr = addressDetail.district;
						sb.append(proStr);
						// The city is skipped when it equals the province. With province A, city
						// A, street S and number 1 the text is "AS1"; with city B it is "ABS1".
						if (proStr != null && !proStr.equals(cityStr)) {
							sb.append(cityStr);
						}
						sb.append(addressDetail.street);
						sb.append(addressDetail.streetNumber);
						String detailStr = sb.toString();
						// Tracking and the region name need both a province and a city; the region
						// id below only needs addressDetail to be non-null.
						if (!StringUtil.isEmpty(proStr)
								&& !StringUtil.isEmpty(cityStr)) {
							Map<String, String> resourceMap = new HashMap<String, String>();
							resourceMap.put("省:", proStr);
							resourceMap.put("市:", cityStr);
							resourceMap.put("区:", districtStr);
							resourceMap.put("详细地址:", detailStr);
							ZhuGeTracker.trackEventWithMap("位置", resourceMap);
							if (StringUtil.isEmpty(
									AppPreferences2.getInstance()
											.getRegionName())) {
								// Filled only when empty, so a region name that is already stored
								// is kept.
								AppPreferences2.getInstance().setRegionName(
										cityStr);
							}
							Logger.log(
									"AAA",
									"==proStr=>" + proStr + "==cityStr=>"
											+ cityStr + "==districtStr=>"
											+ districtStr + "==detailStr=>"
											+ detailStr);
						}

						if (StringUtil.isEmpty(AppPreferences2.getInstance()
								.getRegionId())) {
							// The adcode is stored as its decimal string, and refresh_area_info is
							// posted only when this fill happens.
							AppPreferences2.getInstance().setRegionId(
									result.getAdcode() + "");
							EventBus.getDefault().post(1, "refresh_area_info");
						}
					}

					// Stops updates and frees the geocoder after the first successful lookup, even if
					// addressDetail is null; failed lookups leave location running.
					releaseLocation();

				}
			}

		});
	}

	// 定位sdk模块
	public class BaiduLocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix becomes a reverse geocode request, and its answer arrives in
			// onGetReverseGeoCodeResult above.
			Double latitude = location.getLatitude();
			Double longitude = location.getLongitude();
			LatLng ptCenter = new LatLng(latitude, longitude);
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.newVersion(1).location(ptCenter));
		}
	}

	/**
	 * A single instance is kept so that releaseLocation can unregister the same listener object
	 * that was registered.
	 */
	private BaiduLocationReceiver locationReceiver = new BaiduLocationReceiver();

	/**
	 * The null checks let it be called at any time and more than once. Clearing the fields makes a
	 * later startLocation build fresh objects.
	 */
	private void releaseLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationReceiver);
			locationClient.stop();
			locationClient = null;
		}
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
			mGeoCoder = null;
		}
	}

	public void unregisterEvents() {
		releaseLocation();
		if (registered) {
			registered = false;
			EventBus.getDefault().unregister(this);
		}
	}
}
