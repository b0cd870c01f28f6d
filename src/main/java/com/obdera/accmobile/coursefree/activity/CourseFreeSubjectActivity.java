/*
 * Shows a free subject album: a header image, a two-tab indicator and one RecyclerView that holds
 * the free classes followed by the description items. Extras are read in init, while views are
 * bound and the list is built in setListeners. loadFreeClasses chains into loadDescription, so the
 * list holds classCount class items and then descCount description items, and both tab taps and
 * scrolling use classCount as the boundary between the two. EventBus purchase events either add
 * the course to the cart through an OrderPagedRequest or open ChooseClassBuyActivity, and a
 * broadcast receiver adds products through AppUtil.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursefree.adapter.CourseItemAdapter;
import com.obdera.accmobile.coursefree.adapter.SubjectTabAdapter;
import com.obdera.accmobile.coursefree.entity.CourseBasicInfo;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseInfo;
import com.obdera.accmobile.coursefree.holder.ViewHolderFactory;
import com.obdera.accmobile.coursefree.request.endpoint.EndpointKey;
import com.obdera.accmobile.coursefree.request.task.CourseFreeRequest;
import com.obdera.accmobile.coursefree.widget.TopLayoutManager;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 说明： 免费专辑页面
 */
public class CourseFreeSubjectActivity extends BaseModelActivity {
	private String subjectId;
	private String subjectName;
	private ShopTitleBar titleBar3;
	private FixedIndicatorView indicatorView;
	private SubjectTabAdapter tabAdapter;
	private List<String> tabTitles;
	private CourseItemAdapter courseAdapter;
	private RecyclerView recyclerView;
	/**
	 * Backing list shared with courseAdapter. Classes are added first and descriptions after, and
	 * the tab logic depends on that order.
	 */
	private List<CourseDetail> bookList;
	private ImageView topImage;
	private String imageUrl;
	private String majorId;
	/**
	 * Count of class items at the head of bookList, which is also the index of the first
	 * description item. It stays 0 until a non-empty class list arrives.
	 */
	private int classCount = 0;
	/**
	 * Count of description items appended after the classes; while it is 0, tapping the second tab
	 * shows a toast instead of scrolling.
	 */
	private int descCount = 0;
	private ImageView consultImage;
	private RelativeLayout topLayout;
	/**
	 * Built on the first addToCart by a logged-in user and reused after that.
	 */
	private OrderPagedRequest cartRequest;
	private RequestParams classRequest;
	private RequestParams descRequest;

	/**
	 * Opens nothing unless context is non-null and both subjectId and subjectName are non-empty.
	 * No "image" extra is put here, so a page opened this way hides the top layout.
	 */
	public static void start(Context context, String subjectId,
							 String subjectName) {
		if (context != null && !TextUtils.isEmpty(subjectId)
				&& !TextUtils.isEmpty(subjectName)) {
			Intent intent = new Intent(context, CourseFreeSubjectActivity.class);
			intent.putExtra("subjectID", subjectId);
			intent.putExtra("subjectName", subjectName);
			context.startActivity(intent);
		}
	}

