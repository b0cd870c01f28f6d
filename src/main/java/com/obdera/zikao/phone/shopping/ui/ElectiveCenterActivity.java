/*
 * Lists the purchasable courses of one topic and lets the user put them into a cart. initData
 * takes the topic, topic name and tutor from the intent when FROM names ChooseTutoringActivty, and
 * from PageExtra otherwise. Each onResume shows the loading state, starts a ShopRequestTask with a
 * TopicRequest, rebuilds the cart data source and refreshes the cart count. onSuccess caches the
 * courses for the user and binds a ShopCourseAdapter on the UI thread. It then shows either the
 * list or an empty-result message. The adapter reports checked courses through adapterCallback,
 * which keeps at most one cart entry per course id.
 */
package com.obdera.zikao.phone.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao.phone.app.ui.BaseActivity;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.shopping.adapter.ShopAdapterCallback;
import com.obdera.zikao.phone.shopping.adapter.ShopCourseAdapter;
import com.obdera.zikao.phone.shopping.cache.ShopCacheWriter;
import com.obdera.zikao.phone.shopping.data.AllShopDataSource;
import com.obdera.zikao.phone.shopping.data.MajorShopDataSource;
import com.obdera.zikao.phone.shopping.data.ShopDataSource;
import com.obdera.zikao.phone.shopping.entity.ShopCourse;
import com.obdera.zikao.phone.shopping.request.TopicRequest;
import com.obdera.zikao.phone.shopping.task.ShopRequestTask;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;

import java.util.List;

/**
 * 选课中心列表显示
 */
