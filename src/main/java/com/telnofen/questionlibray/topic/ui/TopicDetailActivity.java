/*
 * Shows one topic's detail screen. A header holds the image, name, introduction, follower count
 * and follow button, and a container below holds either a "newest" or a "hottest" question-list
 * fragment. start passes the topic id and name as intent extras. loadTopicDetail reads them on
 * every load, checks the network, builds the request presenter once and reissues it; its callback
 * fills the header and wires the follow toggle. A follow change updates the cached topicDetail and
 * posts REFRESH_TOPIC_ITEM, while an incoming EVENT_BUS_FROM_QUESTION_FOR_REFRESH event reloads
 * the header, with EventBus registered in init and unregistered in release.
 */
package com.telnofen.questionlibray.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.ask.ui.AskTeacherListActivity;
import com.telnofen.questionlibray.common.BaseModelFragmentActivity;
import com.telnofen.questionlibray.common.helper.AttentionHelper;
import com.telnofen.questionlibray.common.helper.GlideUtil;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.mine.ui.EditPersonalInfoActivity;
import com.telnofen.questionlibray.topic.api.TopicApiType;
import com.telnofen.questionlibray.topic.request.presenter.DataRequestPresenter;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.entity.TopicDetailBean;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.fragment.TopicQuestionFlagFragment;
import com.telnofen.questionlibray.topic.fragment.TopicQuestionFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 话题详情界面
 * 
 */
public class TopicDetailActivity extends BaseModelFragmentActivity implements View.OnClickListener {

	/** 请求该话题Id所对应的的话题详情的接口对象 **/
	private DataRequestPresenter<TopicDetailBean> topicDetailRequest;
	/**
	 * Last successfully parsed detail, shared by the data callback and the follow button's click
	 * handler, which reads and flips its attention flag.
	 */
	private TopicDetailBean topicDetail = null;

	/**
	 * Returns null; the layout supplies its own back button and title view instead.
	 */
	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	/**
	 * 从话题列表详情跳转到本详情（开始本Activity）
	 * 
	 * @param context
	 * @param topicID
	 *            话题id
	 * @param topicName
	 *            话题名称
	 */
	public static void start(Context context, String topicID, String topicName) {
		// An empty id starts nothing, so callers get no screen rather than one that can never
		// load; topicName may still be empty.
		if (StringUtil.isNotEmpty(topicID)) {
			Intent intent = new Intent(context, TopicDetailActivity.class);
			intent.putExtra("topicId", topicID);
			intent.putExtra("topicName", topicName);
			context.startActivity(intent);
		}
	}

	/**
	 * 设置Content
	 */
	@Override
	protected void setContentView() {
		setContentView(QuestionResources.LayoutIds.activity_topic_detail);
	}

	/**
	 * 初始化FragmentManager、加载话题详情并注册EventBus
	 */
	@Override
	protected void init() {
		initFragmentManager();
		// Loading reads the intent extras and needs errorView and loadingView, which it touches
		// straight away.
		loadTopicDetail();
		//注册EventBus
		EventBus.getDefault().register(this);
	}