	@Override
	public com.obdera.baseui.activity.view.TitleBar createTitleBar() {
		titleBar3 = new ShopTitleBar(this);
		titleBar3.getRightImage().setVisibility(View.VISIBLE);
		titleBar3.getRightImage().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppPreferences.isLogin()) {
					AppUtil.startShoppingCart(CourseFreeSubjectActivity.this);
				} else {
					AppUtil.gotoLogin(CourseFreeSubjectActivity.this);
				}
			}
		});
		return titleBar3;
	}

	@Override
	protected void init() {
		setContentView(R.layout.coursefree_subject_activity);
		// Read first: the hooks after this one bind, fill and load with them.
		imageUrl = getIntent().getStringExtra("image");
		subjectId = getIntent().getStringExtra("subjectID");
		subjectName = getIntent().getStringExtra("subjectName");
		majorId = getIntent().getStringExtra("majorID");
	}

	@Override
	protected void initExtra() {
		// Receives the "course_buy_btn" and "updateCount" tags until onDestroy unregisters this
		// activity.
		EventBus.getDefault().register(this);
		// initSettings loads into topImage, which is bound in setListeners, so it depends on that
		// binding having happened.
		initSettings();
	}

	@Override
	protected void setListeners() {
		// findViews is empty, so every later use of these view fields depends on this method
		// having run.
		recyclerView = (RecyclerView) findViewById(R.id.frc_subject_recylerview);
		indicatorView = (FixedIndicatorView) findViewById(R.id.frc_subject_indicator);
		topImage = (ImageView) findViewById(R.id.frc_iv_top);
		topLayout = (RelativeLayout) findViewById(R.id.frc_top_image);
		consultImage = (ImageView) findViewById(R.id.iv_zixun);

		int checkColor = ContextCompat.getColor(this,
				R.color.main_color);
		int unCheckColor = ContextCompat.getColor(
				this, R.color.text_black3_color);
		// Each tab's main view is used as its TextView, tinted main_color when selected and
		// text_black3_color otherwise.
		IndicatorTransitionListener transitionListener = new IndicatorTransitionListener() {
			@Override
			public TextView getTextView(View mainContent,
											   int position) {
				return (TextView) mainContent;
			}
		};
		transitionListener.setColor(checkColor,
				unCheckColor);
		indicatorView.setOnTransitionListener(transitionListener);
		IndicatorScrollBar scrollBar = new IndicatorScrollBar(this,
				getResources().getColor(R.color.acc_main_color), 2);
		scrollBar.setWidth(60);
		indicatorView.setScrollBar(scrollBar);
		recyclerView.setLayoutManager(new TopLayoutManager(this));
		setupTabs();
		// Only "coursefree_add_book" broadcasts are handled, and the receiver is unregistered in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("coursefree_add_book");
		bookReceiver = new CourseFreeBookReceiver();
		registerReceiver(bookReceiver, intentFilter);
		// The header layout is shown only when a non-empty "image" extra was supplied.
		if (TextUtils.isEmpty(imageUrl)) {
			topLayout.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void updateUI() {

		indicatorView
				.setOnItemRefreshLisenter(new FixedIndicatorView.OnItemRefreshListener() {

					@Override
					public void onItemRefresh(View clickItem,
													   int position) {
						// Taps do nothing until classes have loaded. Tab 0 scrolls to the top, and
						// tab 1 scrolls to index classCount, the first description item; for
						// example, with 4 classes it scrolls to index 4. If no descriptions
						// loaded, tab 1 only shows a toast, but it is still selected.
						if (classCount > 0) {
							if (0 == position) {
								recyclerView.smoothScrollToPosition(0);
							} else {
								if (descCount > 0) {
									recyclerView.smoothScrollToPosition(classCount);
								} else {
									ToastUtil.showToast(activity, "暂无课程简介");
								}
							}
							indicatorView.setCurrentItem(position);
						}
					}
				});

		consultImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChatWebActivity.class);
				intent.putExtra("from", "form_coursefree");
				startActivity(intent);
			}
		});
		titleBar3.getLeft_button().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Retry calls setupRecyclerView, which starts over with a new empty bookList and adapter
		// before loading again.
		errorView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setupRecyclerView();
			}
		});

	}

	@Override
	protected void findViews() {
	}

	/** The top image and the title, once the views are bound (the last hook calls it). */
	protected void initSettings() {
		// Nothing is loaded without a URL; p_mrt_bg3 is passed to GlideUtil as the default
		// drawable.
		if (!TextUtils.isEmpty(imageUrl)) {
			GlideUtil.loadImage(activity, topImage, imageUrl,
					R.drawable.p_mrt_bg3);
		}
		// The name is parsed as HTML, so any markup in it is rendered rather than shown as text.
		titleBar.getTitle_text().setText(Html.fromHtml(subjectName));

	}

	private void setupTabs() {
		// Two fixed tabs, whose indices 0 and 1 are the values the refresh listener and the scroll
		// listener select.
		tabTitles = new ArrayList<>();
		tabTitles.add("课程");
		tabTitles.add("简介");
		tabAdapter = new SubjectTabAdapter(this, tabTitles);
		indicatorView.setAdapter(tabAdapter);
		setupRecyclerView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-binds the cart count badge each time the page returns to the foreground.
		PersonalNav.bindCountText(titleBar3.getSelectNum());
	}

	private void setupRecyclerView() {
		// A new list and adapter are made on every call, so a retry keeps no items from an earlier
		// load.
		bookList = new ArrayList<>();
		courseAdapter = new CourseItemAdapter(new ViewHolderFactory(), bookList,subjectId);
		recyclerView.setAdapter(courseAdapter);
		// With no network the load is skipped and the error view is shown; the retry listener set
		// in updateUI calls this method again.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadFreeClasses();
		} else {
			errorView.setErrorText("请连接网络后重试！");
			showErrorView();
		}
		recyclerView.setHasFixedSize(true);
		// Keep the selected tab in step with the first visible item
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// When dragging starts, the first visible position picks the tab. For example,
				// with classCount 5, position 3 selects tab 0 and position 5 selects tab 1.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					RecyclerView.LayoutManager layoutManager = recyclerView
							.getLayoutManager();
					int firstVisibleItemPosition = -1;
					if (layoutManager instanceof GridLayoutManager) {
						GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
						firstVisibleItemPosition = gridManager
								.findFirstVisibleItemPosition();
					} else if (layoutManager instanceof LinearLayoutManager) {
						LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
						firstVisibleItemPosition = linearManager
								.findFirstVisibleItemPosition();
						linearManager.findLastVisibleItemPosition();
					}
					if (firstVisibleItemPosition < classCount) {
						indicatorView.setCurrentItem(0);
					} else {
						indicatorView.setCurrentItem(1);
					}
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				// Does the same on every scroll step. If the layout manager is neither grid nor
				// linear, the position stays -1, which is below any classCount, so tab 0 is
				// chosen.
				int firstVisibleItemPosition = -1;
				if (layoutManager instanceof GridLayoutManager) {
					GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
					firstVisibleItemPosition = gridManager
							.findFirstVisibleItemPosition();
				} else if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
					firstVisibleItemPosition = linearManager
							.findFirstVisibleItemPosition();
				}
				if (firstVisibleItemPosition < classCount) {
					indicatorView.setCurrentItem(0);
				} else {
					indicatorView.setCurrentItem(1);
				}
			}
		});

	}

	private void loadFreeClasses() {
		// The loading view is hidden again when the callback below runs.
		showLoadingView();
		// The RequestParams held by EndpointKey.GET_FREE_CLASS is used directly, and subjectID is
		// added to it before executing.
		classRequest = EndpointKey.GET_FREE_CLASS;
		classRequest.addParam("subjectID", subjectId);
		new CourseFreeRequest<CourseDetail>(classRequest,
				new DataCallback<CourseDetail>() {

					@Override
					public void buildDataCallBack(
							DataResult<CourseDetail> result) {
						hideLoadingView();
						hideErrorView();
						List<CourseDetail> list = result.getData();
						// A null or empty class list ends the chain with a no-data error view, and
						// descriptions are never requested. Otherwise classCount records how many
						// class items lead bookList before loadDescription appends more.
						if (list != null && list.size() > 0) {
							bookList.addAll(list);
							courseAdapter.setItems(bookList);
							courseAdapter.notifyDataSetChanged();
							classCount = list.size();
							loadDescription();

						} else {
							errorView.setErrorText("暂无试听课程数据");
							errorView.setNoDataStyle(true);
							showErrorView();
						}
					}
				}).execute();
	}

	private void loadDescription() {
		descRequest = EndpointKey.GET_FREE_DESRIBLE;
		descRequest.addParam("subjectID", subjectId);
		descRequest.addParam("courseID", "");
		new CourseFreeRequest<CourseDetail>(descRequest,
				new DataCallback<CourseDetail>() {
					@Override
					public void buildDataCallBack(
							DataResult<CourseDetail> result) {
						List<CourseDetail> list = result.getData();
						// Descriptions are appended after the classes in the same list
						// courseAdapter holds, so a notify is enough. An empty result leaves
						// descCount at 0.
						if (list != null && list.size() > 0) {
							bookList.addAll(list);
							descCount = list.size();
							courseAdapter.notifyDataSetChanged();
						}
					}
				}).execute();
	}

	private class CourseFreeBookReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("coursefree_add_book".equals(intent.getAction())) {
				CourseInfo course = (CourseInfo) intent
						.getSerializableExtra("coursefreebook");
				if (course != null) {
					// When the start time is "0", the current time is saved through BookLocalStore
					// for the getCoverUrl value. In both cases that same value is then passed on
					// as the product id.
					if ("0".equals(course.getStartTime())) {
						String time = DateUtil.format(new Date());
						BookLocalStore.saveZeroProduct(course.getCoverUrl(),
								"1", time);
					}
					addToBookshelf(course.getCoverUrl());
				}
			}
		}
	}

	private CourseFreeBookReceiver bookReceiver;

	private void addToBookshelf(String id) {
		AppUtil appUtil = new AppUtil(this);
		// id must parse as an int, or Integer.valueOf throws NumberFormatException. The map key is
		// "id" plus the same text; for example, "123" gives "id123", holding a JsonBean built from
		// 1 and the parsed id.
		JsonBean json = new JsonBean(1, Integer.valueOf(id));
		HashMap map = new HashMap<>();
		map.put("id" + id, json);
		appUtil.addProductsToCart(map, this, "", 1);

	}

	/**
	 * Reached through EventBus with the tag "course_buy_btn". The values of the info getters fill
	 * the ChooseClassBuyActivity extras exactly as read.
	 */
	@Subscriber(tag = "course_buy_btn")
	public void startBuy(CourseBasicInfo info) {

		// On this site the course goes straight to the cart; elsewhere a class is chosen first
		if (ModelApplication.siteSuffix.equals("@health-site.example")) {
			// The getCoverImage value is what addToCart sends as selectCourse.
			addToCart(info.getCoverImage());

		} else {
			Intent intent = new Intent(this, ChooseClassBuyActivity.class);
			intent.putExtra("subjectID", subjectId);
			intent.putExtra("courseID", info.getCoverImage());
			intent.putExtra("eduSubjectID", info.getNotice());
			intent.putExtra("eduSubjectName", info.getEndDate());
			startActivity(intent);
		}
	}
	@Subscriber(tag = "updateCount")
	public void getMsg(int count) {
		PersonalNav.bindCountText(titleBar3.getSelectNum());
		titleBar3.getSelectNum().invalidate();
	}

	private void addToCart(String productId) {
		// A user who is not logged in is sent to the login screen, and nothing is added to the
		// cart.
		if (!AppPreferences.isLogin()) {
			LoginHelper.openLoginAccount(activity);
		} else {
			// The request and its callback are created once. Each call overwrites the four params
			// before executing, so the latest productId is the one sent.
			if (cartRequest == null) {
				cartRequest = new OrderPagedRequest<ShopOrderBean>(
						ShoppingApiType.SHOPPING_GET_MOBILE_CART,
						new DataCallback<ShopOrderBean>() {
							@Override
							public void buildDataCallBack(
									DataResult<ShopOrderBean> result) {
								// Only the first bean's code is read. "1" notifies cart listeners
								// and opens the cart, "2" toasts the server's message, and any
								// other code toasts a generic network error. A failed result or an
								// empty list shows nothing.
								if (result.isSuccess()) {
									List<ShopOrderBean> list = result
											.getData();
									if (list != null && list.size() > 0) {
										ShopOrderBean bean = list.get(0);
										if ("1".equals(bean.getCode())) {
											CartManager.notifyCartChanged();
											PersonalNav
													.openShoppingCart(activity);

										} else if ("2".equals(bean.getCode())) {
											ToastUtil.showToast(
													(Context) CourseFreeSubjectActivity.this,
													(CharSequence) bean.getMsg());
										} else {
											ToastUtil
													.showToast(
															(Context) CourseFreeSubjectActivity.this,
															(CharSequence) "网络异常，请稍后重试!");
										}
									}
								}
							}
						});
			}
			cartRequest.getRequestParams().putParam("productids", "");
			cartRequest.getRequestParams().putParam("selectCourse", productId);
			cartRequest.getRequestParams().putParam("isCart", "0");
			cartRequest.getRequestParams().putParam("isProductNum", "0");
			cartRequest.execute();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// bookReceiver is only set in setListeners, so it is unregistered only when that
		// assignment happened.
		if (bookReceiver != null) {
			unregisterReceiver(bookReceiver);
		}
		if (cartRequest != null) {
			cartRequest = null;
		}
	}
}
