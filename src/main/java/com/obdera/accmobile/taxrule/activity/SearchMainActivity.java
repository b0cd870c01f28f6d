/*
 * Builds the tax-regulation search screen: a keyword field, a location picker, an advanced panel
 * with reference number, law category, issuing organization and a promulgation date range, plus a
 * two-tab pager of category and area lists. Taps on the form open picker activities under request
 * codes 0, 21, 22 and 23, and onActivityResult copies each returned value back into the form.
 * Category and organization options are read from local tables first; when a table holds one row
 * or none, they are fetched over the network, stored, and read back before the choice dialog
 * opens. The search button packs every current choice into an intent for the result screen, with
 * dates turned into day strings by formatDate.
 */
package com.obdera.accmobile.taxrule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.adapter.OrganizationAdapter;
import com.obdera.accmobile.taxrule.adapter.TaxTabPagerAdapter;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.accmobile.taxrule.api.task.OrganizationDataTask;
import com.obdera.accmobile.taxrule.database.CategoryModelDao;
import com.obdera.accmobile.taxrule.database.LawRegionDao;
import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.fragment.AreaListFragment;
import com.obdera.accmobile.taxrule.fragment.ClassifyListFragment;
import com.obdera.accmobile.taxrule.fragment.LawOptionDialog;
import com.obdera.accmobile.taxrule.fragment.SortOptionDialog;
import com.obdera.accmobile.taxrule.listener.OnItemChosenListener;
import com.obdera.accmobile.taxrule.utils.MyListView;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.indicator.view.indicator.IndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle work is split across the base class hooks setContentView, init, findViews and
 * setListeners, and most state lives in the fields declared at the bottom of the class.
 */
