/*
 * Shows a user's profile page: a header built from a profile-detail request, with a paged list of
 * that user's activity items below it. The launch helpers check the uid and type and put them in
 * the Intent. The overridden hooks read these values, build the title bar and list, and request
 * the profile. On success the profile callback binds the header, attaches the list adapter and
 * starts the first list request. Pages are fetched ten at a time through pageOffset, and loadMode
 * decides whether a response replaces the list or is appended to it. EventBus subscribers refresh
 * the page, follow state, question price and counts, and scrolling fades in the title bar.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.helper.AttentionHelper;
import com.telnofen.questionlibray.common.helper.StatusBarUtils;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.common.widget.TitleBar;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.mine.adapter.PersonalDynamicAdapter;
import com.telnofen.questionlibray.common.helper.LoginHelper;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;
import com.telnofen.questionlibray.mine.view.ExpertInfoView;
import com.telnofen.questionlibray.mine.view.PersonalInfoView;
import com.telnofen.questionlibray.topic.dialog.LoadingDialog;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonalActivity extends BaseModelActivity {

	private static String TAG = PersonalActivity.class.getSimpleName();
	private TitleBar titleBar19;
	private LRecyclerView recyclerView;
	private PersonalDynamicAdapter dynamicAdapter;
	private LRecyclerViewAdapter recyclerAdapter;
	private PersonalDetailEntity.UserInfoBean userInfo;
	/**
	 * Offset sent with each list request, as a string. A full reload resets it to 0, and
	 * bindDynamicList raises it by 10 after every full page. onLoadMore treats a value of 0 as
	 * meaning there is nothing more to fetch.
	 */
	private int pageOffset = 0;
	/**
	 * Read from the Intent in findViews. When it is non-empty, the new follow flag is posted to
	 * EventBus under this tag after each successful follow toggle.
	 */
	private String eventTag = null;
	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 1：本人 2：其他用户
	 */
	private int type;
	private PersonalInfoView personalInfoHeader;
	private ExpertInfoView personalPageHeader;
	private FrameLayout titleLayout;
	/**
	 * 加载标记，如果是1就是加载更多，如果是2就是需要清除原有数据
	 */
	private int loadMode = 2;
	/**
	 * Set in init to 220dp plus the status bar height, both in pixels.
	 */
	public int titleBarHeight;
	private AttentionHelper attentionHelper;
	private LoadingDialog loadingHelper;
	private TextView attentionView;
	private TextView payMoneyView;
	private View lineView;
	/**
	 * Last background alpha derived from scrolling, capped at 255. updateTitleStyle compares it
	 * with 50 to choose the title bar's look.
	 */
	private int titleAlpha;
	/**
	 * The same list object is handed to the adapter in findViews, and item clicks index into it to
	 * find the question id.
	 */
	private List<PersonalPageDynamic.DynamicListBean> dynamics = new java.util.ArrayList<>();

	/**
	 * 跳转到个人信息页面
	 *
	 * @param context
	 * @param type    是否是本人，1标示本人,2标示其他用户
	 * @param uid     用户id
	 */
	public static void startPersonalPage(Context context, int type, String uid) {
		// A null or empty uid is only logged, and no page is started.
		if (!StringUtil.isNotEmpty(uid)) {
			Logger.log("faq", TAG + "go2MineActivity: 参数null");
			return;
		}
		// Any type other than 1 or 2 is also rejected by logging and returning.
		if (type != 1 && type != 2) {
			Logger.log("faq", TAG + "go2MineActivity: 参数null");
			return;
		}
		// Opening the signed-in user's own uid always forces type 1, so that user gets the
		// own-page layout even if the caller passed 2.
		if (uid.equals(UserSession.userId)) {
			type = 1;
		}
		// This helper checks the network before launching. The tag variant below launches without
		// that check.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, "网络异常");
			return;
		}
		Intent intent = new Intent(context, PersonalActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	/**
	 * 跳转到个人信息页面
	 *
	 * @param context
	 * @param type     是否是本人，1标示本人,2标示其他用户
	 * @param uid      用户id
	 * @param eventTag 事件标签
	 */
	public static void startPersonalPageWithTag(Context context, String eventTag, int type, String uid) {
		if (!StringUtil.isNotEmpty(uid)) {
			Logger.log("faq", TAG + "go2MineActivity: 参数null");
			return;
		}
		if (type != 1 && type != 2) {
			Logger.log("faq", TAG + "go2MineActivity: 参数null");
			return;
		}
		if (uid.equals(UserSession.userId)) {
			type = 1;
		}
		Intent intent = new Intent(context, PersonalActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("uid", uid);
		intent.putExtra("uid", uid);
		// The tag is read back in findViews. It lets the caller receive the follow state through
		// EventBus after the user toggles it.
		intent.putExtra("eventTag", eventTag);
		context.startActivity(intent);
	}

	@Override
	protected void init() {
		// The title bar is created before the layout. Its view is placed into the fl_title
		// container later, in initTitleBar.
		titleBar19 = new TitleBar(this);
		setContentView(QuestionResources.LayoutIds.mine_activity_home);
		// Registration is paired with the unregister in onDestroy, and it is what lets the
		// @Subscriber methods below receive posts.
		EventBus.getDefault().register(this);
		titleBarHeight = DensityUtils.dip2px(220) + StatusBarUtils.getStatusBarHeight(activity);
		titleBar19.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//是否需要登录
		boolean needLogin = LoginHelper.needLogin();
		// The login screen is launched when needed, but this page keeps loading either way.
		if (needLogin) {
			LoginHelper.login(activity);
		}
	}

	@Override
	protected void findViews() {
		dynamicAdapter = new PersonalDynamicAdapter(this, dynamics);
		// Retry reloads from the first page (loadMode 2) and turns load-more back on.
		dynamicAdapter.setRetryListener(new PersonalDynamicAdapter.OnRetryListener() {
			@Override
			public void onRetry() {
				loadMode = 2;
				loadDynamics();
				recyclerView.setNoMore(false);
				recyclerView.setLoadMoreEnabled(true);
			}
		});
		//1：本人 2：其他用户
		type = getIntent().getIntExtra("type", 2);
		//用户id
		uid = getIntent().getStringExtra("uid");
		//事件标签
		eventTag = getIntent().getStringExtra("eventTag");

		// The list request is not started here. It starts only from the profile callback, once the
		// profile has loaded successfully.
		loadPersonalInfo();
	}

	/**
	 * 加载个人信息
	 */
	private void loadPersonalInfo() {
		// The loading view is shown and the error view hidden first, so a retry starts from a
		// clean state.
		loadingView.showView();
		errorView.hideView();
		//检测网络是否可用，如果不可用，直接提示网络异常
		if (checkNetworkAndShowError()) return;
		DataCallback callback = new DataCallback() {
			@Override
			public void buildDataCallBack(DataResult dataResult) {
				//页面已经销毁则直接返回，不再进行数据内容处理
				if (isActivityDestroyed()) return;
				//隐藏提示信息
				loadingView.hideView();
				//判断是否获取到了信息
				if (isPersonalInfoFailed(dataResult)) return;
				// The result's first data element is taken as the profile entity.
				PersonalDetailEntity personalDetailEntity = (PersonalDetailEntity) dataResult.getData().get(0);
				// A response code of 1 means success. For any other code nothing is bound, and the
				// loading view is already hidden.
				if (personalDetailEntity != null && personalDetailEntity.getCode() == 1) {
					if (personalDetailEntity.getUserInfo() != null) {
						userInfo = personalDetailEntity.getUserInfo();
						bindUserInfo(userInfo);
						// The adapter is attached only after bindUserInfo has added the header,
						// and the list request follows right after.
						recyclerView.setAdapter(recyclerAdapter);
						//请求动态数据
						loadDynamics();
					}
				}
			}
		};
		com.telnofen.questionlibray.mine.model.MineApi.getPersonDetail(uid, callback);
	}

	@Override
	protected void setListeners() {
		loadingHelper = new LoadingDialog(activity);
		initTitleBar();
		loadingHelper = new LoadingDialog(activity);

		// The bottom bar with the follow and price buttons appears only for other users. For type
		// 1 these view fields stay null, which is why the subscribers null-check them.
		if (type == 2) {
			findViewById(QuestionResources.IdRes.rl_info).setVisibility(View.VISIBLE);
			attentionView = (TextView) findViewById(QuestionResources.IdRes.tv_attention);
			payMoneyView = (TextView) findViewById(QuestionResources.IdRes.tv_money);
			lineView = findViewById(QuestionResources.IdRes.v_line);
		}
		initRecyclerView();
		initScrollListener();
	}

	@Override
	public BaseTitleBar createTitleBar() {
		// No base title bar is supplied; the page builds its own with titleBar19 in initTitleBar
		// instead.
		return null;
	}

	@Override
	protected void updateUI() {
		if (type == 2) {
			attentionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (attentionHelper == null) {
						attentionHelper = new AttentionHelper();
					}
					if (userInfo == null) return;
					loadingHelper.showIfActive();
					// The first argument is true when the user is already followed, which tells
					// the helper which way to toggle. The activity is passed through a
					// WeakReference.
					attentionHelper.unfollowExpert(userInfo.getIsAttention() == 1, String.valueOf(userInfo.getUid()), new WeakReference<Context>(activity), new AttentionHelper.AttentionCallback() {
						@Override
						public void onSuccess() {
							loadingHelper.dismissLoading();
							// On success the local flag is flipped between 1 and 0 and the button
							// text is updated. The new flag is then posted under eventTag, if one
							// was given.
							if (userInfo.getIsAttention() == 1) {
								userInfo.setIsAttention(0);
							} else {
								userInfo.setIsAttention(1);
							}
							if (attentionView != null)
								attentionView.setText(userInfo.getIsAttention() == 1 ? "已关注" : "关注");
							if (StringUtil.isNotEmpty(eventTag)) {
								EventBus.getDefault().post(userInfo.getIsAttention(), eventTag);
							}
						}

						@Override
						public void onFailure() {
							loadingHelper.dismissLoading();
						}
					});

				}
			});
			payMoneyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The expert data for the ask screen is copied from the loaded profile, and
					// the ask type is set to "ask_teacher".
					ExpertInfo expertInfo = new ExpertInfo();
					expertInfo.setNickName(userInfo.getNickName());
					expertInfo.setUserId(userInfo.getUid());
					expertInfo.setPayMoney(userInfo.getPayMoney());
					expertInfo.setHeadUrl(userInfo.getHeadUrl());
					expertInfo.setIsAttention(String.valueOf(userInfo.getIsAttention()));
					expertInfo.setSimpleIntroduce(userInfo.getSimpleIntroduce());
					Intent intent = new Intent(PersonalActivity.this, AskMainActicity.class);
					AskInfo askInfo = new AskInfo();
					askInfo.setAskType("ask_teacher");
					intent.putExtra("AskContent", askInfo);
					intent.putExtra("teacher", expertInfo);
					startActivity(intent);
				}
			});
		}

		titleBar19.getTitle_text().setText("");
		// Only on the user's own page does the right button become a 17dp edit icon, aligned
		// right, that opens the profile editor.
		if (type == 1) {
			//如果是自己就显示编辑按钮
			titleBar19.getRight_button().setBackgroundResource(QuestionResources.DrawableIds.btn_edit);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(17), DensityUtils.dip2px(17));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			titleBar19.getRight_button().setLayoutParams(lp);
			titleBar19.getRight_button().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditPersonalInfoActivity.start(PersonalActivity.this);
				}
			});
		}
		recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The click position is shifted down by one before indexing dynamics. For example,
				// position 1 reads dynamics[0]. The size check stops reads past the end of the
				// list.
				if (dynamics != null && dynamics.size() > position - 1) {
					String questionId = dynamics.get(position - 1).getQuestionID();
					Intent intentOne = new Intent(PersonalActivity.this, FaqDetailActivity.class);
					intentOne.putExtra("questionId", questionId);
					startActivity(intentOne);
				}
			}
		});
	}

	@Override
	protected void initExtra() {

	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops EventBus from delivering posts to a destroyed page.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initTitleBar() {
		titleLayout = (FrameLayout) findViewById(QuestionResources.IdRes.fl_title);
		// On KitKat and later the status bar is made translucent. Top padding equal to the status
		// bar height keeps the title below it. Alpha 0 makes the bar fully transparent until
		// scrolling fades it in.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//此处适配沉浸式状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			titleLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
			titleLayout.setBackgroundColor(Color.argb(0, 0, 0, 0xff));
			titleBar19.setBackColor(Color.argb(0, 0, 0, 0xff));
		} else {
			titleLayout.setBackgroundColor(Color.argb(0, 0, 0, 0xff));
			titleBar19.setBackColor(Color.argb(0, 0, 0, 0xff));
		}
		// The bar's view goes into fl_title, the same container that updateTitleAlpha recolours.
		titleLayout.addView(titleBar19.get_view());
	}

	private void initRecyclerView() {
		recyclerAdapter = new LRecyclerViewAdapter(dynamicAdapter);
		recyclerView = (LRecyclerView) findViewById(QuestionResources.IdRes.lrv_mine);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setRefreshProgressStyle(2);
		recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
		recyclerView.setFooterViewColor(QuestionResources.ColorRes.text_color_555555, QuestionResources.ColorRes.text_color_555555,
                QuestionResources.ColorRes.text_line_color);
		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh is a full reload: loadMode 2 resets the offset and replaces the
				// list.
				loadMode = 2;
				loadDynamics();
			}
		});

		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMode = 1;
				// An offset of 0 means no full page has come back yet, so load-more ends the
				// footer and disables itself rather than requesting.
				if (pageOffset != 0) {
					recyclerView.setLoadMoreEnabled(true);
					loadDynamics();
				} else {
					recyclerView.refreshComplete(10);
					recyclerView.setNoMore(false);
					recyclerView.setLoadMoreEnabled(false);
				}
			}
		});
	}

	/**
	 * 根据条件请求服务器的数据
	 */
	private void loadDynamics() {
		//检查网络是否可用
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			recyclerView.refreshComplete(10);
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			return;
		}
		//请求网络数据
		DataCallback callback = new DataCallback() {
			@Override
			public void buildDataCallBack(DataResult dataResult) {
				//页面已经销毁则直接返回，不再进行数据内容处理
				if (isActivityDestroyed()) return;
				// The footer, the adapter's loading state and the refresh spinner are all reset
				// before the result is inspected, so every later return leaves them stopped.
				recyclerView.setNoMore(false);
				dynamicAdapter.hideLoading();
				recyclerView.refreshComplete(10);
				//处理展示逻辑
				if (isDynamicResultEmpty(dataResult)) return;
				//处理动态数据
				handleDynamicResult(dataResult);
			}
		};

		//开始请求数据
		if (loadMode == 2) {
			// A full reload always starts at offset 0. Append mode keeps the offset that
			// bindDynamicList advanced.
			pageOffset = 0;
		} else {
			//检测网络
			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(activity, "请连接网络", Toast.LENGTH_SHORT).show();
				recyclerView.refreshComplete(10);
				recyclerView.setNoMore(false);
				return;
			}
		}
		com.telnofen.questionlibray.mine.model.MineApi.getPersonDynamic(String.valueOf(pageOffset), uid, callback);
	}

	/**
	 * 判断当前页面是否已经销毁了
	 */
	private boolean isActivityDestroyed() {
		// isDestroyed exists only from API 17. On older devices only a null activity counts as
		// destroyed.
		return activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
	}

	/**
	 * 专门处理动态数据结果
	 */
	private void handleDynamicResult(DataResult result) {
		PersonalPageDynamic personalPageDynamic = (PersonalPageDynamic) result.getData().get(0);
		if (personalPageDynamic != null && personalPageDynamic.getCode() == 1) {
			List<PersonalPageDynamic.DynamicListBean> dynamicList = personalPageDynamic.getDynamicList();
			if (isDynamicListEmpty(dynamicList)) return;
			bindDynamicList(dynamicList);
		} else {
			// State 1 is shown for a response code other than 1; isDynamicResultEmpty shows the
			// same state when the request itself fails.
			dynamicAdapter.showState(1);
		}
	}

	/**
	 * 将服务器获取的动态数据列表绑定到recyclerView上
	 */
	private void bindDynamicList(List dynamicList) {
		errorView.setShown(false);
		// Fewer than 10 items marks the last page. For example, at offset 20, a page of 7 items
		// sets no-more and leaves the offset at 20. A page of 10 moves the offset to 30.
		if (dynamicList.size() < 10) {
			recyclerView.setNoMore(true);
		} else {
			pageOffset += 10;
			recyclerView.setNoMore(false);
			recyclerView.setLoadMoreEnabled(true);
		}
		recyclerView.refreshComplete(10);
		// Load-more appends to the list; any other mode replaces its contents.
		if (loadMode == 1) {
			dynamicAdapter.addList(dynamicList);
		} else {
			dynamicAdapter.setList(dynamicList);
		}
	}

	/**
	 * 检查列表数据是否为空
	 */
	private boolean isDynamicListEmpty(List dynamicList) {
		// An empty first page clears the list and shows state 2. An empty later page only marks
		// the footer as having no more.
		if (dynamicList == null || dynamicList.size() <= 0) {
			if (loadMode == 2) {
				dynamicAdapter.clearList();
				dynamicAdapter.showState(2);
			} else {
				recyclerView.setNoMore(true);
			}
			return true;
		}
		return false;
	}

	/**
	 * 判断动态数据结果是否为空
	 */
	private boolean isDynamicResultEmpty(DataResult result) {
		// A failed request shows state 1 in either mode. A successful request with no data shows
		// state 2, but only on a full reload.
		if (!result.isSuccess()) {
			dynamicAdapter.showState(1);
			return true;
		} else if (result.getData() == null || result.getData().size() <= 0) {
			if (loadMode == 2) {
				dynamicAdapter.showState(2);
			}
			return true;
		}
		return false;
	}

	/**
	 * 判断个人信息加载是否失败，如果失败了就显示提示信息
	 */
	private boolean isPersonalInfoFailed(DataResult dataResult) {
		if (!dataResult.isSuccess()) {
			// The error view gets a retry button that reruns the whole profile load.
			showLoadErrorView(true);
			return true;
		}
		return false;
	}

	/**
	 * 检查网络情况
	 */
	private boolean checkNetworkAndShowError() {
		// Returning true makes loadPersonalInfo stop before sending any request, with the loading
		// view hidden and "网络异常" shown.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			loadingView.hideView();
			errorView.setErrorText("网络异常");
			showNetworkErrorView(true);
			return true;
		}
		return false;
	}

	private void showNetworkErrorView(boolean flag) {
		errorView.setShown(true);
		errorView.setRetryVisible(flag);
		// Retry reruns loadPersonalInfo, which on success also reloads the list.
		errorView.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPersonalInfo();
			}
		});
	}

	private void showLoadErrorView(boolean flag) {
		errorView.setShown(true);
		errorView.setRetryVisible(flag);
		errorView.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPersonalInfo();
			}
		});
	}

	private void initScrollListener() {
		recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onScrollUp() {
			}

			@Override
			public void onScrollDown() {
			}

			@Override
			public void onScrolled(int distanceX, int distanceY) {
				// Every scroll step recalculates the title background, while the title text and
				// icons change only when scrolling stops.
				updateTitleAlpha(distanceY);
			}

			@Override
			public void onScrollStateChanged(int newState) {
				updateTitleStyle(newState);
			}
		});
	}

	/**
	 * 根据滑动距离更新title的透明度
	 */
	private void updateTitleAlpha(int distanceY) {
		// The alpha is half the scroll distance, capped at 255. For example, a distance of 100
		// gives 50, and 510 or more gives 255.
		titleAlpha = (int) (distanceY * 0.5);
		if (titleAlpha >= 255) {
			titleAlpha = 255;
		}
		titleLayout.setBackgroundColor(Color.argb(titleAlpha, 255, 255, 255));
	}

	/**
	 * 设置recyclerView滑动后的状态
	 */
	private void updateTitleStyle(int result) {
		// Only state 0 (the list has stopped scrolling) changes the bar. At alpha 50 or more,
		// reached from a distance of 100, it shows the nickname and the other set of back and edit
		// icons.
		if (result == 0) {
			if (titleAlpha >= 50) {
				if (type == 1) {
					titleBar19.getRight_button().setBackgroundResource(QuestionResources.DrawableIds.mine_btn_revise);
				}
				titleBar19.getTitle_text().setText(userInfo.getNickName() + "");
				titleBar19.getLeft_button().setBackgroundResource(QuestionResources.DrawableIds.nav_btn_back_n);
			} else {
				if (type == 1) {
					titleBar19.getRight_button().setBackgroundResource(QuestionResources.DrawableIds.btn_edit);
				}
				titleBar19.getLeft_button().setBackgroundResource(QuestionResources.DrawableIds.old_nav_btn_back_n);
				titleBar19.getTitle_text().setText("");
			}
		}
	}


	/**
	 * 绑定用户信息
	 *
	 * @param userInfo
	 */
	private void bindUserInfo(PersonalDetailEntity.UserInfoBean userInfo) {
		// The page's uid is written into the entity, so later actions such as the follow toggle
		// and the ask screen use that id.
		userInfo.setUid(uid);
		//判断是否是自己的主页
		if (1 == type) {
			// Each header is created and added to the adapter only once. Later reloads, such as a
			// TAG_REFRESH_PERSONAL_PAGE event, just update it with the new data.
			if (personalInfoHeader == null) {
				personalInfoHeader = new PersonalInfoView(this.activity, userInfo);
				recyclerAdapter.addHeaderView(personalInfoHeader.getView());
			} else {
				personalInfoHeader.updateData(userInfo);
			}
		} else {
			// These posts reach this activity's own subscribers below, which store the entity, set
			// the follow button text and set up the price bar.
			EventBus.getDefault().post(userInfo, "TAG_REFRESH_PERSONAL_INFO_ENTITY");
			EventBus.getDefault().post(userInfo.getIsAttention(), "TAG_REFRESH_PERSONAL_PAGE_ATTENTION_STATE");
			// Non-professors send "-1", which setPayMoney treats as the signal to hide the price
			// bar.
			EventBus.getDefault().post(userInfo.getIsProfessor() == 1 ? userInfo.getPayMoney() : "-1", "TAG_REFRESH_PERSONAL_PAGE_PAY_MONEY");
			if (personalPageHeader == null) {
				personalPageHeader = new ExpertInfoView(this.activity, userInfo);
				recyclerAdapter.addHeaderView(personalPageHeader.getView());
			} else {
				personalPageHeader.updateData(userInfo);
			}
		}
	}

	//更新话题数据
	@Subscriber(tag = "TAG_ADD_ATTENTION")
	private void addAttention(int e) {
		// The event value selects the counter: 1 is the topic-follow count and 2 is the follow
		// count.
		updateCount(1, e);
	}

	//更新话题数据
	@Subscriber(tag = "TAG_CANCEL_ATTENTION")
	private void cancelAttention(int e) {
		updateCount(-1, e);
	}

	//刷新界面
	@Subscriber(tag = "TAG_REFRESH_PERSONAL_PAGE")
	private void refreshUI(String e) {
		loadPersonalInfo();
	}

	//刷新界面
	@Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
	private void refreshUIForLogin(String e) {
		// A refresh after login reuses the full profile reload.
		refreshUI(e);
	}

	//刷新关注
	@Subscriber(tag = "TAG_REFRESH_PERSONAL_PAGE_ATTENTION_STATE")
	private void setAttentionAndPayMoney(int isAttention) {
		if (attentionView != null)
			attentionView.setText(isAttention == 1 ? "已关注" : "关注");
	}

	//刷新支付金额
	@Subscriber(tag = "TAG_REFRESH_PERSONAL_PAGE_PAY_MONEY")
	private void setPayMoney(String money) {
		if (payMoneyView != null) {
			// The "-1" posted for non-professors hides the divider and price button. Any other
			// amount shows it as "支付<amount>元向TA提问".
			if (money != "-1") {
				lineView.setVisibility(View.VISIBLE);
				payMoneyView.setVisibility(View.VISIBLE);
				payMoneyView.setText("支付" + money + "元向TA提问");
			} else {
				lineView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
			}
		}
	}

	@Subscriber(tag = "TAG_REFRESH_PERSONAL_INFO_ENTITY")
	private void setUserInfoEntity(PersonalDetailEntity.UserInfoBean userInfo) {
		// In bindUserInfo this is the same object already held. A post from elsewhere replaces the
		// entity that the buttons read.
		this.userInfo = userInfo;
	}

	/**
	 * The counts are stored as strings, so each one is parsed, adjusted by num and written back.
	 * For example, "3" with num -1 becomes "2". A type other than 1 or 2 changes nothing, but the
	 * own-page header is still refreshed.
	 */
	public void updateCount(int num, int type) {
		if (userInfo == null) return;
		switch (type) {
			case 1:
				userInfo.setAttentionTopicCount(String.valueOf(Integer.parseInt(this.userInfo.getAttentionTopicCount()) + num));
				break;
			case 2:
				userInfo.setAttentionCount(String.valueOf(Integer.parseInt(this.userInfo.getAttentionCount()) + num));
				break;
		}
		if (personalInfoHeader != null) {
			personalInfoHeader.updateData(userInfo);
		}
	}
}
