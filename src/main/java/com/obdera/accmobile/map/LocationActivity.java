/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as address, detailAddress
 * and adCode extras. A LocationClient reports fixes to LocationReceiver, and the first fix centres
 * the map and starts a reverse geocode. After that, each time the map settles it reverse geocodes
 * its centre. onGetReverseGeoCodeResult refills the shared poiList: a first entry built from the
 * full address, then nearby POIs. The flag shouldReverseGeocode is set by any touch and cleared by
 * a list click, so panning to a tapped POI keeps the list. The search screen returns a LatLng,
 * which is centred and reverse geocoded the same way.
 */
package com.obdera.accmobile.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseModelFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		BaiduMap.OnMapStatusChangeListener,
		OnGetGeoCoderResultListener {
	private Context context;
	private ListView poiListView;
	/**
	 * One listener instance, registered again on each new LocationClient that restartLocating
	 * creates.
	 */
	private LocationReceiver locationListener = new LocationReceiver();
	private PoiAdapter poiAdapter;
	private GeoCoder geoCoder;
	private com.baidu.location.LocationClient locationClient;
	protected MapView mapView;
	private BaiduMap baiduMap;
	/**
	 * Starts as the map's initial target and is then replaced by each location fix; the search row
	 * and the back-to-origin button both require it to be non-null.
	 */
	private LatLng currentLatLng;
	private ProgressBar loadProgressBar;
	private ImageView backOriginImage;
	private RelativeLayout searchLayout;
	private TextView cancelView;
	private TextView submitView;
	private TextView titleView;
	/**
	 * Region text built as province + city + district; one of the three values that submit
	 * requires.
	 */
	private String address;
	/**
	 * The same list object is handed to PoiAdapter, so it is cleared and refilled in place and
	 * then notifyDataSetChanged is called.
	 */
	private List<PoiInfo> poiList;
	private Button viewButton;
	private RelativeLayout contentLayout;
	private String adCode;
	private String detailAddress;

	/**
	 * 定位图标在屏幕中的坐标
	 */
	private Point screenCenter = null;
	/**
	 * 第一次定位标记
	 */
	private boolean isFirstLocate = true;
	/**
	 * 是否需要向服务器请求地址标记
	 */
	private boolean shouldReverseGeocode = true;
	/**
	 * 地图是否仍在移动
	 */
	private boolean mapMoving = false;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_map_location);
	}

	@Override
	protected void init() {
		context = this;
		// 位置选项列表控件
		poiListView = (ListView) findViewById(R.id.lv_location_position);
		// 位置加载进度条
		loadProgressBar = (ProgressBar) findViewById(R.id.pb_location_load_bar);
		// 返回当前位置按钮
		backOriginImage = (ImageView) findViewById(R.id.img_location_back_origin);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		submitView = (TextView) findViewById(R.id.tv_submit);
		titleView = (TextView) findViewById(R.id.tv_title);
		// 搜索位置选项区域的布局
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		contentLayout.setVisibility(View.GONE);
		viewButton = (Button) findViewById(R.id.btn_view);
		viewButton.setVisibility(View.VISIBLE);
		// 百度地图控件
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mapView.setPadding(10, 0, 0, 10);
		mapView.showZoomControls(false);
		// Sets the starting zoom before the first fix arrives; later moves change only the centre,
		// so this zoom level is kept.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		baiduMap.setMapStatus(msu);
		baiduMap.setOnMapTouchListener(mapTouchListener);
		// The screen point of the map's target, taken once here; reverseGeocodeCenter projects it
		// back to a LatLng to find what lies under the centre marker.
		screenCenter = baiduMap.getMapStatus().targetScreen;
		currentLatLng = baiduMap.getMapStatus().target;
		// 地址反解析
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		baiduMap.setOnMapStatusChangeListener(this);
		// 开始定位
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setPriority(1);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5 × 1000 = 5000 ms; each fix updates currentLatLng, but only the
		// first one moves the map.
		option.setScanSpan(5 * 1000);
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		baiduMap.setMyLocationEnabled(true);
		poiList = new ArrayList<PoiInfo>();
		// 位置选项列表适配器
		poiAdapter = new PoiAdapter(this, poiList);
		poiListView.setAdapter(poiAdapter);
	}

	/**
	 * 重新开始定位
	 */
	private void restartLocating() {
		loadProgressBar.setVisibility(View.VISIBLE);
		poiListView.setVisibility(View.GONE);
		baiduMap.setOnMapStatusChangeListener(this);
		// 停止上一次的定位
		if (locationClient != null) {
			locationClient.stop();
		}
		// 开始定位
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5 * 1000);
		locationClient.setLocOption(option);
		locationClient.start();
		baiduMap.setMyLocationEnabled(true);
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListeners() {
		cancelView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		poiListView.setOnItemClickListener(this);
		backOriginImage.setOnClickListener(this);
	}

	@Override
	protected void updateUI() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// All three values come from a successful reverse geocode or a list click; until one
			// has arrived, the toast is shown and the screen stays open.
			if (!StringUtil.isEmpty(address) && !StringUtil.isEmpty(detailAddress)
					&& !StringUtil.isEmpty(adCode)) {
				Intent intent = new Intent();
				intent.putExtra("address", address);
				intent.putExtra("detailAddress", detailAddress);
				intent.putExtra("adCode", adCode);
				setResult(RESULT_OK, intent);
				finish();
			}else {
				ToastUtil.showToast(this, "未获取位置信息,请稍等");
			}
			break;
		case R.id.rl_search:
			if (currentLatLng != null) {
				// 启动搜索界面
				Intent intent = new Intent(this, SearchPositionActivity.class);
				// 291 is the request code that onActivityResult checks to read the chosen LatLng.
				startActivityForResult(intent, 291);
				
			} else {
				ToastUtil.showToast(this, "正在获取当前位置,请稍等");
			}
			break;
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.img_location_back_origin:
			// The map moves to currentLatLng from the previous client's last fix, because the new
			// client has not reported yet.
			restartLocating();
			if (currentLatLng != null && locationClient != null) {
				backOriginImage.setImageResource(R.drawable.back_origin_select);
				MapStatusUpdate update = MapStatusUpdateFactory
						.newLatLng(currentLatLng);
				baiduMap.animateMapStatus(update);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.newVersion(1).location(currentLatLng));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 反地址解析
	 */
	public void reverseGeocodeCenter() {
		// screenCenter is null only if the map status gave no target screen point; in that case no
		// request is sent and the progress bar stays as it was.
		if (screenCenter != null) {
			LatLng point = baiduMap.getProjection().fromScreenLocation(
					screenCenter);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1)
					.location(point));
			loadProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 地图触摸监听
	 */
	BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {

		@Override
		public void onTouch(MotionEvent event) {
			// Set on every touch event, so any user drag allows the next settled map position to
			// be geocoded again.
			shouldReverseGeocode = true;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// While the map still moves, onMapStatusChangeFinish geocodes the settled centre.
				if (!mapMoving) {
					reverseGeocodeCenter();
				}
				backOriginImage
						.setImageResource(R.drawable.back_origin_normal);
			}
		}
	};

	/**
	 * 位置选项列表点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 不需要通过服务器反地址解析
		shouldReverseGeocode = false;
		// Only moves the selection icon; poiList is unchanged, so the tapped entry stays at its
		// position.
		poiAdapter.setSelectedIndex(position);
		poiAdapter.notifyDataSetChanged();
		// Clears map overlays before panning to the chosen POI.
		baiduMap.clear();
		PoiInfo poiInfo = (PoiInfo) poiAdapter.getItem(position);
		LatLng newLatLng = poiInfo.location;
		// Address and name are joined with no separator, e.g. address "A" and name "B" give "AB";
		// address and adCode keep their values from the last reverse geocode.
		detailAddress = poiInfo.address+poiInfo.name;
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(newLatLng);
		baiduMap.animateMapStatus(update);
		backOriginImage.setImageResource(R.drawable.back_origin_normal);
	}

	/**
	 * 地址解析监听
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	/**
	 * 反地址解析监听
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code leaves the old list, the progress bar and all address
		// fields unchanged.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			viewButton.setVisibility(View.GONE);
			// A first entry for the geocoded point itself, using the full address as both name and
			// address, so the list always starts with the exact spot.
			PoiInfo info = new PoiInfo();
			info.address = result.getAddress();
			info.location = result.getLocation();
			info.name = result.getAddress();
			// Fields are concatenated directly, e.g. province "P", city "C", district "D" give
			// "PCD".
			address = result.getAddressDetail().province
					+ result.getAddressDetail().city
					+ result.getAddressDetail().district;
			// The numeric code becomes its decimal text, e.g. 123 becomes "123", so the submit
			// check sees a non-empty string.
			adCode = result.getAdcode()+"";
			poiList.clear();
			if (!TextUtils.isEmpty(address)) {
				poiList.add(info);
			}
			if (result.getPoiList() != null && result.getPoiList().size() > 0)
				poiList.addAll(result.getPoiList());
			// By default detailAddress comes from entry 0, which is the address entry whenever the
			// region text was non-empty.
			if (poiList != null && poiList.size() > 0) {
				detailAddress = poiList.get(0).address+poiList.get(0).name;
				contentLayout.setVisibility(View.GONE);
				poiAdapter.notifyDataSetChanged();
			} else {
				// contentLayout is shown only when there is neither a region text nor any POI.
				contentLayout.setVisibility(View.VISIBLE);
			}
			poiListView.setVisibility(View.VISIBLE);
			loadProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		mapMoving = true;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status, int reason) {
		mapMoving = true;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		mapMoving = true;
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Cleared here so that a later touch-up, with the map already still, geocodes at once in
		// the touch listener.
		mapMoving = false;
		if (shouldReverseGeocode) {
			// The list is emptied before the request, so stale entries are not shown while the new
			// result is pending.
			poiList.clear();
			poiAdapter.notifyDataSetChanged();
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1)
					.location(status.target));
			// Selection goes back to index 0 so the first entry of the coming result is the marked
			// one.
			poiListView.setSelection(0);
			poiAdapter.setSelectedIndex(0);
		}
	}

	/**
	 * 定位监听类
	 */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is set to null in onDestroy, so fixes that arrive after destruction are
			// ignored here.
			if (location == null || mapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			Double lantitude = location.getLatitude();
			Double longtitude = location.getLongitude();
			LatLng cenpt = new LatLng(lantitude, longtitude);
			currentLatLng = new LatLng(lantitude, longtitude);
			// Only the first fix recentres the map and requests an address; later periodic fixes
			// move only the my-location marker and currentLatLng.
			if (isFirstLocate) {
				isFirstLocate = false;
				// 移动到当前的定位点
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(cenpt);
				baiduMap.animateMapStatus(update);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.newVersion(1).location(cenpt));
			}
		}
	}

	/**
	 * 页面暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	};

	/**
	 * 页面销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped before the location layer and the geocoder are released,
		// and mapView is nulled last so LocationReceiver returns early afterwards.
		if (locationClient != null) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		geoCoder.destroy();
		mapView.onDestroy();
		mapView = null;
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		backOriginImage
		.setImageResource(R.drawable.back_origin_normal);
		// The LatLng extra is the POI location that SearchPositionActivity puts in its result; the
		// map is centred there and the address list is rebuilt through onGetReverseGeoCodeResult.
		if (requestCode == 291 && resultCode == RESULT_OK) {
			LatLng leLatLng = data.getParcelableExtra("LatLng");
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(leLatLng);
			baiduMap.animateMapStatus(update);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(leLatLng));
		}
	}

}