public class SearchMainActivity extends
		com.obdera.accmobile.app.ui.BaseModelFragmentActivity implements
		View.OnClickListener {

	/**
	 * Copy of the "from" extra, default 0; 0 gives the plain title and visible tabs, any other
	 * value the search title.
	 */
	private int fromType;
	private SViewPager contentPager;
	private TaxTabPagerAdapter pagerAdapter;
	/**
	 * These statics are shared by every instance of the screen and are public, so other classes
	 * can read or set them.
	 */
	public static TextView searchTextView;
	public static int searchFlag;
	public static int searchMode;
	public static TextView hintTextView;
	public static int searchState;
	public static int searchType;
	/**
	 * Set from the keyword screen's result in onActivityResult, and kept after this activity is
	 * gone because it is static.
	 */
	public static String keyWords;
	private FixedIndicatorView classifyIndicator;
	private LinearLayout classifyRootView;
	private IndicatorViewHelper indicatorPagerLink;

	@Override
	protected void setContentView() {
		setContentView(R.layout.tax_activity_search_main_layout);
		// A missing extra reads as 0, so a plain launch without start() gets the same layout as
		// from 0.
		fromType = getIntent().getIntExtra("from", 0);
		// Only 0 picks the first title; any other value, negative included, picks the one ending
		// in the search word.
		if (fromType == 0) {
			titleBar.getTitle_text().setText("财税法规");
		} else {
			titleBar.getTitle_text().setText("财税法规搜索");
		}

		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchMainActivity.this.finish();
			}
		});

	}

	@Override
	protected void init() {
		areaEntity = new AreaEntity();
		// The saved city id is parsed as an int, so it must be numeric text; with no saved city
		// the area falls back to id 0 and the nationwide name.
		if (StringUtil.isNotEmpty(AppPreferences.getInstance().getLocationCityNameId())) {
			areaEntity.setAreaId(Integer.parseInt(AppPreferences.getInstance().getLocationCityNameId()));
			areaEntity.setAreaName(AppPreferences.getInstance().getLocationCityName());
		} else {
			areaEntity.setAreaId(0);
			areaEntity.setAreaName("全国");
		}
		// Id "-1" marks the "all" option; the dialog listeners below turn a choice of "-1" back
		// into an empty label.
		selectedCategory.setId("-1");
		selectedCategory.setName("所有");
		selectedOrganization.setName("所有");
		selectedOrganization.setId("-1");
		// The adapters are given the list fields, which this class later clears and refills in
		// place rather than replaces.
		categoryAdapter = new CategoryAdapter(this, this.categories, selectedCategory);
		organizationAdapter = new OrganizationAdapter(this, this.organizations, selectedOrganization);
	}

	@Override
	protected void findViews() {
		locationLayout = (LinearLayout) findViewById(R.id.ll_search_location);
		locationText = (TextView) findViewById(R.id.tv_search_location_text);
		// Reads areaEntity, so init must have run before this or the call throws a
		// NullPointerException.
		locationText.setText(areaEntity.getName());
		keywordsText = (TextView) findViewById(R.id.tv_keywords);
		keywordsText.clearFocus();
		advancedSwitchOn = (RelativeLayout) findViewById(R.id.rl_advanced_search_switch);
		advancedSwitchOff = (RelativeLayout) findViewById(R.id.rl_advanced_search_switch1);
		advancedModule = (LinearLayout) findViewById(R.id.ll_advanced_search_module);
		searchButton = (TextView) findViewById(R.id.tv_search_btn);
		footprintLayout = (LinearLayout) findViewById(R.id.ll_footprint);
		clearFootprintButton = (ImageView) findViewById(R.id.tv_clear_footprint_btn);
		footprintList = (MyListView) findViewById(R.id.lv_footprint);
		referenceNumberEdit = (EditText) findViewById(R.id.et_reference_number);
		lawTypeLayout = (LinearLayout) findViewById(R.id.ll_type_of_law);
		lawTypeText = (TextView) findViewById(R.id.tv_law_type);
		promulgationUnitLayout = (LinearLayout) findViewById(R.id.ll_promulgation_unit);
		promulgationUnitText = (TextView) findViewById(R.id.tv_promulgation_unit);
		startLayout = (LinearLayout) findViewById(R.id.ll_promulgation_start);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		stopTimeLayout = (LinearLayout) findViewById(R.id.ll_promulgation_stop);
		stopTimeText = (TextView) findViewById(R.id.tv_stop_time);
		classifyRootView = (LinearLayout) findViewById(R.id.ll_classify_root_view);
		classifyIndicator = (FixedIndicatorView) findViewById(R.id.fiv_classify);
		contentPager = (SViewPager) findViewById(R.id.vp_tax_main);
		// Page changes come from the indicator's select listener below, which moves the pager with
		// smooth scrolling.
		contentPager.setCanScroll(false);
		ArrayList<Fragment> data = new ArrayList<Fragment>();
		data.add(new ClassifyListFragment());
		data.add(new AreaListFragment());
		pagerAdapter = new TaxTabPagerAdapter(getSupportFragmentManager(),
				context, data);
		int selectedColor = ContextCompat.getColor(this, R.color.main_color);
		int normalColor = ContextCompat.getColor(this, R.color.text_black1_color);
		classifyIndicator.setOnTransitionListener((new IndicatorTransitionListener().setColor(selectedColor, normalColor)));
		IndicatorScrollBar scrollBar = new IndicatorScrollBar(this,
				getResources().getColor(R.color.acc_main_color), 3);
		// Bar thickness is 3 and width 160, both passed as plain ints to the scroll bar.
		scrollBar.setWidth(160);
		classifyIndicator.setScrollBar(scrollBar);
		classifyIndicator
				.setOnItemSelectListener(new IndicatorView.OnItemSelectListener() {
					@Override
					public void onItemSelected(View selectItemView, int select,
								  int preSelect) {
						indicatorPagerLink.setCurrentItem(select, true);

					}
				});
		// Built after the select listener is set; the listener only reads indicatorPagerLink when
		// a tab is picked, by which time it is assigned.
		indicatorPagerLink = new IndicatorViewHelper(classifyIndicator,
				contentPager);
		indicatorPagerLink.setAdapter(pagerAdapter);
		// Only from 0 makes the tab strip and its container visible here; for other values they
		// keep the layout's own visibility.
		if (fromType == 0) {
			classifyIndicator.setVisibility(View.VISIBLE);
			classifyRootView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {
		locationLayout.setOnClickListener(this);
		keywordsText.setOnClickListener(this);
		advancedSwitchOn.setOnClickListener(this);
		advancedSwitchOff.setOnClickListener(this);
		lawTypeLayout.setOnClickListener(this);
		promulgationUnitLayout.setOnClickListener(this);
		startLayout.setOnClickListener(this);
		stopTimeLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void updateUI() {

	}

	@Override
	public void onClick(View v) {
		// Request codes tie each picker to its branch in onActivityResult: 23 area, 0 keyword, 21
		// start date, 22 stop date.
		switch (v.getId()) {
			case R.id.ll_search_location:
				Intent intent0 = new Intent(this, AreaListActivity.class);
				intent0.putExtra("requestCode", 23);
				startActivityForResult(intent0, 23);
				break;
			case R.id.tv_keywords:
				Intent intent1 = new Intent(this, InputKeywordActivity.class);
				intent1.putExtra("keyWords", keywordsText.getText());
				startActivityForResult(intent1, 0);
				break;
			case R.id.rl_advanced_search_switch:
				// The two switch rows toggle each other: opening hides the "on" row and shows the
				// advanced panel, closing reverses both.
				advancedSwitchOn.setVisibility(View.GONE);
				advancedModule.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_advanced_search_switch1:
				advancedSwitchOn.setVisibility(View.VISIBLE);
				advancedModule.setVisibility(View.GONE);
				break;
			case R.id.ll_type_of_law:
				showCategories();
				break;
			case R.id.ll_promulgation_unit:
				showOrganizations();
				break;
			case R.id.ll_promulgation_start:
				// dateTarget is 11 for the start date and 12 for the stop date, the same flags
				// formatDate uses for first and last day.
				dateTarget = 11;
				Intent intent2 = new Intent(this, SearchDateSelectActivity.class);
				intent2.putExtra("start_time", startTimeText.getText());
				startActivityForResult(intent2, 21);
				break;
			case R.id.ll_promulgation_stop:
				dateTarget = 12;
				Intent intent3 = new Intent(this, SearchDateSelectActivity.class);
				intent3.putExtra("stop_time", stopTimeText.getText());

				startActivityForResult(intent3, 22);
				break;
			case R.id.tv_search_btn:
				// Empty date labels become "" through formatDate, so the result screen receives
				// empty strings instead of missing extras.
				Intent intent4 = new Intent(this, SearchResultAct.class);
				intent4.putExtra("from", "sousuo");
				intent4.putExtra("keyword", keywordsText.getText().toString());
				intent4.putExtra("area", areaEntity.getName());
				// The reference number is trimmed, so "  12 " is sent as "12".
				intent4.putExtra("wenhao", referenceNumberEdit.getText().toString().trim());
				intent4.putExtra("categoryEntity", this.selectedCategory);
				intent4.putExtra("organizationEntity", selectedOrganization);
				intent4.putExtra("bbdateStart", formatDate(startTimeText.getText().toString(), 11));
				intent4.putExtra("bbdateEnd", formatDate(stopTimeText.getText().toString(), 12));
				startActivity(intent4);
				break;
		}
	}

	private void showOrganizations() {
		LawSearchDao dao = new LawSearchDao();
		ArrayList<OrganizationEntity> organizations = dao.getOrganizations();
		// The cache counts as filled only with two or more rows; one row or null goes to the
		// network path.
		if (organizations != null && organizations.size() > 1) {
			this.organizations.clear();
			this.organizations.addAll(organizations);
			this.organizationAdapter.notifyDataSetChanged();
			showCachedOrganizations();
		} else {
			// The loading view is shown here and hidden by loadOrganizations on every exit, both
			// the callback and the offline branch.
			loadingView.showView();
			loadOrganizations();
		}
	}

	public void loadOrganizations() {
		if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
			TaxUrlType urlType = TaxUrlType.Issuing_Organization;
			DataCallback callback = new DataCallback() {
				@Override
				public void buildDataCallBack(
						DataResult result) {
					loadingView.hideView();
					// On success the rows are stored and showOrganizations runs again, which
					// re-reads the table and this time normally opens the dialog.
					if (result != null && result.getData() != null
							&& result.getData().size() > 0) {
						cacheOrganizations(result.getData());
						showOrganizations();
					} else {
						PopupUtils.showPopup(SearchMainActivity.this.context, R.drawable.pop_image_tscw,
								"获取颁布单位数据：无数据");
					}
				}
			};
			OrganizationDataTask task = new OrganizationDataTask<>(urlType,
					callback);
			task.execute();
		} else {
			// With no network the request is never sent and the loading view is hidden at once.
			loadingView.hideView();
			PopupUtils.showPopup(BaseApplication.context, R.drawable.pop_image_tscw,
					"暂时无法获取颁布单位数据，请稍后重试");
		}

	}

	public static void cacheOrganizations(
			final List<OrganizationEntity> organizations) {
		final LawRegionDao dao = new LawRegionDao();
		LawSearchDao lawSearchDao = LawSearchDao.getInstance();
		List<OrganizationEntity> savedOrgs = lawSearchDao.getOrganizations();
		// Skips saving when the table already holds two or more rows, so incoming rows never
		// duplicate a filled cache.
		if (savedOrgs != null && savedOrgs.size() > 1) {
			return;
		}
		// Rows are saved before this method returns, as its callers read them back at once.
		for (OrganizationEntity organizationEntity : organizations) {
			dao.saveOrganization(organizationEntity);
		}
	}

	private void showCategories() {
		LawSearchDao lawSearchDao = new LawSearchDao();
		ArrayList<CategoryEntity> categoryEntities = lawSearchDao
				.getCategories();
		// Same two-row threshold as the organization cache: zero or one stored category means a
		// fresh download.
		if (categoryEntities != null && categoryEntities.size() > 1) {
			applyCategories(categoryEntities);
		} else {
			loadingView.showView();
			loadCategories();
		}
	}

	private void applyCategories(ArrayList<CategoryEntity> categoryEntities) {
		// The list is cleared and refilled in place so the adapter built in init sees the new
		// rows.
		categories.clear();
		categories.addAll(categoryEntities);
		showCategoryDialog();
	}

	private void showCachedOrganizations() {
		this.showOrganizationDialog();
	}

	private void loadCategories() {
		DataCallback callback = new DataCallback() {
			@Override
			public void buildDataCallBack(
					DataResult result) {
				loadingView.hideView();
				// Network state is checked after the response arrives, so every failure path below
				// hides the loader and shows the same popup.
				if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
					showCategoryLoadError();
					return;
				}
				if (!result.isSuccess()) {
					showCategoryLoadError();
					return;
				}
				if (null == result.getData() || result.getData().size() <= 0) {
					showCategoryLoadError();
					return;
				}
				// Only the first element of the data list is read, and it is accepted only when
				// its code equals 1.
				CategoryListEntity entity = (CategoryListEntity) result.getData().get(0);
				if (entity == null || entity.getCode() != 1) {
					showCategoryLoadError();
					return;
				}

				final List<CategoryContentBean> list = entity.getList();
				if (list == null || list.size() <= 0) {
					showCategoryLoadError();
				} else {
					// The table is rewritten off the UI thread: cleared first, then each
					// downloaded category saved, so stale rows never mix with new ones.
					errorView.setShown(false);
					new Thread() {
						@Override
						public void run() {
							CategoryModelDao clsModelDao = new CategoryModelDao();
							clsModelDao.clearCategories();
							for (CategoryContentBean clsContent : list) {
								clsModelDao.saveCategory(clsContent);
							}
							// Shown once saved, as showCategories reads the categories back from the table.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showCategories();
								}
							});
						}

					}.start();
				}
			}
		};
		CategoryDataTask tableTask = new CategoryDataTask<>(
				TaxUrlType.REGULATION, callback);
		tableTask.execute();
	}

	private void showCategoryLoadError() {
		PopupUtils.showPopup(BaseApplication.context, R.drawable.pop_image_tscw,
				"暂时无法获取分类数据，请稍后重试");
	}

	@SuppressLint("NewApi")
	public void showCategoryDialog() {
		// One dialog instance is kept and reused; its options and listener are reset on every
		// opening.
		if (categoryDialog == null) {
			categoryDialog = new LawOptionDialog();
		}
		categoryDialog.setOptions(this.categories, categoryAdapter);
		categoryDialog.show(getFragmentManager(), "cateChooseDF");
		// The listener is attached after show, so it replaces the previous one and only the latest
		// selection handler is active.
		categoryDialog.setSelectListener(new OnItemChosenListener() {
			@Override
			public void onItemChosen(Object item) {
				SearchMainActivity.this.selectedCategory = (CategoryEntity) item;
				// Choosing the "all" row (id "-1") blanks the label, yet selectedCategory still
				// holds that row and is sent with the search.
				if (SearchMainActivity.this.selectedCategory.getId().equals(
						"-1")) {
					lawTypeText.setText("");
				} else {
					lawTypeText.setText(SearchMainActivity.this.selectedCategory
							.getName());
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void showOrganizationDialog() {
		if (organizationDialog == null) {
			organizationDialog = new SortOptionDialog();
		}
		organizationDialog.setOptions(this.organizations, organizationAdapter);
		organizationDialog.show(getFragmentManager(), "orgChooseDF");
		organizationDialog.setSelectListener(new OnItemChosenListener() {
			@Override
			public void onItemChosen(Object item) {
				// The picked object replaces the field, so the search intent carries exactly this
				// entity.
				SearchMainActivity.this.selectedOrganization = (OrganizationEntity) item;
				if (SearchMainActivity.this.selectedOrganization.getId().equals(
						"-1")) {
					promulgationUnitText.setText("");
				} else {
					promulgationUnitText
							.setText(SearchMainActivity.this.selectedOrganization
									.getName());
				}
			}
		});
	}

	public static void start(Context context, int from) {
		// A null context is ignored and nothing starts; from is read back by setContentView.
		if (context != null) {
			Intent intent = new Intent(context, SearchMainActivity.class);
			intent.putExtra("from", from);
			context.startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is ignored for every request code, leaving the form unchanged.
		if (data != null) {
			switch (requestCode) {
				case 0:
					// Each branch acts only when the picker returns result code 0.
					if (resultCode == 0) {
						keyWords = data.getStringExtra("keyWords");
						keywordsText.setText(keyWords);
					}
					break;
				case 21:
					if (resultCode == 0) {
						startTime = data.getStringExtra("start_time");
						// The zero-year-zero-month text means no date was picked, so the label is
						// blanked instead of showing it.
						if (startTime.equals("0年0月")) {
							startTimeText.setText("");
						} else {
							startTimeText.setText(startTime);
						}
						// The start picker also returns a stop time; only its zero value is
						// applied, blanking the stop label, while a real stop time is kept in the
						// field but not shown.
						stopTime = data.getStringExtra("stop_time");
						if (stopTime.equals("0年0月")) {
							stopTimeText.setText("");
						}
					} else {
						// Any other result code with data clears the start label.
						startTimeText.setText("");
					}
					break;
				case 22:
					if (resultCode == 0) {
						stopTime = data.getStringExtra("stop_time");
						if (stopTime.equals("0年0月")) {
							stopTimeText.setText("");
						} else {
							stopTimeText.setText(stopTime);
						}
					}
					break;
				case 23:
					if (resultCode == 0) {
						// A missing areaId reads as 0, the same id init uses for the nationwide
						// fallback.
						areaEntity.setAreaId(data.getIntExtra("areaId", 0));
						areaEntity.setAreaName(data.getStringExtra("areaName"));
						areaEntity.setAreaEnname(data.getStringExtra("areaEnname"));
						locationText.setText(areaEntity.getName());
					}
					break;
			}
		}
	}

	/**
	 * Turns "yyyy年M月" into "yyyy-M-01" (flag 11) or into the last day of that month (flag 12).
	 */
	public String formatDate(String date, int flag) {
		String formatedDate = "";
		// Null or empty input returns "" for both flags.
		if (!StringUtil.isEmpty(date)) {
			// Both markers become '-', e.g. "2016年2月" becomes "2016-2-", ending in a dash ready
			// for the day.
			date = date.replace('年', '-').replace('月', '-');
			// Flag 11 gives the first day, e.g. "2016-2-01"; any other flag takes the last-day
			// path.
			if (flag == 11) {
				return date + "01";
			}
			// month text between the two '-' separators, without a leading zero
			String month = date.substring(date.indexOf('-') + 1, date.length() - 1);
			// A leading zero is dropped so "03" compares equal to "3" below.
			if (month.startsWith("0")) {
				month = month.substring(1);
			}
			// The year is read from the first four characters, so input must start with a
			// four-digit year or parsing throws.
			int year = Integer.parseInt(date.substring(0, 4));
			if ("2".equals(month)) {
				// Gregorian leap rule: 2016 and 2000 give "-29", 1900 and 2015 give "-28".
				if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0)) {
					formatedDate = date + "29";
				} else {
					formatedDate = date + "28";
				}
			} else if ("4".equals(month) || "6".equals(month) || "9".equals(month) || "11".equals(month)) {
				formatedDate = date + "30";
			} else {
				formatedDate = date + "31";
			}
		}

		return formatedDate;
	}

	TextView searchButton;
	LinearLayout footprintLayout;
	ImageView clearFootprintButton;
	MyListView footprintList;
	public ArrayList<OrganizationEntity> organizations = new ArrayList<OrganizationEntity>();
	public ArrayList<CategoryEntity> categories = new ArrayList<CategoryEntity>();
	public CategoryEntity selectedCategory = new CategoryEntity();
	public OrganizationEntity selectedOrganization = new OrganizationEntity();
	private OrganizationAdapter organizationAdapter;
	private CategoryAdapter categoryAdapter;
	public AreaEntity areaEntity;

	LinearLayout locationLayout;
	TextView locationText;
	TextView keywordsText;
	RelativeLayout advancedSwitchOn;
	RelativeLayout advancedSwitchOff;
	LinearLayout advancedModule;
	EditText referenceNumberEdit;
	LinearLayout lawTypeLayout;
	TextView lawTypeText;
	LinearLayout promulgationUnitLayout;
	TextView promulgationUnitText;
	LinearLayout startLayout;
	TextView startTimeText;
	String startTime;
	LinearLayout stopTimeLayout;
	String stopTime;
	TextView stopTimeText;

	LawOptionDialog categoryDialog;
	SortOptionDialog organizationDialog;

	/**
	 * Static, so it is shared by every instance and set to 11 or 12 just before the date picker
	 * opens.
	 */
	public static int dateTarget;
	/** The date range the date picker fills: start and end year and month, and the end text shown. */
	public static int startYear, startMonth, endYear, endMonth;
	public static TextView endTextView;

}
