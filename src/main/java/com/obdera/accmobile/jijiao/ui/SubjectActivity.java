/*
 * Shows the learner's current subject with its progress, recent courseware and study time, plus a
 * paged grid of function buttons that open other screens. On start, findViews may first ask the
 * server for the user's state, which can redirect to a web page and finish this screen. Otherwise
 * it runs syncData, whose outcome leads through requestSubjectList, selectSubject and showSubject
 * to requestSubjectInfo, while loadFunctions fills the pager. Every network and background
 * callback only posts a message code to messageHandler, which does the UI work. The shared state
 * is currentSubject, currentCware and subjectList, which that chain fills in before the click
 * handlers use them.
 */
package com.obdera.accmobile.jijiao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.FunctionPagerAdapter;
import com.obdera.accmobile.jijiao.api.DataCallback;
import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.api.SubjectListRequest;
import com.obdera.accmobile.jijiao.api.SubjectPromptRequest;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.data.presenter.FuncsPresenterFactory;
import com.obdera.accmobile.jijiao.data.presenter.UserStatesPresenterFactory;
import com.obdera.accmobile.jijiao.request.ApiRequestBuilder;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Funcs;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.SubjectInfo;
import com.obdera.accmobile.jijiao.entity.UserStates;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.exam.ui.SelectExamActivity;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.DownloadHelper;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.accmobile.jijiao.util.CwarePlayHelper;
import com.obdera.accmobile.jijiao.util.DateUtil;
import com.obdera.accmobile.jijiao.util.SyncDialogHelper;
import com.obdera.accmobile.jijiao.view.CircleView;
import com.obdera.accmobile.jijiao.view.ErrorPopup;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.PromoAlertDialog;
import com.obdera.accmobile.jijiao.view.SubjectPopup;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.data.loader.BuildCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选课界面
 */