public class ElectiveCenterActivity extends BaseActivity implements
		ShopRequestTask.ShopRequestListener {

	// ==========================常量==========================
	private static final String TAG = ElectiveCenterActivity.class
			.getSimpleName();
	/** 所选主题ID */
	private String topicId;
	/** 所选主题名 */
	private String topicName;
	/** 老师ID */
	String tutorId;

	// ==========================控件==========================
	/** 左上角返回按钮 */
	private Button leftButton;
	/** 标题 */
	private TextView titleText;
	/** 课程列表 */
	ListView classList;
	/** 课程列表适配器 */
	protected ShopCourseAdapter adapter;

	/** 数量文本 */
	private TextView countText;

	/** 购物车按钮 */
	private Button rightButton;
	/** 提示进度条对话框 */
	private ProgressDialog progressDialog;
	/** 课程数据 */
	List<ShopCourse> courses;
	/** 关于按钮 */
	private View aboutView;
	/** 提示按钮 */
	ImageView helpImage;

	// 加载层
	private LoadingLayout loadingLayout;

	/**
	 * Shown only by showState("error"), together with a retry listener.
	 */
	private LoadErrLayout loadErrLayout;

	/** 购物车 */
	ShopDataSource dataSource;

	String keyword = "";

	// ==========================监听==========================
	private OnClickListener rightClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

            ShopHelper.shopCar(context);

		}
	};
	private OnClickListener aboutClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(
					ElectiveCenterActivity.this,
					ElectiveAboutActivity.class);
			startActivity(intent);
		}
	};
	private OnClickListener leftClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	ShopAdapterCallback adapterCallback = new ShopAdapterCallback() {

		@Override
		public void checked(boolean isActivated, ShopCourse sc) {

			// Activated courses are ignored; the cart and the count stay unchanged.
			if (isActivated) {
				return;
			}

			// 移除购物车中已有的同一课程
			for (int i = 0; i < dataSource.getCourses().size(); i++) {
				// Looks for an existing cart entry with the same course id. For example, if the
				// cart holds a course with id 7 and another course with id 7 is checked, the old
				// entry is removed, the new one is added, and the count stays 1.
				ShopCourse shopCourse = dataSource.getCourses().get(i);
				String courseCode = shopCourse.getCourseId();
				if (courseCode != null && courseCode.equals(sc.getCourseId())) {
					dataSource.remove(sc.getCourseId());
					// Stops after the first match, because removal changes the list being indexed.
					break;
				}
			}
			// 刷新右上角购物车数量和布局
			dataSource.add(sc);
			// The new course is added whether or not an older entry was found, and the badge shows
			// the new size.
			updateCount(dataSource.getCourses().size());
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the title only when topicName is non-empty; otherwise the title text is left
		// unchanged.
		prefillTopic();

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.shopping_center);
	}

	@Override
	protected void onResume() {

		// A null message means the default loading text. The list is hidden until onSuccess shows
		// it.
		showState(null);
		// Runs on every resume, so returning to this screen fetches the courses again.
		requestCourses();
		/**
		 * 初始化购物车
		 */

		if (PageExtra.hasMajor()) {
			// Rebuilt on each resume so that cart changes made on the cart screen are seen here
			// and by the adapter.
			dataSource = new MajorShopDataSource(getApplicationContext(), 
				 PageExtra.getUserId());
		} else {
			dataSource = new AllShopDataSource(getApplicationContext());
		}

		updateCount(dataSource.getCourses().size());
		/**
		 * 更新当前显示界面
		 */
		if (adapter != null) {
			// Makes an existing adapter redraw against the cart's current state.
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void initHandler() {

	}


	private void prefillTopic() {
		if (topicName != null && topicName.length() > 0) {
			titleText.setText(topicName);
		}
	}

	@Override
	protected void initData() {
		Intent rcvIntent = getIntent();
		String callerName = rcvIntent.getStringExtra("FROM");
		// 若从选课中心调用,传过来的信息以Intent为准
		if (callerName != null && callerName.equals("ChooseTutoringActivty")) {
			// Values from the intent take precedence when the caller is the choose-tutoring
			// screen.
			topicName = rcvIntent.getStringExtra("TopicName");
			topicId = rcvIntent.getStringExtra("TopicId");
			tutorId = rcvIntent.getStringExtra("tutorId");
		} else { // 其他地方调用,以PageExtra为准
			try {
				// If PageExtra throws, the error is only logged and the fields keep their prior
				// values, null on first use.
				topicName = PageExtra.getTopicName();
				topicId = PageExtra.getTopicId();
				tutorId = PageExtra.getTutorId();
			} catch (Exception e) {
				Logger.error(TAG, e.toString());
			}
		}
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		leftButton = (Button) findViewById(R.id.leftButton);

		//购物车
		rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setBackgroundResource(R.drawable.shop_car_bg);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(rightClick);

		aboutView = findViewById(R.id.btn_shop_about);

		// The about button is visible only when the configured "domain" property equals this
		// literal. It is INVISIBLE, not GONE, so its space stays in the title bar.
		if ("@eduvendor.example".equals(AppConfig.getInstance().getProperties().get("domain"))) {
			aboutView.setVisibility(View.VISIBLE);
		} else {
			aboutView.setVisibility(View.INVISIBLE);
		}
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);

		classList = (ListView) findViewById(R.id.class_list);
		countText = (TextView) findViewById(R.id.numTextView);
		helpImage = (ImageView) findViewById(R.id.helpImageView);
		helpImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShoppingIntroduceActivity.class);
				// ShoppingIntroduceActivity reads this extra as its major id in initData.
				intent.putExtra("Major_Id", PageExtra.getMid());
				startActivity(intent);
			}
		});

		loadingLayout = (LoadingLayout) findViewById(R.id.loading);
		loadErrLayout = (LoadErrLayout) findViewById(R.id.loading_err);

	}

	@Override
	protected void initListeners() {
		leftButton.setOnClickListener(leftClick);
		aboutView.setOnClickListener(aboutClick);
	}

	private void showState(String message) {
		// "error" shows the error layout with retry; null shows the default loading text; any
		// other string is shown as loading text. For example, "没有搜索到课程" from onSuccess appears in
		// the loading layout. Every branch hides the list.
		if ("error".equals(message)) {
			loadErrLayout.setRetryClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry returns to the loading state and repeats the same topic request.
					showState(null);
					requestCourses();

				}
			});
			loadErrLayout.setLoadImage(R.drawable.load_err);
			loadErrLayout.setErrText(R.string.global_loading_error_retry);
			loadErrLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setLoadImage(R.drawable.common_load);
			if (message == null) {
				loadingLayout.setLoadText(R.string.global_loading);
			} else {
				loadingLayout.setLoadText(message);
			}
			loadErrLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
		classList.setVisibility(View.GONE);
	}

	final void showList() {
		loadErrLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		classList.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		// The dialog is dismissed only while the activity is not finishing.
		if (progressDialog != null && progressDialog.isShowing()
				&& context != null && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onStop();
	}


	@Override
	protected void release() {

	}

	final void requestCourses() {
		// The request uses topicId as set by initData, which may be null.
		ShopRequestTask task = new ShopRequestTask(new TopicRequest(topicId));
		task.setListener(this);
		task.execute();

	}

	private void updateCount(int size) {
		if (size == 0) {
			this.countText.setVisibility(View.INVISIBLE);
		} else {
			this.countText.setVisibility(View.VISIBLE);
			this.countText.setText("" + size);
		}
	}

	@Override
	public void onSuccess(Object response) {
		// A null response skips caching and shows the list with whatever adapter is already bound.
		if (response != null) {
			// Unchecked cast; the task's response is treated as a list of ShopCourse.
			courses = (List<ShopCourse>) response;
			ShopCacheWriter writer = new ShopCacheWriter(
					getApplicationContext(), PageExtra.getUserId());
			// The cache is written before the UI update, under the current user's id.
			writer.save(courses);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The adapter gets the cart, the callback and the tutor id, so it can mark and
					// add courses itself.
					adapter = new ShopCourseAdapter(courses,
							ElectiveCenterActivity.this, dataSource,
							adapterCallback, tutorId);
					classList.setAdapter(adapter);
					// An empty result goes through showState, which hides the list again and shows
					// the message.
					if (courses == null || courses.isEmpty()) {
						showState("没有搜索到课程");
						return;
					}
					showList();
				}

			});
		} else {
			showList();
		}

	}

	@Override
	public void onFailure(Object response) {

	}

}