	/** 无网络的错误界面 **/
	private void showNoNetwork(boolean flag) {
		// The retry button is shown only when flag is true; tapping it reruns the whole load,
		// including the network check.
		errorView.showErrorIcon(true);
		errorView.setRetryVisible(flag);
		errorView.setErrorText(getString(QuestionResources.StringRes.noNetWork));
		errorView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入话题详情页的重新检测网络的事件
				loadTopicDetail();
			}
		});
	}

	/** 是否有网络连接，没有网络连接的错误界面 **/
	private boolean checkNetwork() {
		// Returns true when there is no connection, so callers proceed only on false; in that case
		// the loading view is hidden and the error view takes over.
		boolean hasError = false;
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			loadingView.hideView();
			errorView.setErrorText("网络异常");
			showNoNetwork(true);
			hasError = true;
		}
		return hasError;
	}

	/**
	 * Built only when both id and name are present; the ask popups pass it on as "TopicLibBean"
	 * only when it is non-null.
	 */
	private TopicLibBean topicLib;

	/** 加载话题详情 **/
	private void loadTopicDetail() {
		// The id is reread from the intent on each call, so an event-driven reload always targets
		// the topic this screen was opened for.
		topicId = getIntent().getStringExtra("topicId");
		String topicName = getIntent().getStringExtra("topicName");
		// If only the id is present, topicLib keeps whatever an earlier call set, which is null on
		// a first load.
		if(!TextUtils.isEmpty(topicId)&&!TextUtils.isEmpty(topicName)){
			topicLib = new TopicLibBean();
			topicLib.setTopicID(topicId);
			topicLib.setTopicName(topicName);
		}
		if (!TextUtils.isEmpty(topicId)) {
			if (!checkNetwork()) {
				// The presenter and its callback are created once; later loads, such as retries
				// and refresh events, only reissue the request below.
				if (topicDetailRequest == null) {
					RequestParams attentionCountParams = TopicApiType.GetTopicDetail;
					attentionCountParams.addParam("topicId", String.valueOf(topicId));
					topicDetailRequest = new DataRequestPresenter<>(attentionCountParams, new DataCallback<TopicDetailBean>() {
						@Override
						public void buildDataCallBack(DataResult<TopicDetailBean> data) {
							loadingView.hideView();
							errorView.hideView();
							// 获取数据
							List<TopicDetailBean> result = data.getData();
							// An empty or null result leaves topicDetail untouched, so a reload
							// that returns nothing still renders the detail from an earlier load.
							if (result != null && !result.isEmpty()) {
								topicDetail = result.get(0);
							}
							// Only a detail whose code is "1" is rendered; any other code, or no
							// detail at all, shows the error view with retry.
							if (topicDetail != null && "1".equals(topicDetail.getCode())) {
								// 话题头像
								if (!TextUtils.isEmpty(topicDetail.getHeadUrl())) {
									// The last argument is the drawable passed to the image loader
									// alongside the URL; a missing URL sets the default image
									// directly instead.
									GlideUtil.loadImage(context, headerImage, topicDetail.getHeadUrl(),QuestionResources.DrawableIds.p_mrt_bg2_2);
								} else {
									headerImage.setImageResource(QuestionResources.DrawableIds.sy_dzs_image_mr);
								}
								// 话题介绍
								introductionView.setText(topicDetail.getTopicIntroduction());
								// 话题名称
								titleView.setText("#" + topicDetail.getTopicName() + "#");
								// 话题关注状态
								if ("1".equals(topicDetail.getIsAttention())) {
									attentionButton.setText("已关注");
								} else {
									attentionButton.setText("+ 关注");
								}
								// 点击关注/取消关注
								attentionButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View view) {
										// Unauthenticated users get no request; whatever
										// checkLoggedIn does beyond returning false is left to
										// UserSession.
										if (!UserSession.checkLoggedIn()) {
											return;
										}
										if (focusTopicHelper == null) {
											focusTopicHelper = new AttentionHelper();
										}
										// The current flag decides the direction of the request:
										// true asks focusTopic to unfollow, false to follow.
										boolean isAttention = "1".equals(topicDetail.getIsAttention());
										// Disabling the button blocks repeated taps while the
										// request is in flight; both onSuccess and onError
										// re-enable it.
										view.setEnabled(false);
										focusTopicHelper.focusTopic(isAttention, topicId,
												new WeakReference<Context>(context), new AttentionHelper.FocusCallback() {
													@Override
													public void onSuccess(FocusTopicBean object) {
														view.setEnabled(true);
														// The toggle branches on the cached flag rather than
														// on the response, so the flag and label simply
														// invert. For example, "1" becomes "0" and the label
														// becomes + 关注.
														if ("1".equals(topicDetail.getIsAttention())) {
															//取消关注
															topicDetail.setIsAttention("0");
															// The response object is stamped with the new state
															// before being posted, so list screens receive the
															// state after the change.
															object.setIsAttention("0");
															attentionButton.setText("+ 关注");
															//通知话题列表界面刷新
															EventBus.getDefault().post(object, "REFRESH_TOPIC_ITEM");
														} else {
															//关注
															topicDetail.setIsAttention("1");
															object.setIsAttention("1");
															attentionButton.setText("已关注");
															//通知话题列表界面刷新
															EventBus.getDefault().post(object, "REFRESH_TOPIC_ITEM");
														}
														//更新关注人数
														topicDetail.setAttentionCount(object.getAttentionCount()+"");
														attentionCountView.setText(topicDetail.getAttentionCount()+"人关注");
													}

													@Override
													public void onError() {
														// A failed request only re-enables the button,
														// leaving the flag, label and count as they were.
														view.setEnabled(true);
													}
												});
									}
								});
								// 设置关注人数
								attentionCountView.setText(topicDetail.getAttentionCount() + "人关注");
								Log.d(logTag, "buildDataCallBack: " + topicDetail.getIsAttention());
							} else {
								// A non-success code reuses the no-network error view with a retry
								// that reloads the detail.
								showNoNetwork(true);
							}
						}
					}, 0);
				}

				// 添加获取数据接口任务
				TopicApiType.GetTopicDetail.addParam("topicId", String.valueOf(topicId));
				// The loading view is shown right after the request is issued; the callback hides
				// it together with the error view.
				topicDetailRequest.request();
				// 正在加载的状态界面
				loadingView.showView();
			}
		}

	}

	/**
	 * Hosts the two question-list fragments and is needed by switchFragment, so
	 * initFragmentManager must run before updateUI.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Anchor for both popups, which are shown centered over it.
	 */
	private View rootView;

	private void initFragmentManager() {
		fragmentManager = getSupportFragmentManager();
	}

	private String topicId;
	private TextView titleView;
	private ImageView headerImage;
	private TextView questionButton;
	private TextView attentionButton;
	private TextView newTab;
	private TextView hotTab;
	private TextView introductionView;
	private ImageView backButton;
	private PopupWindow loginPopup;
	private PopupWindow questionPopup;
	private AttentionHelper focusTopicHelper;
	private TextView attentionCountView;

	/**
	 * 根据ID来查找到对应的控件
	 */
	@Override
	protected void findViews() {
		// Each lookup must succeed before setListeners and the data callback run, since both use
		// these views without null checks.
		rootView = findViewById(QuestionResources.IdRes.activity_topic_detail);// 根布局
		backButton = (ImageView) findViewById(QuestionResources.IdRes.iv_topic_back);// 返回按钮
		headerImage = (ImageView) findViewById(QuestionResources.IdRes.iv_topic_header);// 话题图片
		attentionButton = (TextView) findViewById(QuestionResources.IdRes.bt_topic_header);// 话题底部关注按钮
		titleView = (TextView) findViewById(QuestionResources.IdRes.topic_detail_title);// 话题标题名称
		newTab = (TextView) findViewById(QuestionResources.IdRes.tv_topic_header_new);// 最新Tab
		hotTab = (TextView) findViewById(QuestionResources.IdRes.tv_topic_header_hot);// 最热Tab
		attentionCountView = (TextView) findViewById(QuestionResources.IdRes.tv_topic_header_count);// 话题关注人数
		questionButton = (TextView) findViewById(QuestionResources.IdRes.tv_topic_question_header);// 专属提问按钮
		introductionView = (TextView) findViewById(QuestionResources.IdRes.tv_topic_detail_introduction);// 话题描述

	}

	/**
	 * 接收到消息后处理
	 */
	@Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
	public void onReciverRefresh(String refresh) {
		// The string payload is ignored; any post with this tag reloads the header, and
		// onReciverRefresh is public so EventBus can invoke it.
		loadTopicDetail();
	}

	/**
	 * 绑定监听器
	 */
	@Override
	protected void setListeners() {
		// The tab, back and ask buttons all route to this activity's onClick, which tells them
		// apart by view id.
		newTab.setOnClickListener(this);// 最新Tab
		hotTab.setOnClickListener(this);// 最热Tab
		backButton.setOnClickListener(this);//返回键
		questionButton.setOnClickListener(this);//提问按钮
		attentionButton.setOnClickListener(this);//关注按钮
	}

	/**
	 * 页面视图加载
	 */
	@Override
	protected void updateUI() {
		//默认加载最新的
		switchFragment(TopicQuestionFragment.class);
	}

	/**
	 * 注销EventBus
	 */
	@Override
	protected void release() {
		// Pairs with the register call in init, so this activity receives no further events once
		// released.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Ask button: a logged-in non-professor gets the popup leading to personal info editing,
		// while a professor gets the popup of ask types.
		if (view.getId()==QuestionResources.IdRes.tv_topic_question_header){//提问按钮
			if (!UserSession.checkLoggedIn()){
				return;
			}
			if (!UserSession.isProfessor){
				//展示跳转专家弹窗
				showLoginPopup();
			}else{
				//展示提问弹窗
				showQuestionPopup();
			}
		}else if (view.getId() == QuestionResources.IdRes.tv_pop_finish) {// 展示跳转专家弹窗中的完成认证按钮
			// Opens personal info editing without dismissing the popup, so it is still showing
			// when the user returns.
			EditPersonalInfoActivity.start(this);
		} else if (view.getId() == QuestionResources.IdRes.tv_pop_cancel) {// 展示跳转专家弹窗中的取消按钮
			loginPopup.dismiss();
		} else if (view.getId() == QuestionResources.IdRes.question_bounty_pop) {

		} else if (view.getId() == QuestionResources.IdRes.question_expert_pop) {//专家提问按钮
			// Expert question: the topic is attached when known, then the popup is closed after
			// the activity starts.
			Intent intent = new Intent(TopicDetailActivity.this, AskTeacherListActivity.class);// 跳到专家提问
			if (topicLib!=null){
				intent.putExtra("TopicLibBean",topicLib);
			}
			startActivity(intent);
			questionPopup.dismiss();
		} else if (view.getId() == QuestionResources.IdRes.question_free_pop) {// 免费提问按钮
			Intent intent = new Intent(TopicDetailActivity.this, AskMainActicity.class);// 跳到免费转换
			// Free question: the AskInfo type "ask_free" tells AskMainActicity which ask mode to
			// open.
			AskInfo askInfo = new AskInfo();
			askInfo.setAskType("ask_free");
			intent.putExtra("AskContent", askInfo);
			if (topicLib!=null){
				intent.putExtra("TopicLibBean",topicLib);
			}
			startActivity(intent);
			questionPopup.dismiss();
		} else if (view.getId() == QuestionResources.IdRes.question_cancel_pop) {// 提问弹窗取消按钮
			questionPopup.dismiss();
		} else if (view.getId() == QuestionResources.IdRes.tv_topic_header_new) {// 最新Tab
			// Tab highlighting is set here by hand. For example, tapping the hot tab colors it
			// main_color, grays the new tab, and shows the flag fragment.
			newTab.setTextColor(getResources().getColor(QuestionResources.ColorRes.main_color));
			hotTab.setTextColor(getResources().getColor(QuestionResources.ColorRes.text_color_555555));
			switchFragment(TopicQuestionFragment.class);
		} else if (view.getId() == QuestionResources.IdRes.tv_topic_header_hot) {// 最热Tab
			hotTab.setTextColor(getResources().getColor(QuestionResources.ColorRes.main_color));
			newTab.setTextColor(getResources().getColor(QuestionResources.ColorRes.text_color_555555));
			switchFragment(TopicQuestionFlagFragment.class);
		} else if (view.getId() == QuestionResources.IdRes.iv_topic_back) {//返回键
			// The back icon behaves like the system back button.
			onBackPressed();
		}
	}

	/**
	 * Fragment currently shown in the container; switchFragment hides it when a different class is
	 * requested.
	 */
	private Fragment curFragment;

	private void switchFragment(Class<? extends Fragment> cls) {
		// Asking for the class already shown does nothing, so repeated taps on the active tab
		// create no transactions.
		if (curFragment != null && curFragment.getClass().equals(cls)) {
			return;
		}
		FragmentTransaction trasntion = fragmentManager.beginTransaction();
		// Fragments are tagged by simple class name, so each class is created once and later only
		// shown or hidden, which keeps its state.
		Fragment fragment = fragmentManager.findFragmentByTag(cls.getSimpleName());
		if (fragment == null) {
			try {
				// Created by reflection, so each fragment class needs a public no-argument
				// constructor.
				fragment = cls.newInstance();
				//给TopicQuestionFragment或者TopicQuestionFlagFragment设置数据
				if (!TextUtils.isEmpty(topicId)){
					Bundle bundle=new Bundle();
					bundle.putString("topicId",topicId);
					fragment.setArguments(bundle);
				}
				trasntion.add(QuestionResources.IdRes.fl_topic_detail, fragment, cls.getSimpleName());
				if (curFragment != null) {
					trasntion.hide(curFragment);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			trasntion.show(fragment);
			if (curFragment != null) {
				trasntion.hide(curFragment);
			}

		}
		// One commit covers both the add or show and the hide of the previous fragment.
		trasntion.commit();
		curFragment = fragment;
	}

	/**
	 * 展示跳转专家的弹窗
	 */
	private void showLoginPopup() {
		// The popup is built on first use and reused afterwards, so its listeners and background
		// are set only once.
		if (loginPopup != null) {
			loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		} else {
			View contentView = LayoutInflater.from(TopicDetailActivity.this).inflate(QuestionResources.LayoutIds.topic_login_pop, null);
			loginPopup = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			loginPopup.setContentView(contentView);
			// 点击空白处消失
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					loginPopup.dismiss();
					return true;
				}
			});
			// Both buttons route to this activity's onClick, matched by tv_pop_finish and
			// tv_pop_cancel.
			contentView.findViewById(QuestionResources.IdRes.tv_pop_finish).setOnClickListener(this);
			contentView.findViewById(QuestionResources.IdRes.tv_pop_cancel).setOnClickListener(this);
			loginPopup.update();
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(getResources().getColor(QuestionResources.ColorRes.trans_nine));
			// A background drawable is set together with outside-touchable and focusable, which
			// lets the popup take key events and respond to outside touches.
			loginPopup.setBackgroundDrawable(dw);
			loginPopup.setOutsideTouchable(true);
			// 自定义获取集点
			loginPopup.setFocusable(true);
			// 显示PopupWindow
			loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}

	}

	/**
	 * 展示提问方式弹窗
	 */
	private void showQuestionPopup() {
		// Same lazy build-once pattern as the login popup, with four buttons instead of two.
		if (questionPopup != null) {
			questionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		} else {
			View contentView = LayoutInflater.from(TopicDetailActivity.this).inflate(QuestionResources.LayoutIds.topic_qeustion_pop, null);
			questionPopup = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			questionPopup.setContentView(contentView);
			//点击空白处消失
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					questionPopup.dismiss();
					return true;
				}
			});
			//初始化视图
			contentView.findViewById(QuestionResources.IdRes.question_bounty_pop).setOnClickListener(this);
			contentView.findViewById(QuestionResources.IdRes.question_expert_pop).setOnClickListener(this);
			contentView.findViewById(QuestionResources.IdRes.question_cancel_pop).setOnClickListener(this);
			contentView.findViewById(QuestionResources.IdRes.question_free_pop).setOnClickListener(this);
			questionPopup.update();
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(getResources().getColor(QuestionResources.ColorRes.trans_nine));
			questionPopup.setBackgroundDrawable(dw);
			questionPopup.setOutsideTouchable(true);
			// 自定义获取集点
			questionPopup.setFocusable(true);
			// It is shown centered over rootView at full size, covering the screen with the
			// translucent trans_nine background.
			questionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}

	}
}
