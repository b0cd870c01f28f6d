/*
 * Runs a checkout screen. It reads the chosen course IDs and vouchers from the launching Intent,
 * requests the order through OrderTask, and switches between loading, error and content panes.
 * Once the order arrives, its amount in orderMoney is passed to whichever payment button is
 * pressed, and each payment class reports back through the listener methods here. Pending or
 * successful payments show an opening-course loading state and post message 10 after 1.8 seconds;
 * handling that message rewrites the local course tables and queries bought courses, and success
 * posts message 15 to offer the My Courses dialog. loadOrder passes activity, which initData
 * assigns, so initData must run before onCreate calls loadFromIntent.
 */
package com.obdera.chinaacc.phone.shopping.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.phone.R;
import com.obdera.chinaacc.phone.app.config.Session;
import com.obdera.chinaacc.phone.app.preference.AppPreference;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.chinaacc.phone.course.ui.CourseActivity;
import com.obdera.framework.util.ClickUtil;
import com.obdera.chinaacc.phone.shopping.dao.CourseDao;
import com.obdera.chinaacc.phone.shopping.dao.UserCourse;
import com.obdera.chinaacc.phone.shopping.dao.UserCourseDao;
import com.obdera.chinaacc.phone.shopping.db.BaseDbHelper;
import com.obdera.chinaacc.phone.shopping.db.ShoppingDbHelper;
import com.obdera.chinaacc.phone.shopping.entity.OrderInfo;
import com.obdera.chinaacc.phone.shopping.entity.Voucher;
import com.obdera.chinaacc.phone.shopping.params.AccountPayParams;
import com.obdera.chinaacc.phone.shopping.params.AliPayParams;
import com.obdera.chinaacc.phone.shopping.params.BoughtCourseParams;
import com.obdera.chinaacc.phone.shopping.params.CardPayParams;
import com.obdera.chinaacc.phone.shopping.params.OrderParams;
import com.obdera.chinaacc.phone.shopping.params.UnionPayParams;
import com.obdera.chinaacc.phone.shopping.task.BoughtCourseTask;
import com.obdera.chinaacc.phone.shopping.task.OrderTask;
import com.obdera.chinaacc.phone.shopping.util.CourseNavigator;
import com.obdera.chinaacc.phone.shopping.util.Tips;
import com.obdera.chinaacc.phone.shopping.widget.OrderWidget24;
import com.obdera.chinaacc.phone.shopping.widget.PayBtnsBar;
import com.obdera.common.util.DeviceUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.ViewUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.pay.CardPay;
import com.obdera.pay.alipay.AliPay;
import com.obdera.pay.order.AccountPay;
import com.obdera.pay.order.UnionPay;
import com.obdera.pay.wxpay.WxPayCallback;
import com.obdera.pay.wxpay.WxPayTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单界面
 */