@SuppressLint("NewApi")
public class SubjectActivity<S> extends BaseModelActivity implements
		View.OnClickListener {

	/**
	 * Set to this activity in findViews; dialogs, toasts and intents use it, so those calls need
	 * findViews to have run first.
	 */
	private Context context;
	private Region region;

	/**
	 * Subject shown on screen; set by selectSubject, by a pick in the subject popup, or defaulted
	 * to the first list entry when the name is tapped.
	 */
	private Subject currentSubject;
	/**
	 * Last studied courseware of currentSubject, looked up in showSubject; null means
	 * continueStudy opens the course screen instead of playing.
	 */
	private Cware currentCware;

	/**
	 * Copied from PageExtra once in findViews; the logout in showLoadError deletes the login
	 * account for these values, not for later PageExtra values.
	 */
	private String uid;
	private String areaId;
	private ViewPager viewPager;
	private LinearLayout pointGroup;

	/** 圆形进度条 */
	private CircleView progressCircle;
	/** 学习类型 */
	private TextView studyTypeText;
	/** 学习名称 */
	private TextView studyNameText;
	/** 没有历史记录 */
	private TextView noHistoryText;
	/** 课程需求信息 */
	private TextView studyNeedText;
	/** 学习时间 */
	private TextView studyTimeText;
	private TextView studyTimeLenText;

	/** 最近学习 */
	private TextView nearText;
	private TextView nearTagText;

	/** 听课时长 */
	private TextView timeCountText;
	private TextView timeCountTagText;

	private TextView continueText;
	/** 开始学习 */
	private Button startStudyButton;
	/** 底部布局 */
	private LinearLayout bottomLayout;


	/**
	 * Replaced with a new helper on each sync run that finds stored results.
	 */
	private DownloadHelper syncTask;
	/**
	 * Rebuilt in every onResume, so it exists before any play request posted from playVideo.
	 */
	private CwarePlayHelper downloadManager;

	private LinearLayout rootLayout;
	private SubjectInfo subjectInfo;
	private List<VideoChapter> videoChapters;
	private List<Subject> subjectList;
	/**
	 * Built lazily once; the agentID and userId parameters are fixed when it is created, and later
	 * loadFunctions calls reuse them.
	 */
	private FuncsPresenterFactory<S> permissionRequest;
	private UserStatesPresenterFactory<S> userStateRequest;

	private LoadingDialog loadingDialog;
	private ErrorPopup errorPopup;
	/**
	 * Message codes for the end of a course sync; both codes go on to request the subject list,
	 * and they differ only in the banner shown.
	 */
	private final int loadSuccessWhat = 500;
	private final int loadFailWhat = 501;

	private SyncDialogHelper pageStateManager;

	private SubjectPopup subjectPopup;

	/**
	 * True while a subject info request is pending; showSubject skips a new request while it is
	 * set, and the success sync message and a popup pick clear it.
	 */
	private boolean isInfoLoading = false;

	/** 当前选择到了第几页 */
	private int currentPageIndex = 0;

	/**
	 * Runs before findViews, which needs rootLayout to exist before it shows the layout.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.ji_course_new_layout_new);
		rootLayout = (LinearLayout) findViewById(R.id.ll_jijiao);
	}

	@Override
	protected void findViews() {
		context = this;
		// region is null when the launching intent carries none, which later code checks.
		region = (Region) getIntent().getSerializableExtra("region");
		// 上次登录用户恢复
		uid = PageExtra.getUid();
		// Used with uid to look up the logged-in user id for every server request this screen
		// builds.
		areaId = PageExtra.getAreaId();
		// Shows the syncing, success, failure and no-sync banners for syncData and messageHandler.
		pageStateManager = new SyncDialogHelper(SubjectActivity.this);
		// 根据服务端返回的字段：isopenAllFuncs判断下一步操作
		// 两种case：1.进行用户校验；2.展示其余按钮
		if (NetworkUtil.isNetworkAvailable(this) && region != null
				&& "1".equals(region.getIsOpenAllFuncs())) {
			// 进行用户校验
			checkUserState();
		} else {
			// Without the user-state check the layout is made visible at once; on the checked path
			// it stays as the layout file leaves it until the server allows the normal flow.
			rootLayout.setVisibility(View.VISIBLE);
			setupTitleBar();
			// 第一步，同步课程
			syncData(0);
			// 第二步，同步公用功能，设置功能按钮
			loadFunctions();
		}
	}

	/**
	 * The decision order is fixed: missing user info, then buying a study type, then replacing the
	 * default study, then course selection with value 1 leads to a web page; value 2 ends the
	 * screen; otherwise the normal sync starts. A failed request or an empty result ends the
	 * screen with a retry toast.
	 */
	private void checkUserState() {
		// The request and its userId are built only on the first call; later calls run the same
		// request again.
		if (userStateRequest == null) {
			userStateRequest = new UserStatesPresenterFactory<S>(
					RequestType.GET_USERSTATE,
					new BuildCallback<S>() {
						@Override
						public void buildDataCallBack(
								DataResult dataResult) {
							loadingView.hideView();
							if (dataResult.isSuccess()) {
								List list = (List) dataResult
										.getResult();
								if (list != null && list.size() > 0) {
									// The loop body runs once, so at most one of the branches
									// below fires.
									for (int i = 0; i < 1; i++) {
										// Only the first UserStates entry decides the outcome.
										UserStates userStates = (UserStates) list
												.get(0);
										String isNeedAllUserInfo = userStates
												.getIsNeedAllUserInfo();
										String isNeedBuyStudy = userStates
												.getIsNeedBuyStudy();
										String isNeedReplaceDefaultStudy = userStates
												.getIsNeedReplaceDefaultStudy();
										String isNeedSelCourse = userStates
												.getIsNeedSelCourse();
										// Each flag is compared with the string "1", so a null
										// flag counts as not set.
										if ("1".equals(isNeedAllUserInfo)) {
											openH5Page(
													RequestType.ISNEEDALLUSERINFO,
													"修改用户资料", false);
										} else if ("1"
												.equals(isNeedBuyStudy)) {
											openH5Page(
													RequestType.NEEDBUYSTUDY,
													"选购学习类型", false);
										} else if ("1"
												.equals(isNeedReplaceDefaultStudy)) {
											openH5Page(
													RequestType.NEEDREPLACEDEFAULTST,
													"选择默认学习类型", false);
										} else if ("1"
												.equals(isNeedSelCourse)) {
											openH5Page(
													RequestType.NEEDSELCOURSE,
													"选课", false);
										} else if ("2"
												.equals(isNeedSelCourse)) {
											// The listener is set just before finish, and the
											// screen closes right after the toast.
											Toast.makeText(
													SubjectActivity.this,
													"请联系客服配置课程", Toast.LENGTH_LONG)
													.show();
											// 点击返回按钮退出当前界面并返回到首页；
											titleBar.getLeft_button()
													.setOnClickListener(
															SubjectActivity.this);
											finish();
											overridePendingTransition(
													R.anim.ji_anim_left_in,
													R.anim.ji_anim_left_out);
										} else {
											// 同步并获取数据，设置功能按钮
											rootLayout
													.setVisibility(View.VISIBLE);
											setupTitleBar();
											// 第一步，同步课程
											syncData(0);
											// 第二步，同步公用功能，设置功能按钮
											loadFunctions();
										}
									}
								} else {
									Toast.makeText(SubjectActivity.this,
											"请检查网络重试！", Toast.LENGTH_LONG)
											.show();
									finish();
								}

							} else {
								Toast.makeText(SubjectActivity.this,
										"请检查网络重试！", Toast.LENGTH_LONG)
										.show();
								finish();
							}
						}

					});
			// The user id is looked up from the uid and areaId captured in findViews.
			String uId = LocalCacheDao.getLoginUserId(uid,
					areaId);
			// 此处设置用户ID
			userStateRequest.getParams().put(
					"userId", uId);
		}
		userStateRequest.execute();
	}

	/**
	 * With no region the title bar keeps its layout defaults and its buttons get no listener from
	 * this method.
	 */
	private void setupTitleBar() {
		if (region != null) {
			titleBar.getTitle_text().setText(region.getTitle());
			titleBar.getRight_button().setText("同步");
			titleBar.getRight_button().setBackground(null);
			titleBar.getRight_button().setOnClickListener(this);
			titleBar.getLeft_button().setOnClickListener(this);
		}
	}

	/**
	 * isRetSub false is used by the user-state redirects and adds "&pageType=1" to the URL; true
	 * is used by the function buttons and leaves the URL as built. For example, with a built URL
	 * ending in "?userId=7", false sends "?userId=7&pageType=1".
	 */
	private void openH5Page(RequestParams requestType, String title,
			Boolean isRetSub) {
		Intent intent = new Intent(SubjectActivity.this,
				JijiaoH5Activity.class);

		String userId = LocalCacheDao.getLoginUserId(uid, areaId);
		ApiRequestBuilder builder = ApiRequestBuilder.getInstance();
		builder.setUserId(userId);
		// The singleton builder gets this user id just before building, so the URL carries the
		// current login user.
		String url = builder.buildUrl(requestType);
		Bundle extras = new Bundle();
		extras.putSerializable("region", region);
		intent.putExtras(extras);
		if (isRetSub) {
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", url + "&pageType=1");
		}
		intent.putExtra("title", title);
		intent.putExtra("isRetSub", isRetSub);
		// This screen finishes before the web page starts, so returning from it does not come back
		// here.
		closeActivity();
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in,
				R.anim.ji_anim_left_out);
	}

	public void closeActivity() {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setListeners() {
		viewPager = (ViewPager) findViewById(R.id.vp_jj);
		pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);

		startStudyButton = (Button) findViewById(R.id.course_start_study_btn);

		progressCircle = (CircleView) findViewById(R.id.course_new_soure);
		studyTypeText = (TextView) findViewById(R.id.course_new_study_type);
		studyNameText = (TextView) findViewById(R.id.course_new_study_name);
		noHistoryText = (TextView) findViewById(R.id.course_new_nohistory);

		studyNeedText = (TextView) findViewById(R.id.course_new_study_need_info);
		studyTimeText = (TextView) findViewById(R.id.course_new_study_time);
		studyTimeLenText = (TextView) findViewById(R.id.course_new_study_time_len);
		nearText = (TextView) findViewById(R.id.course_new_near);
		nearTagText = (TextView) findViewById(R.id.course_new_near_tag);
		timeCountText = (TextView) findViewById(R.id.course_new_timecount);
		timeCountTagText = (TextView) findViewById(R.id.course_new_timecount_tag);
		continueText = (TextView) findViewById(R.id.course_new_contiue);
		bottomLayout = (LinearLayout) findViewById(R.id.subject_bottom);

	}

	@Override
	protected void updateUI() {

		studyTypeText.setOnClickListener(this);
		studyNameText.setOnClickListener(this);
		continueText.setOnClickListener(this);
		startStudyButton.setOnClickListener(this);
	}

	@Override
	protected void initExtra() {

	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; the
	 * network callbacks and the chapter thread post here instead of touching views.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After a sync the subject list is always requested; only this success path clears
			// isInfoLoading.
			case loadSuccessWhat:
				isInfoLoading = false;
				pageStateManager.dismissSyncDialog();
				pageStateManager.showSyncSuccess();
				// 第一步，获取科目列表
				requestSubjectList();
				break;
			case loadFailWhat:
				pageStateManager.dismissSyncDialog();
				pageStateManager.showSyncFailure();
				// 第一步，获取科目列表
				requestSubjectList();
				break;
			// The list callback has already stored the fresh list in subjectList.
			case 1001:// 获取科目列表成功
				hideLoading();
				// 选择科目
				selectSubject();
				break;
			// The stored local subjects replace the list; with none, the error popup appears, but
			// only while the activity is still alive.
			case 1002:// 获取科目列表失败，选择本地科目
				subjectList = loadLocalSubjects();
				if (subjectList == null || subjectList.size() <= 0) {
					// 本地也没有数据，弹出提示框
					// 判断当前Activity是否关闭
					if (!isDestroyed()) {
						showLoadError();
					}
				} else {
					// 选择科目
					selectSubject();
				}
				break;
			// Posted by the thread in playVideo once videoChapters is loaded; with no chapters the
			// course screen opens instead of the player.
			case 3001:
				ProgressDialogUtil.dismiss(context);
				if (videoChapters != null && !videoChapters.isEmpty()) {

					downloadManager.playCware(currentCware, currentSubject,
							videoChapters);
				} else {
					openCourse();
				}
				break;
			// The alert is shown only when both title and message are non-empty strings.
			case 4001:
				if (!subjectInfo.getTitle().equals("")
						&& !subjectInfo.getMsg().equals("")) {
					showAlert(subjectInfo.getTitle(),
							subjectInfo.getMsg(), subjectInfo.getCanExam());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles a pick in the subject popup; when DateUtil.isSyncDue rejects the subject it stays
	 * unselected and only a toast appears.
	 */
	private DataCallback<Subject> subjectSelectCallback = new DataCallback<Subject>() {
		@Override
		public void onResult(Subject subject) {
			// isInfoLoading is cleared first so showSubject requests info for the new subject even
			// if an earlier request never finished.
			if (DateUtil.isSyncDue(subject)) {
				isInfoLoading = false;
				currentSubject = subject;
				PageExtra.setSubjectID(subject
						.getStudyId());
				showSubject(currentSubject);
			} else {
				ToastUtil.showToast(SubjectActivity.this,
						"该课程已关闭");
			}
		}
	};

	/**
	 * 加载远程功能列表
	 */
	private void setupFunctionPager(List list) {
		// A null list leaves the pager and dots untouched.
		if (list != null) {
			FunctionPagerAdapter adapter = new FunctionPagerAdapter(
					SubjectActivity.this, list);
			// 设置adapter
			viewPager.setAdapter(adapter);

			adapter.setOnFunctionClickListener(new FunctionPagerAdapter.OnFunctionClickListener() {
				@Override
				public void onFunctionClick(View item, int position, String type) {
					// The type string must parse as an integer or Integer.valueOf throws; values
					// outside 1 to 9 do nothing.
					switch (Integer.valueOf(type)) {
					case 1:// 下载课程
						openDownloads();
						break;
					case 2:// 个人信息
						openPersonalInfo();
						break;
					case 3:// 学习记录
						openHistory();
						break;
					case 4:
						openFlow();
						break;
					case 5:// 在线考试
						openExamSelect();
						break;
					case 6:// 选购学习类型
						openH5Page(RequestType.NEEDBUYSTUDY,
								"选购学习类型", true);
						break;
					case 7:// 修改用户资料
						openH5Page(RequestType.ISNEEDALLUSERINFO,
								"修改用户资料", true);
						break;
					case 8:// 申请发票
						openH5Page(RequestType.APPINVOICE, "申请发票",
								true);
						break;
					case 9:// 打印合格证书
						openH5Page(RequestType.APPPRINTCERT, "合格证书",
								true);
						break;
					}
				}
			});

			// Each call adds one more listener to the same pager.
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// 上次背景置灰
					View old_point = pointGroup
							.getChildAt(currentPageIndex);
					// Nothing changes when there is no dot at the old index, and then
					// currentPageIndex is not updated either.
					if (old_point != null) {
						// The old dot shrinks to 6 by 6 and is disabled, which presumably selects
						// the plain state of the dot selector.
						LinearLayout.LayoutParams oldPointParams = new LinearLayout.LayoutParams(
								6, 6);
						oldPointParams.leftMargin = 10;
						oldPointParams.gravity = Gravity.CENTER;
						old_point.setLayoutParams(oldPointParams);
						old_point.setEnabled(false);
						// 背景高光
						View new_point = pointGroup.getChildAt(position);
						// The selected dot grows to 10 by 10, while setupPageIndicators starts the
						// first dot at 8 by 8.
						LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
								10, 10);
						pointParams.leftMargin = 10;
						pointParams.gravity = Gravity.CENTER;
						new_point.setLayoutParams(pointParams);
						new_point.setEnabled(true);
						currentPageIndex = position;
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

			});

			// Dots are rebuilt from the function count after the adapter is set.
			setupPageIndicators(list.size());
		}
	}

	/**
	 * Runs right after syncData and closes any loading dialog open at that moment, including one
	 * opened by requestSubjectList.
	 */
	private void loadFunctions() {
		hideLoading();
		if (permissionRequest == null) {
			permissionRequest = new FuncsPresenterFactory<S>(
					RequestType.GET_PERMISSIONS,
					new BuildCallback<S>() {
						@Override
						public void buildDataCallBack(
								DataResult dataResult) {
							loadingView.hideView();
							if (dataResult.isSuccess()) {
								List<Funcs> list = (List<Funcs>) dataResult
										.getResult();
								if (list != null && list.size() > 0) {
									setupFunctionPager(list);
									for (int i = 0; i < list.size(); i++) {
									}
								} else {
									ToastUtil.showToast(context,
											"获取功能列表失败");
									// An empty or failed result falls back to a built-in set of
									// buttons rather than an empty pager.
									buildFunctions(list != null ? list : new ArrayList<Funcs>());
								}
							} else {
								ToastUtil.showToast(context,
										"获取功能列表失败");
								buildFunctions(new ArrayList<Funcs>());
							}
						}

						// Buttons get ids "1" upward in order: 4 buttons when the region has both
						// exam and simulation set to "0", otherwise 5, the fifth being online
						// exam. A null region therefore gets all 5.
						private void buildFunctions(List<Funcs> list) {
							if (region != null && "0".equals(region
									.getIsExam())
									&& "0".equals(region
											.getIsSimulation())) {
								String[] nameArr = { "下载课程", "个人信息",
										"听课记录", "学习流程" };
								// i runs 1 to 4 so that nameArr[i - 1] covers indexes 0 to 3 and
								// the ids start at "1".
								for (int i = 1; i < 5; i++) {
									Funcs f = new Funcs();
									f.setId(i + "");
									f.setName(nameArr[i - 1]);
									list.add(f);
								}
							} else {
								String[] nameArr = { "下载课程", "个人信息",
										"听课记录", "学习流程", "在线考试" };
								for (int i = 1; i < 6; i++) {
									Funcs f = new Funcs();
									f.setId(i + "");
									f.setName(nameArr[i - 1]);
									list.add(f);
								}
							}
							setupFunctionPager(list);
						}
					});
			// 设置父类id
			if (region != null) {
				permissionRequest.getParams().put("agentID",
						region.getId());
			}
			// 设置userid
			String userId = LocalCacheDao.getLoginUserId(uid,
					areaId);
			permissionRequest.getParams().put(
					"userId", userId);
		}
		// Runs whether the request was just built or reused.
		permissionRequest.execute();
	}

	@Override
	protected void onResume() {
		// Built before super.onResume so the helper exists whenever the screen is in front.
		downloadManager = new CwarePlayHelper(this);
		super.onResume();
	}

	/**
	 * Reads subjects from local storage for the uid held in PageExtra at call time; used when the
	 * server list cannot be fetched.
	 */
	private List<Subject> loadLocalSubjects() {

		return CourseService.getSubjects(PageExtra.getUid());

	}

	@Override
	protected void release() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back to the home screen and closes this one, the same as the back key.
		case R.id.bar_left_btn:
			Intent intent = new Intent(context, ContinueEduHomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bar_right_btn:// 手动点击同步列表
			// Type 1 marks a manual sync, which shows messages instead of falling back to a list
			// request.
			syncData(1);
			break;
		case R.id.course_new_study_type:
		case R.id.course_new_study_name:
			// Nothing happens until a subject list has been loaded.
			if (subjectList == null || subjectList.isEmpty()) {
				break;
			}
			if (currentSubject == null) {
				currentSubject = subjectList.get(0);
			}
			// The popup is created once with the subjectList of that moment; reassigning
			// subjectList later does not give the new list to this popup. Taps then toggle it open
			// and closed.
			if (subjectPopup == null) {
				subjectPopup = new SubjectPopup(this, subjectList,
						subjectSelectCallback, "use_of_subject");
				subjectPopup.setSelectedSubject(currentSubject);
				// 点击科目名称，显示科目列表
				subjectPopup.showAsDropDown(studyNameText);
			} else if (subjectPopup.isShowing()) {
				// 消失
				subjectPopup.dismiss();
			} else {
				subjectPopup.setSelectedSubject(currentSubject);
				// 点击科目名称，显示科目列表
				subjectPopup.showAsDropDown(studyNameText);
			}
			break;
		case R.id.course_new_contiue:
			continueStudy();
			break;
		case R.id.course_start_study_btn:
			openCourse();
			break;
		}
	}

	/**
	 * Opens a new loading dialog and queues the list request; both the network error and the
	 * callback failure post 1002, and success posts 1001.
	 */
	private void requestSubjectList() {
		showLoading();
		SubjectListRequest listRequest = new SubjectListRequest(
				subjectListCallback, this, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						messageHandler.sendEmptyMessage(1002);
					}
				});
		BaseApplication.getInstance().addToRequestQueue(listRequest, tag);
	}

	/**
	 * Each call creates a new dialog and overwrites the field, so hideLoading can only close the
	 * most recent one.
	 */
	private void showLoading() {
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage("正在加载...");
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 弹出获取数据失败提示框
	 */
	private void showLoadError() {
		// The loading dialog is closed first so the error popup is not hidden behind it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		View rootView = getWindow().getDecorView();
		errorPopup = new ErrorPopup(this);
		errorPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		errorPopup.setMessage("获取数据失败，请到首页重新添加账号！");
		errorPopup.setSingleButton();
		errorPopup.setOnConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming logs the user out: it clears the login flag, the stored ids, the
				// local cache and the saved account for uid and areaId, then closes the screen.
				errorPopup.dismiss();

				// 修改用为未登录状态
				UserPrefs.getInstance()
						.setLoggedIn(false);
				PageExtra.setAgentID("");
				PageExtra.setAreaId("");
				PageExtra.setUid("");
				LocalCacheDao.clear();
				LocalCacheDao.deleteLoginAccount(
						uid, areaId);
				finish();
			}
		});
	}

	private void selectSubject() {
		// 如果是第一次登录，则显示第一个课程
		// 如果非首次登录，则显示上次登录的课程。
		String preSubjectID = PageExtra.getSubjectID();
		// An empty stored id means no subject was chosen before, so the first list entry is used
		// and saved; subjectList must have at least one entry here.
		if (preSubjectID.isEmpty()) {
			currentSubject = subjectList.get(0);
			PageExtra.setSubjectID(currentSubject
					.getStudyId());
		} else {
			// The stored subject is read from local storage; when it has no study id, the first
			// list entry is used and saved instead.
			currentSubject = CourseService.getSubject(
					uid, PageExtra.getSubjectID());
			// 一从选课中跳出再进来，selectSubject()找不到课程，
			if (currentSubject.getStudyId() == null) {
				currentSubject = subjectList.get(0);
				PageExtra.setSubjectID(currentSubject
						.getStudyId());
			}
		}
		// 展示用户上次选中的课件（默认取第一个）这个选中的Subject是从数据库中按照studyID得到的
		showSubject(currentSubject);
	}

	/**
	 * Fills the panel for one subject and then fetches its info prompt; a null subject shows the
	 * error popup instead.
	 */
	private void showSubject(Subject subject) {
		if (subject != null) {
			String studyName = subject.getStudyName();// 课程名
			// Names longer than 7 characters keep their first 6 and get "..."; for example, an
			// 8-character name shows as 6 characters plus "...", while a 7-character name is shown
			// whole.
			if (studyName.length() > 7) {
				String sStr = studyName.substring(0, 6);
				studyName = sStr + "...";
			}
			studyNameText.setText(studyName);
			studyNeedText.setText(subject.getStudyNeed());// 课程要求
			timeCountText.setText(subject.getUserStudy());// 听课时间

			// 当前科目的课件CWare
			currentCware = CourseDao.getLastStudiedCware(
					PageExtra.getUid(),
					subject.getStudyId());
			// Progress is parsed from the subject's string; exactly 100 shows finished, exactly 0
			// shows no history, and any other value shows a clickable continue button.
			float progressText = Float.valueOf(subject
					.getUserProgress());// 用户学习进度
			// 100%,显示信息,设置按钮显示"已完成学习",无点击事件
			if (progressText == 100) {
				continueText.setText("已完成学习");
				continueText.setTextColor(getResources().getColor(
						R.color.blue_public));
				continueText.setBackgroundColor(getResources().getColor(
						R.color.white));

				nearTagText.setVisibility(View.VISIBLE);
				timeCountText.setVisibility(View.VISIBLE);
				timeCountTagText.setVisibility(View.VISIBLE);
				nearText.setVisibility(View.VISIBLE);
				noHistoryText.setVisibility(View.GONE);
				continueText.setClickable(false);
			}
			// 0%,隐藏信息,设置按钮显示"暂无学习记录哦",无点击事件
			else if (progressText == 0) {
				continueText.setText("暂无学习记录哦");
				continueText.setTextColor(getResources().getColor(
						R.color.blue_public));
				continueText.setBackgroundColor(getResources().getColor(
						R.color.white));
				nearTagText.setVisibility(View.GONE);
				timeCountText.setVisibility(View.GONE);
				timeCountTagText.setVisibility(View.GONE);
				nearText.setVisibility(View.GONE);
				noHistoryText.setVisibility(View.VISIBLE);
				noHistoryText.setTextColor(getResources().getColor(
						R.color.course_itme_download));
				continueText.setClickable(false);
			}
			// 显示信息,设置按钮显示"继续学习",可点击
			else {
				// Only this branch makes continueText clickable, which is the only way to reach
				// continueStudy.
				continueText.setText("继续学习");
				continueText
						.setBackgroundResource(R.drawable.ji_course_continue_background);
				nearTagText.setVisibility(View.VISIBLE);
				timeCountText.setVisibility(View.VISIBLE);
				timeCountTagText.setVisibility(View.VISIBLE);
				nearText.setVisibility(View.VISIBLE);
				continueText.setTextColor(Color.WHITE);
				noHistoryText.setVisibility(View.GONE);
				continueText.setClickable(true);
			}

			// 客户端学习时间
			float totalScore = 0;
			// When local study results exist, the client-side study time is shown and 20 is passed
			// with the progress to the circle; otherwise "--" and 0 are used.
			if (CourseDao.hasResults(PageExtra.getUid())) {
				// 客户端上学习的时间
				String studyTimeLen = CourseDao.getFormattedStudyTime(
						PageExtra.getUid(), subject.getStudyId());
				studyTimeLenText.setText(studyTimeLen);
				totalScore = 20;
			} else {
				studyTimeLenText.setText("--");
			}

			// 设置进度条百分比
			progressCircle.setProgress(progressText, totalScore);

			// 最近学习
			if (currentCware == null || progressText == 0) {
				// At 0 progress the recent-study row is already hidden, so the text is only set to
				// "--" for a non-zero progress with no courseware.
				if (progressText != 0) {
					nearText.setText("--");
				}
			} else {
				// Courseware name and video name are joined; more than 15 characters keep the
				// first 14 plus "...", so a 20-character join shows 14 characters and "...".
				String nearCare = currentCware.getCwareName() + currentCware.getVideoName();
				if (nearCare.length() > 15) {
					String nearCareStr = nearCare.substring(0, 14);
					nearCare = nearCareStr + "...";
				}
				nearText.setText(nearCare);
			}
			// Covers both the list-load path and a pick in the popup.
			hideLoading();
			// isInfoLoading stops a second info request while one is pending.
			if (NetworkUtil.isNetworkAvailable(this) && !isInfoLoading) {
				requestSubjectInfo();
			}
		} else {// 科目为空
			// 判断当前Activity是否关闭
			if (!isDestroyed()) {
				showLoadError();
			}
		}
	}

	/**
	 * 继续学习
	 *
	 */
	private void continueStudy() {
		// With a last courseware its chapters are loaded and played; without one the course screen
		// opens.
		if (currentCware != null) {
			// 获取当前课程的信息
			playVideo();
		}
		// 没有课件时跳入课程界面
		else {
			openCourse();
		}
	}

	/**
	 * 同步数据
	 * 
	 * @param type
	 *            : 0:自动同步 1:手动同步
	 */
	private void syncData(int type) {
		// With a network and stored study results, a full sync runs and its callback posts 500 or
		// 501. Without results or without a network, an automatic call (type 0) goes straight to
		// the subject list, and a manual call (type 1) only shows a message.
		if (NetworkUtil.isNetworkAvailable(this)) {
			// 如果有课程
			if (CourseDao.hasResults(
					PageExtra.getUid())) {
				// A new helper is started for each sync, and fetchData reports to syncCallback.
				pageStateManager.showSyncing();
				syncTask = new DownloadHelper(
						this);
				syncTask.start();
				syncTask.fetchData(syncCallback);
			} else {
				// A manual sync with no stored results shows the no-sync message and leaves the
				// subject list as it is.
				if (type == 1) {// 手动点击同步
					pageStateManager.showNoSyncTime();
				} else {
					requestSubjectList();
				}
			}
		} else {
			// Without a network, an automatic call still requests the list, whose failure path
			// falls back to local subjects.
			if (type == 1) {
				ToastUtil.showToast(this, "请连接网络");
			} else {
				requestSubjectList();
			}
		}
	}

	/**
	 * Only posts 500 or 501 and ignores the result map, so all follow-up work happens on the
	 * handler.
	 */
	private ResultCallback<Map<String, String>> syncCallback = new ResultCallback<Map<String, String>>() {
		@Override
		public void onSuccess(Map<String, String> result) {
			messageHandler.sendEmptyMessage(loadSuccessWhat);
		}

		@Override
		public void onFailure() {
			messageHandler.sendEmptyMessage(loadFailWhat);
		}
	};

	/**
	 * On success the list is stored here before 1001 is posted, so the handler sees the new list.
	 */
	private ResultCallback<List<Subject>> subjectListCallback = new ResultCallback<List<Subject>>() {
		@Override
		public void onSuccess(List<Subject> result) {
			subjectList = result;
			messageHandler.sendEmptyMessage(1001);
		}

		@Override
		public void onFailure() {
			messageHandler.sendEmptyMessage(1002);
		}
	};

	private void requestSubjectInfo() {
		// Set before queueing and not cleared by infoCallback, so later showSubject calls skip the
		// request until a sync success or a popup pick clears it.
		isInfoLoading = true;
		SubjectPromptRequest request = new SubjectPromptRequest(this,
				currentSubject, infoCallback, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.log("infoRequest", "requestError");
					}
				});
		// onDestroy cancels requests under this tag; it is the only request here that is given
		// this tag.
		request.setTag("request_tag");
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 进入课程界面
	 */
	private void openCourse() {
		// Without a current subject the course screen starts with no subject extra.
		Bundle extras = new Bundle();
		// The course screen gets the subject as a serialized extra, not a shared reference.
		if (currentSubject != null) {
			// 目前位置科目
			extras.putSerializable("subject", currentSubject);
		}
		Intent intent = new Intent(context, CourseActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	/**
	 * 进入考试页面
	 */
	private void openExamSelect() {
		// region and currentSubject are passed as they are, and either may be null.
		Bundle extras = new Bundle();
		extras.putSerializable("region", region);
		// 目前位置科目
		extras.putSerializable("subject", currentSubject);
		Intent intent = new Intent(context, SelectExamActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);

	}

	/**
	 * 下载课程界面
	 */
	private void openDownloads() {
		// Opens the download list with no extras; it does not finish this screen.
		Intent intent = new Intent(context, DownloadCoursesActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	/**
	 * Opens the flow screen with no extras; it is used by function type 4.
	 */
	private void openFlow() {
		Intent intent = new Intent(context, FlowActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	/**
	 * 个人信息界面
	 */
	private void openPersonalInfo() {
		// Opens the personal info screen with no extras.
		Intent intent = new Intent(context, PersonalInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	/**
	 * 听课记录界面
	 */
	private void openHistory() {
		// Opens the listening history screen with no extras.
		Intent intent = new Intent(context, HistoryActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	/**
	 * Stores the info and posts 4001 so that the alert is built on the handler; a failure is only
	 * logged.
	 */
	private ResultCallback<SubjectInfo> infoCallback = new ResultCallback<SubjectInfo>() {
		@Override
		public void onSuccess(SubjectInfo result) {
			subjectInfo = result;
			messageHandler.sendEmptyMessage(4001);
		}

		@Override
		public void onFailure() {
			Logger.log("infoCallback", "infoCallback fail");
		}
	};

	/**
	 * Kept in a field so onDestroy can dismiss the last alert that was shown.
	 */
	PromoAlertDialog alertDialog;

	/**
	 * Each call creates a new dialog and shows it before the title, message and image are set. The
	 * action button opens exam selection only when canExam is not "0"; at "0" this method sets no
	 * listener on it.
	 */
	private void showAlert(String title, String msg,
			String canExam) {
		// Replaces any earlier alert reference, so only the newest one is dismissed in onDestroy.
		alertDialog = new PromoAlertDialog(SubjectActivity.this);
		if(null != alertDialog && SubjectActivity.this != null) {
			alertDialog.show();
		}
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		// 随机选择一张提示图片
		int i = (int) (Math.random() * 3 + 1);
		// Math.random() * 3 + 1 lies in [1, 4), so the cast gives 1, 2 or 3 with equal chance, one
		// for each image.
		if (i == 1) {
			alertDialog.setImageRes(R.drawable.ji_alert_img1);
		} else if (i == 2) {
			alertDialog.setImageRes(R.drawable.ji_alert_img2);
		} else {
			alertDialog.setImageRes(R.drawable.ji_alert_img3);
		}

		// Cancel only closes the dialog.
		alertDialog.getCancelButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		if (!canExam.equals("0")) {
			alertDialog.getActionButton()
					.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									openExamSelect();
								}
							});
		}
	}

	/**
	 * 去播放视频
	 */
	private void playVideo() {
		// The progress dialog stays up until the handler gets 3001.
		ProgressDialogUtil.show(context,
				"正在启动播放器,请稍后");
		// The chapter lookup runs on a plain thread, which then posts to the handler so that
		// playing starts on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// currentCware is read on this thread; continueStudy only calls playVideo when it
				// is non-null.
				videoChapters = CourseService
						.getChapters(SubjectActivity.this, currentCware.getCwId());
				messageHandler.sendEmptyMessage(3001);
			}
		}).start();
	}

	/**
	 * Back is handled like the left title button: it starts the home screen, finishes, and reports
	 * the key as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for the back key; other keys return what the superclass returns.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			Intent intent = new Intent(context, ContinueEduHomeActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			// Keys other than back keep their normal handling.
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Closes the loading dialog, cancels tagged info requests and closes the last alert before the
	 * activity goes away.
	 */
	@Override
	protected void onDestroy() {
		hideLoading();
		// Only requests tagged "request_tag" are cancelled here, so a pending subject list request
		// is not.
		BaseApplication.getInstance().cancelRequests("request_tag");
		try {
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
		} catch (Exception e) {
			System.out.println("dialog取消，失败！");
		}
		super.onDestroy();
	}


	
	/** 轮播图的每页数量 */
	private int pageSize = 4; 
	/**
	 * Rebuilds the page dots under the function pager from the number of functions; up to pageSize
	 * functions fit on one page and hide the dots.
	 */
	private void setupPageIndicators(int size) {
		// With 4 or fewer functions the group is hidden and its old dots are left in place.
		if(size > pageSize) {
			pointGroup.setVisibility(View.VISIBLE);
			pointGroup.removeAllViews();
			// Dot count is size / pageSize rounded up; for example 6 functions give 2 dots and 8
			// functions give 2 dots. Dots are shown only when there are more than pageSize functions.
			int length = (size + pageSize - 1) / pageSize;
			for (int i = 0; i < length; i++) {
				View point = new View(this);
				point.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.point_bg_selector));
				LinearLayout.LayoutParams params;
				// The first dot starts enabled at 8 by 8, the others disabled at 6 by 6, with a
				// left margin of 10 each.
				if (i == 0) {
					params = new LinearLayout.LayoutParams(8, 8);
					point.setEnabled(true);
				} else {
					params = new LinearLayout.LayoutParams(6, 6);
					point.setEnabled(false);
				}
				params.leftMargin = 10;
				params.gravity = Gravity.CENTER;
				point.setLayoutParams(params);
				pointGroup.addView(point);
			}
		} else {
			pointGroup.setVisibility(View.GONE);
		}
	}

}
