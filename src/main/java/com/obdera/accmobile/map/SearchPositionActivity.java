/*
 * Keyword search for places, opened for a result by LocationActivity. Each edit of the search text
 * sends a new city POI search for page 0 with the current text, and the result listener replaces
 * the shared poiList shown by PoiSearchAdapter. Tapping a row ends the screen with RESULT_OK and
 * the POI's location in the "LatLng" extra. setListeners needs poiSearch and the adapter that
 * findViews creates.
 */
package com.obdera.accmobile.map;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.baseui.activity.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SearchPositionActivity extends BaseModelFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private ListView resultList;
	private ProgressBar progressBar;
	private PoiSearchAdapter poiAdapter;
	private List<PoiInfo> poiList;
	private EditText searchEditText;
	private ImageView clearIcon;
	private TextView rightButton;
	private RelativeLayout emptyView;

	/**
	 * Created in findViews and released in onDestroy; its result listener is poiSearchListener.
	 */
	private PoiSearch poiSearch = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_search_position);
	}

	@Override
	protected void init() {
		context = this;
	}

	@Override
	protected void findViews() {
		// 关键字列表控件
		resultList = (ListView) findViewById(R.id.lv_locator_search_position);
		// 位置加载进度条
		progressBar = (ProgressBar) findViewById(R.id.pb_location_search_load_bar);
		// 搜索内容
		searchEditText = (EditText) findViewById(R.id.et_search_words);
		clearIcon = (ImageView) findViewById(R.id.iv_cancle_icon);
		rightButton = (TextView) findViewById(R.id.tv_right_btn);
		// Shown when the text is empty or nothing is found, and hidden after a successful search.
		emptyView = (RelativeLayout) findViewById(R.id.rl_view);
		emptyView.setClickable(true);
		emptyView.setVisibility(View.GONE);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
		poiList = new ArrayList<PoiInfo>();
		poiAdapter = new PoiSearchAdapter(this, poiList);
		resultList.setAdapter(poiAdapter);

	}

	@Override
	protected void setListeners() {
		clearIcon.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so each keystroke sends a new search with the full
				// current text, always for the fixed city name and page 0.
				if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
					progressBar.setVisibility(View.VISIBLE);
					poiSearch
							.searchInCity(new PoiCitySearchOption()
									.city("北京")
									.keyword(
											searchEditText.getText().toString())
									.pageNum(0));
				} else {
					// Clearing the field, including through the clear icon, reaches this branch,
					// so a toast appears and the empty view is shown.
					Toast.makeText(context, "请输入地点", Toast.LENGTH_LONG).show();
					emptyView.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * POI 搜索结果监听
	 */
	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
			// The old results are always dropped first, so a failed search leaves an empty list.
			progressBar.setVisibility(View.GONE);
			if (poiList != null) {
				poiList.clear();
				poiAdapter.notifyDataSetChanged();
			}
			// Null and "not found" both show the toast and the empty view; other error codes fall
			// through and leave the list empty with the empty view unchanged.
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(SearchPositionActivity.this, "未找到结果",
						Toast.LENGTH_LONG).show();
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Results are appended in the order the search returns them, and the list was
				// cleared just above.
				for (PoiInfo info : result.getAllPoi()) {
					poiList.add(info);
				}
				emptyView.setVisibility(View.GONE);
				poiAdapter.notifyDataSetChanged();
			}
		}

		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

		}
	};

	@Override
	protected void updateUI() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the search instance; results that are still pending are not delivered to the
		// list after this.
		poiSearch.destroy();
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	/**
	 * 位置选项列表点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selection update is shown only briefly, because finish follows at once.
		poiAdapter.setSelectedIndex(position);
		poiAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		// Only the location goes back; LocationActivity reverse geocodes it to get the address.
		intent.putExtra("LatLng", poiList.get(position).location);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_btn:
			finish();
			break;
		case R.id.iv_cancle_icon:
			// Setting empty text fires afterTextChanged, which shows the "enter a place" toast and
			// the empty view.
			searchEditText.setText("");
		default:
			break;
		}
	}

}