public class OrderActivity extends BaseActivity implements CardPay.Listener, AccountPay.Listener,
		UnionPay.Listener, AliPay.Listener, OrderTask.OrderListener {

	private static final String TAG = OrderActivity.class.getSimpleName();

	private LoadingLayout loadingLayout;
	private LoadErrLayout loadErrLayout;
	private OrderWidget24 orderWidget;
	private View contentView;
	private PayBtnsBar payButtons;

	/**
	 * Points to this screen once initData runs. While it is null, the progress dialog helpers do
	 * nothing.
	 */
	private OrderActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Message 10 is the delayed status check posted by scheduleStatusCheck, and 15 means the
	 * bought-course query succeeded. Any other what value only shows the content pane.
	 */
	private Handler handler;

	/* 优惠卷集合 */
	private ArrayList<Voucher> voucherList;
	/* 优惠卷列表的json串 */
	private String voucherJson;
	/**
	 * Comma-separated course IDs taken from the "selectCourse" extra. saveSelectedCourses splits
	 * this string on commas.
	 */
	private String selectCourse;
	/**
	 * Amount string from the loaded order, passed unchanged to every payment request. It stays
	 * null until onOrderLoaded sets it.
	 */
	private String orderMoney;
	private AlertDialog openCourseDialog;
	private AlertDialog courseFaultDialog;
	private TextView leftButton;
	private TextView titleView;

	/**
	 * onActivityResult calls verify on this same instance when the payment plugin reports success.
	 */
	protected UnionPay unionPayTask; // 银联支付功能类，必须定义成成员变量
	/**
	 * At most one receiver is registered at a time. Each WeChat tap replaces it, and it is
	 * unregistered after its first matching broadcast or in onDestroy.
	 */
	private WxPayResultReceiver payResultReceiver;

	/**
	 * Used by openCourseDialog: it opens My Courses with this activity as the context, then closes
	 * the screen.
	 */
	private DialogInterface.OnClickListener finishOrderListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			CourseNavigator.openMyCourse(activity);
			activity.finish();
		}
	};
	/**
	 * Same as finishOrderListener but uses the application context. It is used by the course fault
	 * dialog.
	 */
	private DialogInterface.OnClickListener finishOrderAppListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			CourseNavigator.openMyCourse(getApplicationContext());
			activity.finish();
		}
	};

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops any pending status check, so the database work and view updates of message 10
			// do not run after destroy.
			handler.removeMessages(10);
		}
		if (payResultReceiver != null) {
			// Covers the case where no payment result broadcast arrived before the screen closed.
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payResultReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFromIntent();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.shopping_order_layout);
	}

	/**
	 * 获得从上一个页面传递过来的数据，然后加载数据
	 */
	private void loadFromIntent() {
		selectCourse = this.getIntent().getStringExtra("selectCourse");
		Bundle bundle = this.getIntent().getBundleExtra("cartData");
		if (bundle != null) {
			voucherList = (ArrayList<Voucher>) bundle
					.getSerializable("voucherData");
			// Built before loadOrder because OrderParams takes it. It stays null when there is no
			// bundle or the list is empty.
			voucherJson = buildVoucherJson(voucherList);
			Log.i("request", "优惠券=" + voucherJson);
		}
		// A missing or empty selection goes straight to the error pane, whose retry button
		// re-reads the Intent.
		if (!"".equals(selectCourse) && selectCourse != null) {
			loadOrder(selectCourse); // 加载订单数据
		} else {
			showLoadError(null);
		}
	}

	/**
	 * 发送请求获取订单
	 * 
	 * @param courseIds
	 *            选择的课程
	 */
	private void loadOrder(String courseIds) {
		// When offline, only a toast is shown and the panes stay as they are. An empty courseIds
		// string does nothing at all.
		if (NetUtil.isNetworkAvailable(this)) {
			if (courseIds != null && courseIds.length() > 0) {
				// The loading pane stays up until onOrderLoaded or onOrderLoadFailed switches it.
				showLoading(null);
				OrderTask orderTask = new OrderTask(new OrderParams(
						Session.getUid(), voucherJson, courseIds,
						activity));
				orderTask.setListener(this);
				orderTask.start();
			}
		} else {
			Tips.show(getApplicationContext(), Tips.Type.NET_WARN);
		}
	}

	@Override
	protected void initHandler() {
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10:
					// Network is checked again when the delayed message fires. If offline, a
					// warning is shown and the opening-course loading pane remains.
					if (NetUtil.isNetworkAvailable(activity)) {
						saveSelectedCourses();
						// Notifies observers of CourseActivity.CONTENT_URI so they can reload
						// after the course tables are rewritten.
						getContentResolver().notifyChange(CourseActivity.CONTENT_URI,
								null);
					} else {
						Tips.show(
								getApplicationContext(),
								Tips.Type.NET_WARN);
					}
					break;
				case 15: // 开通成功
					showContent();
					showOpenCourseDialog(getResources().getString(
							R.string.buy_open_course));
					break;
				default:
					showContent();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		payButtons.setAccountPayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick ignores rapid repeat taps. Account pay uses the default interval,
				// while the Alipay and UnionPay buttons pass 1500.
				if (ClickUtil.isFastClick()) {
					return;
				}
				// Account pay uses the full-screen loading pane instead of a progress dialog. Its
				// outcome arrives through the listener callbacks.
				showLoading(null);
				AccountPay accountPay = new AccountPay(
						new AccountPayParams(Session.getUid(),
								activity));
				accountPay.setListener(OrderActivity.this);
				accountPay.start();
			}
		});
		payButtons.setAliPayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastClick(1500)) {
					return;
				}
				com.c.a.c_2.a(OrderActivity.this, "Payfor_ZF");
				Logger.info(TAG, "支付宝支付,正在获取签名...");
				AliPay aliPay = new AliPay(
						OrderActivity.this, new AliPayParams(
								OrderActivity.this, "", orderMoney, 0));
				aliPay.setListener(OrderActivity.this);// 传入接口的实现
				aliPay.start();
			}
		});
		payButtons.setAliFQPayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The installment option is handed to a web screen with the amount under
				// "orderMoneyStr"; no payment listener is involved.
				Intent intent = new Intent(activity,
						AliFQPayWebActivity.class);
				intent.putExtra("orderMoneyStr", orderMoney);
				startActivity(intent);
			}
		});
		payButtons.setUnionPayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastClick(1500)) {
					return;
				}
				com.c.a.c_2.a(OrderActivity.this, "Payfor_YL");
				// This dialog is closed by onActivityResult, onPayFailed, onPayCancelled or
				// onPayVerifying.
				showProgressDialog(getResources().getString(R.string.global_loading));
				unionPayTask = new UnionPay(OrderActivity.this,
						new UnionPayParams(getApplicationContext(), Session
								.getSid(), "", orderMoney));
				unionPayTask.setListener(OrderActivity.this);
				unionPayTask.start();
			}
		});
		payButtons.setCardPayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastClick()) {
					return;
				}
				com.c.a.c_2.a(OrderActivity.this, "Payfor_XX");
				// The uid and user key are read from Session at tap time and passed to pay, not to
				// CardPayParams.
				CardPay cardPay = new CardPay(OrderActivity.this,
						new CardPayParams());
				cardPay.setListener(OrderActivity.this);
				cardPay.pay(Session.getUid(), Session.getUserKey());
			}
		});
		payButtons.setWXPayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				com.c.a.c_2.a(OrderActivity.this, "Payfor_WX");
				// WeChat pay runs only when the configured "domain" property equals this fixed
				// value; any other value gets a toast. An empty orderMoney does nothing.
				if ("@school.example".equals(ConfigManager.getInstance().getProperties()
						.get("domain"))) {
					if (!TextUtils.isEmpty(orderMoney)) {
						// 注册微信支付结果的广播
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction(activity.getPackageName()
								+ ".action.WXPayResult");
						// Removes the previous receiver, so repeated taps never leave several
						// receivers listening for the same action.
						if (payResultReceiver != null) {
							LocalBroadcastManager.getInstance(getApplicationContext())
									.unregisterReceiver(payResultReceiver);
						}
						payResultReceiver = new WxPayResultReceiver();
						LocalBroadcastManager.getInstance(
								getApplicationContext())
								.registerReceiver(payResultReceiver, intentFilter);
						// The request URL is the "courseapi" property followed by the
						// "WX_PAY_REQUEST" property. Both are read from ConfigManager on every
						// tap.
						String wxappid = ConfigManager.getInstance().getProperties()
								.getProperty("wxappid");
						String courseapi = ConfigManager.getInstance().getProperties()
								.getProperty("courseapi");
						String WX_PAY_REQUEST = ConfigManager.getInstance().getProperties()
								.getProperty("WX_PAY_REQUEST");
						String PERSONAL_KEY = ConfigManager.getInstance().getProperties()
								.getProperty("PERSONAL_KEY");
						// Disables the WeChat button and shows the dialog while the request runs,
						// and restores both in onFinish. This keeps a second request from starting
						// meanwhile.
						WxPayCallback callback = new WxPayCallback() {
							@Override
							public void onStart() {
								payButtons.wxPayBtn.setClickable(false);
								showProgressDialog(getResources().getString(
										R.string.global_loading));
							}

							@Override
							public void onFinish() {
								payButtons.wxPayBtn.setClickable(true);
								dismissProgressDialog();
							}
						};
						String deviceID = DeviceUtil
								.getDeviceId(activity);
						String cardNumber = AppPreference.getInstance()
								.getCardNumber();
						String infoID = AppPreference.getInstance()
								.getInfoId();
						// All values are passed positionally as strings, so their order must match
						// what WxPayTask reads. The result comes back later through the broadcast,
						// not this callback.
						new WxPayTask(
								getApplicationContext(), wxappid, callback)
								.execute(courseapi + WX_PAY_REQUEST,
										PERSONAL_KEY, Session.getSid(),
										orderMoney, infoID, "1", deviceID,
										cardNumber);
					}
				} else {
					Toast.makeText(activity, "暂不支持微信支付", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		payButtons.setFQPayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						FQPayWebActivity.class);
				intent.putExtra("orderMoneyStr", orderMoney);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void findViews() {
		orderWidget = (OrderWidget24) findViewById(R.id.order_view);
		payButtons = (PayBtnsBar) findViewById(R.id.paybtnbar);
		// 设置titlebar样式
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		leftButton = (TextView) findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);

		ViewUtil.expandTouchArea(leftButton, 0, 0, 0, 100);

		titleView = (TextView) findViewById(R.id.titlebarTextView);
		titleView.setText("去交费");
		titleView.setVisibility(View.VISIBLE);

		contentView = findViewById(R.id.content);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading);
		loadErrLayout = (LoadErrLayout) findViewById(R.id.loading_err);
	}

	@Override
	protected void initData() {
		// Must run before any request, because loadOrder and the click handlers pass this field as
		// context.
		activity = this;
	}

	/**
	 * 优惠卷json字符串
	 */
	private String buildVoucherJson(List<Voucher> voucher) {
		// Returns null for a null or empty list, or if building the JSON throws. Two vouchers give
		// {"voucherList":[{"voucherID":..,"isUse":..},{..}]}.
		JSONObject jsonObject = null;
		JSONArray array = null;
		String voucherJson = null;
		try {
			if (voucher != null && voucher.size() > 0) {
				JSONObject obj = new JSONObject();
				array = new JSONArray();
				for (Voucher item : voucher) {
					jsonObject = new JSONObject();
					jsonObject.put("voucherID", item.getVoucherID());// 优惠卷id
					jsonObject.put("isUse", item.getIsUse());// 优惠卷选择情况
					array.put(jsonObject);
				}
				obj.put("voucherList", array);
				voucherJson = obj.toString();
				Log.i("request", "优惠券json串=" + voucherJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return voucherJson;
	}

	/**
	 * 显示内容
	 */
	private void showContent() {
		// The three panes are exclusive: each show method makes one visible and hides the other
		// two.
		loadErrLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示加载中
	 * 
	 * @param text
	 *            加载中提示
	 */
	private void showLoading(String text) {
		// A null text falls back to the global_loading string resource.
		if (text == null)
			loadingLayout.setLoadText(R.string.global_loading);
		else
			loadingLayout.setLoadText(text);

		loadErrLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}

	/**
	 * 关闭加载对话框
	 */
	private void dismissProgressDialog() {
		if (activity != null) {
			if (progressDialog != null) {
				// Nulling the field after cancel lets the next showProgressDialog create a new
				// dialog.
				progressDialog.cancel();
				progressDialog = null;
			}
		}
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param text
	 *            加载中提示
	 */
	private void showProgressDialog(String text) {
		if (activity != null) {
			// An existing dialog is cancelled first, so dialogs never stack.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = DialogUtil.createProgressDialog(this, text);
			progressDialog.show();
		}
	}

	/**
	 * 显示加载错误页面
	 * 
	 * @param text
	 *            错误提示
	 */
	private void showLoadError(String text) {
		loadErrLayout.setRetryClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry re-reads the Intent extra rather than trusting the current field.
				selectCourse = getIntent()
						.getStringExtra("selectCourse");
				if (!"".equals(selectCourse) && selectCourse != null) {
					loadOrder(selectCourse); // 加载订单数据
				} else {
					showLoadError(null);
				}
			}
		});
		loadErrLayout.setLoadImage(R.drawable.load_err);
		if (text == null)
			loadErrLayout.setErrText(R.string.global_loading_error_retry);
		else
			loadErrLayout.setErrText(text);

		loadErrLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
	}

	/**
	 * 显示开通课程提示对话框
	 */
	private void showOpenCourseDialog(String courseTitle) {
		// Built once and reused. It cannot be cancelled, so the "我的课程" button is the only way out.
		if (openCourseDialog == null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(courseTitle);
			dialog.setCancelable(false);
			dialog.setNegativeButton("我的课程", finishOrderListener);
			openCourseDialog = dialog.create();
		}
		openCourseDialog.show();
	}

	/**
	 * 保存选择课程到user_course
	 */
	private void saveSelectedCourses() {
		ShoppingDbHelper dbManager = new ShoppingDbHelper(
				this);
		// Clears the subject and course tables and this user's user_course rows, then stores one
		// row per non-empty ID with an empty name. For example, "101,,102" splits into three
		// parts, and two rows are saved.
		dbManager.clearTable("subject");
		dbManager.clearTable("course");
		((BaseDbHelper) dbManager).delete("user_course", "uid=?",
				new String[] { Session.getUid() });
		if (!TextUtils.isEmpty(selectCourse)) {
			CourseDao courseDao = new UserCourseDao(this,
					Session.getUid());
			String[] courseIds = selectCourse.split(",");
			if (courseIds != null) {
				for (String courseId : courseIds) {
					if (!TextUtils.isEmpty(courseId)) {
						UserCourse item = new UserCourse();
						item.setCourseId(courseId);
						item.setName("");
						courseDao.save(item);
					}
				}
			}
		}
		// Success is routed through message 15, which shows the content pane and the opened
		// dialog. Failure shows the fault dialog at once.
		BoughtCourseTask queryTask = new BoughtCourseTask(
				new BoughtCourseParams(Session.getSid(),
						AppUtil.getVersionName(getApplicationContext()), "1"));
		queryTask.setListener(new BoughtCourseTask.Listener() {
			@Override
			public void onSuccess(Object result) {
				handler.sendEmptyMessage(15);
			}

			@Override
			public void onFailure(Object result) {
				showContent();
				showCourseFaultDialog(R.string.course_subject_fault);
			}
		});
		queryTask.start();
	}

	/**
	 * 稍后检查一下开通状态
	 */
	private void scheduleStatusCheck() {
		// Each call posts another message 10 after 1800 ms; onDestroy removes any still pending.
		Message msg = new Message();
		msg.what = 10;
		handler.sendMessageDelayed(msg, 1800L);
	}

	/**
	 * 课程没开通or开通错误的对话框
	 */
	private void showCourseFaultDialog(int stringId) {
		// Cached like openCourseDialog, so the title from the first stringId stays even if a later
		// call passes another one.
		if (courseFaultDialog == null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(stringId);
			dialog.setCancelable(false);
			dialog.setNegativeButton("我的课程", finishOrderAppListener);
			courseFaultDialog = dialog.create();
		}
		courseFaultDialog.show();
	}

	/**
	 * 以下关于业务的都是回调接口实现
	 */
	@Override
	public void onOrderLoaded(Object result) {
		showContent();
		if (result != null) {
			OrderInfo order = (OrderInfo) result;
			if (order != null) {
				// Pay mode 1 hides the third-party payment buttons before the order data is shown.
				if (order.getPayMode() == 1) {
					payButtons.hideThirdPartyPay();
				}
				orderWidget.setData(order);
				orderMoney = order.getOrderMoney();
				// "0.00" parses to 0.0 and selects free mode, while "12.5" selects pay mode. A
				// null or empty amount changes neither mode.
				if (!"".equals(orderMoney) && orderMoney != null) {
					double price = Double.parseDouble(orderMoney);
					if (price == 0.0) {
						payButtons.setFreeMode();
					} else {
						payButtons.setPayMode();
					}
				}
			}
		}
	}

	@Override
	public void onPayVerifying() {
		// Closes the dialog, then shows the opening-course state, which schedules the status
		// check.
		dismissProgressDialog();
		showOpeningCourse();
	}

	@Override
	public void onPayCancelled() {
		dismissProgressDialog();
	}

	@Override
	public void onOrderLoadFailed(Object result) {
		// showContent runs first, but showLoadError then hides the content, so the error pane with
		// buy_order_fault is what remains.
		showContent();
		showLoadError(getResources().getString(R.string.buy_order_fault));
	}

	@Override
	public void onPayFailed() {
		dismissProgressDialog();
		showPayError();
	}

	@Override
	public void onPayPending() {
		// Pending and opening results take the same path as verifying, but without dismissing the
		// progress dialog.
		showOpeningCourse();
	}

	@Override
	public void onPayError() {
		showPayError();
	}

	@Override
	public void onPayOpening() {
		showOpeningCourse();
	}

	@Override
	public void onPayRequestError() {
		showPayError();
	}

	/**
	 * 显示开通中界面
	 */
	private void showOpeningCourse() {
		// showContent runs first, but showLoading then hides the content, so the loading pane with
		// buy_opening_course ends up visible.
		showContent();
		showLoading(getResources().getString(R.string.buy_opening_course));
		// 稍后检查一下开通状态
		scheduleStatusCheck();
	}

	/**
	 * 支付失败
	 */
	private void showPayError() {
		// Restores the content pane and leaves the order on screen so the user can choose another
		// payment.
		showContent();
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.buy_pay_error),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRetryOrder() {
		showContent();
		// Unlike the error pane's retry, this reuses the current selectCourse field.
		if (!"".equals(selectCourse) && selectCourse != null) {
			loadOrder(selectCourse); // 加载订单数据
		} else {
			showLoadError(null);
		}
	}

	@Override
	public void onLoadStarted() {
		showContent();
	}

	@Override
	protected void release() {
	}

	/**
	 * 获取银联返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理银联手机支付控件返回的支付结果
		if (data == null) {
			// Results without extras are ignored. Only a "pay_result" value matters below.
			return;
		}
		Bundle bundle = data.getExtras();
		String pay_result = bundle.getString("pay_result");
		if (pay_result != null) {
			dismissProgressDialog();
			// "success" starts server-side verification, which reports back through the listener.
			// "fail" and "cancel" both go to onPayFailed, and any other value only closes the
			// dialog.
			if (pay_result.equalsIgnoreCase("success")) {
				showLoading(getResources().getString(R.string.buy_verify_union));
				unionPayTask.verify();
			} else if (pay_result.equalsIgnoreCase("fail")) {
				onPayFailed();
			} else if (pay_result.equalsIgnoreCase("cancel")) {
				onPayFailed();
			}

		}
	}

	/**
	 * Handles the local broadcast sent under the "<package>.action.WXPayResult" action. It reuses
	 * showOpeningCourse and showPayError, the same as the other payment methods.
	 */
	class WxPayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
							activity.getPackageName()
									+ ".action.WXPayResult")) {
				// A missing "WXPayResult" extra defaults to false and is treated as failure.
				if (intent.getBooleanExtra("WXPayResult", false)) {
					showOpeningCourse();
				} else {
					showPayError();
				}
				// Unregistering after handling allows only one result per registration. The next
				// WeChat tap registers a new receiver.
				if (payResultReceiver != null) {
					LocalBroadcastManager.getInstance(getApplicationContext())
							.unregisterReceiver(payResultReceiver);
				}
			}
		}
	}
}
