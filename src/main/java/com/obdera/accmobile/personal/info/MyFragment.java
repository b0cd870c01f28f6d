/*
 * Builds the personal-center tab. It inflates one layout, routes clicks on the menu rows to a
 * single handler, and fills the header, a recommended-app strip and a class-group row from server
 * requests. Start-up runs in initData2, and later refreshes arrive as EventBus events tagged
 * main_refresh and login_success, which re-run the same loaders. User info returns through this
 * fragment's own buildDataCallBack, while the class-group, WeChat-bind and grouping requests use
 * anonymous callbacks that write shared fields such as liveClassList and nickname. Entering a
 * class group chains enterLiveGroup, which stores the reply in fields, and handleGroupingResult,
 * which reads those fields to pick the next screen.
 */
package com.obdera.accmobile.personal.info;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.LivingCourseActivity;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupIsBindWechatResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.activities.datafree.HomeCommonWebActivity;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.personal.activity.AccountWebActivity;
import com.obdera.accmobile.personal.activity.ClassGroupingErrorActivity;
import com.obdera.accmobile.personal.activity.ClassGroupingScanActivity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.activity.MyLiveClassGroupActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.personal.adapter.AppListAdapter;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.parser.RecommendParser;
import com.obdera.accmobile.personal.net.loader.CourseLoaderFactory;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.model.UserDetail;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.personal.view.AppListView;
import com.obdera.accmobile.personal.view.HorizontalListView;
import com.obdera.accmobile.personal.view.MyPersonaInfoView;
import com.obdera.accmobile.personal.view.PersonInfoCompleteView;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.config.url.UrlConfig;
import com.obdera.startup.config.url.UrlKey;
import com.obdera.startup.util.ProgressDialogUtil;
import com.telnofen.questionlibray.common.helper.PageNavigator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人中心
 */
public class MyFragment extends AppBaseFragment implements View.OnClickListener, DataCallback {

    /**
     * 下载
     */
    RelativeLayout downloadLayout;
    /**
     * 看课记录
     */
    RelativeLayout recordLayout;
    /**
     * Tax search row. initViews21 hides it, so its click case in onClick only runs if something
     * makes it visible again.
     */
    RelativeLayout taxLayout;

    /**
     * 我的直播课
     */
    RelativeLayout liveLayout;
    /**
     * 我的提问
     */
    RelativeLayout faqLayout;
    /**
     * 我的任务
     */
    RelativeLayout taskLayout;

    /**
     * 我的班级群
     */
    RelativeLayout liveGroupLayout;
    /**
     * 我的班级群分隔线
     */
    View liveGroupLineView;
    /**
     * 订单记录
     */
    RelativeLayout orderLayout;
    /**
     * 账户及优惠券
     */
    RelativeLayout accountLayout;
    /**
     * Found and given this fragment as click listener, but onClick has no case for its id, so a
     * click reaches the default branch.
     */
    LRecyclerView actionRecyclerView;

    /**
     * Opens SchoolActivity for a signed-in user. initViews21 hides it unconditionally.
     */
    RelativeLayout faceLayout;
    /**
     * 圈子
     */
    RelativeLayout circleLayout;
    /**
     * 实验室
     */
    RelativeLayout labLayout;
    /**
     * 账号安全
     */
    RelativeLayout securityLayout;
    /**
     * 戳我吐槽
     */
    RelativeLayout feedbackLayout;
    /**
     * 设置
     */
    RelativeLayout setLayout;
    /**
     * 个人信息
     */
    MyPersonaInfoView personaInfoView;
    /**应用推荐列表*/
    private List<UserDetail> appRecommendList = new ArrayList<>();
    /**应用推荐列表*/
    HorizontalListView appRecommendView;
    /**应用推荐列表*/
    LinearLayout appRecommendLayout;
    /**根布局*/
    LinearLayout rootLayout;
    /**scrollview*/
    ScrollView scrollView;

    /**
     * 填写个人信息
     */
    LinearLayout nicknameLayout;
    /**
     * Created on demand by updateNicknameView the first time the nickname is empty, then added
     * once to nicknameLayout and reused; stays null until then.
     */
    PersonInfoCompleteView nicknameView;
    /**
     * 底部
     */
    LinearLayout bottomLayout;


    /**
     * 班级名称
     */
    private String className;
    /**
     * 学号
     */
    private String studentNo;
    /**
     * 二维码
     */
    private String codeUrl;
    /**
     *  描述图
     */
    private String imgUrl;
    /**
     * 问卷链接
     */
    private String wjUrl;
    /**
     * 分班结果
     */
    private int stateCode;
    /**
     * 必要的提示信息
     */
    private String resultMsg;

    /**
     * Holds the first AccountInfo from the user-info request; replaced on each successful reply.
     */
    private AccountInfo personInfo;
    /**
     * Passed by the handler's message 5 to enterLiveGroup as the course string.
     */
    private String courseStr;
    /**
     * Set from the WeChat-bind reply and passed to enterLiveGroup; null until that reply has
     * arrived with code 1.
     */
    private String nickname;
    //直播班
    private List<LiveGroupGetClassInfoResponse.ZbClassListBean> liveClassList;

    //是否绑定微信
    private boolean isWechatBound = false;
    /**
     * Looked up in initViews21 and not used elsewhere in this class.
     */
    private TextView phoneTv;


    /**
     * Reacts only when the posted value is tab_my; other values on the main_refresh tag are
     * ignored.
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder event) {
        // The literal goes first so a null value yields false instead of throwing.
        if ("tab_my".equals(event.getValue())) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                Log.d(tag,"onEventMainThread: getEvent test ");
                // loadUserInfo checks login and network again itself, so a signed-out user sends
                // no request here.
                loadUserInfo();
                // Live group info is loaded only for these two domains, and only once a user has
                // signed in.
                if ((BaseApplication.domain.equals("@site-one.example") || BaseApplication.domain.equals("@site-two.example"))
                        && AppPreferences.isLogin()) {
                    loadLiveGroupInfo();
                }
            } else {
                // Lets whoever listens on the refresh_end tag know the refresh is over without
                // waiting for a request; buildDataCallBack posts the same event when user info
                // returns.
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            }
        }
    }

    /**
     * Runs after login. The header is redrawn first so it reflects the new session before any
     * request returns.
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent2 loginEvent) {
        personaInfoView.refreshView();
        if (AppPreferences.isLogin() &&NetworkUtil.isNetworkAvailable(getActivity())) {
            loadUserInfo();
        }
        // The class-group row and the WeChat-bind status are loaded here for any domain, unlike
        // the main_refresh path, which checks the domain first.
        if (AppPreferences.isLogin() &&NetworkUtil.isNetworkAvailable(getActivity())) {
            loadLiveGroupInfo();
            loadWechatBindStatus();
        }
    }



    /**
     * Start-up order matters: the layout must be inflated before initViews21 looks up views, and
     * views must exist before bindClickListeners and loadAppRecommend touch them.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_my_layout);
        // Registered here and unregistered in onDestroy; without the pairing the event bus would
        // keep delivering to a destroyed fragment.
        EventBus.getDefault().register(MyFragment.this);
        ZhuGeTracker.trackEvent("进入-我的");
        initViews21();
        bindClickListeners();
        // Sends a request only when signed in and online; the reply comes back to
        // buildDataCallBack.
        loadUserInfo();
        loadAppRecommend();
    }

    /**
     * Asks for the signed-in user's info keyed by uid, with this fragment as the DataCallback.
     * Nothing is sent when signed out or offline, and in that case no refresh_end is posted from
     * here.
     */
    private void loadUserInfo() {
        if (AppPreferences.isLogin() && NetworkUtil.isNetworkAvailable(getActivity())) {
            // Uses the shared ApiType.MYINFO_URL request object and adds the uid parameter to it
            // before the loader runs.
            RequestParams params = ApiType.MYINFO_URL;
            params.addParam("uid", AppPreferences.getUid());
            new CourseLoaderFactory<>(params, this).execute();
        }
    }

    /**
     * Binds every field to its view by id, hides the title bar, hides three rows, and starts the
     * class-group load for a signed-in user.
     */
    private void initViews21() {

        downloadLayout = findView(R.id.rl_personal_download);
        recordLayout = findView(R.id.rl_personal_record);
        taxLayout = findView(R.id.rl_personal_tax);
        liveLayout = findView(R.id.rl_personal_live);
        faqLayout = findView(R.id.rl_personal_faq);
        taskLayout = findView(R.id.rl_personal_task);
        liveGroupLayout = findView(R.id.rl_personal_live_group);
        liveGroupLineView = findView(R.id.rl_personal_live_group_line);
        orderLayout = findView(R.id.rl_personal_order);
        accountLayout = findView(R.id.rl_personal_account);
        actionRecyclerView = findView(R.id.rv_personal_action);
        faceLayout = findView(R.id.rl_personal_face);
        circleLayout = findView(R.id.rl_personal_circle);
        labLayout = findView(R.id.rl_personal_lab);
        securityLayout = findView(R.id.rl_personal_security);
        feedbackLayout = findView(R.id.rl_personal_feedback);
        setLayout = findView(R.id.rl_personal_set);
        appRecommendView = findView(R.id.rcv_personal_app_recommend);
        appRecommendLayout = findView(R.id.ll_personal_app_recommend);
        rootLayout = findView(R.id.ll_personal_root);
        scrollView = findView(R.id.sv_personal_root);
        nicknameLayout = findView(R.id.ll_personal_nickname);
        bottomLayout = findView(R.id.downloadBottomLayout);
        personaInfoView = findView(R.id.piv_personal_content);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getAppContext());
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The fragment draws its own header, so the base class title bar and its back button are
        // hidden.
        titleBar.get_view().setVisibility(View.GONE);
        titleBar.getLeft_button().setVisibility(View.GONE);

        phoneTv = findView(R.id.phone_tv);

        if (AppPreferences2.isChinaAccDomain()) {
        }
        // These three rows are hidden unconditionally, whatever the domain.
        faqLayout.setVisibility(View.GONE);
        faceLayout.setVisibility(View.GONE);
        taxLayout.setVisibility(View.GONE);


        // Starts the class-group request so the live-group row can be shown or hidden once the
        // reply arrives.
        if (AppPreferences.isLogin()) {
            loadLiveGroupInfo();
        }
        
    }

    /**
     * Rechecked on each resume because the nickname and login state can change on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The nickname form is only shown to a signed-in user; a signed-out user always sees the
        // normal scroll content.
        if (AppPreferences.isLogin()) {
            updateNicknameView();
        }

        // Redrawn on every resume so header changes made elsewhere show up here.
        personaInfoView.refreshView();

        if (AppPreferences.getUid() != null) {
        }
    }

    /**
     * 获取推荐列表
     */
    public void loadAppRecommend() {
        // Fetches the recommended-app list with a GET request; a failed request leaves the strip
        // as it was.
        String requestUrl = UrlConfig.getInstance().getUrl(UrlKey.REQUEST_RECOMMEND);
        new HttpStringRequest(0, requestUrl, null) {
            @Override
            public void onSuccess(String json) {
                LogUtil.logError(">>>>>>>getAppRecommend successCallBack json = " + json);
                if (StringUtil.isNotEmpty(json)) {
                    // Replaces the whole list, so the item click handler below reads the newest
                    // entries by position.
                    appRecommendList = RecommendParser.parseRecommendList(json);
                    // An empty or null parse result leaves the old adapter in place.
                    if (appRecommendList != null && appRecommendList.size() > 0) {
                        //对list进行排序
                        Collections.sort(appRecommendList, new Comparator() {
                            @Override
                            public int compare(Object o1,  Object o2) {
                                UserDetail p1 = (UserDetail) o1;//向下转型
                                UserDetail p2 = (UserDetail) o2;
                                // Sorts ascending by percent: percents 30, 10, 20 end up in the
                                // order 10, 20, 30.
                                return p1.getPercent() - p2.getPercent();
                            }
                        });
                        // A new adapter is built on each success, over the same list object the
                        // click handler reads.
                        AppListAdapter appListAdapter = new AppListAdapter(getContext(), appRecommendList);
                        appRecommendView.setAdapter(appListAdapter);
                    }
                }
            }
            @Override
            public void onError(String errorMsg) {
            }
        }.execute();
        // Attached at once, not in the success callback; the position indexes appRecommendList as
        // last assigned, which matches the adapter built from it.
        appRecommendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new TaskProvider<>("yytj_1", null);
                // Shows the tapped entry's detail in an AppListView popup.
                UserDetail item = appRecommendList.get(position);
                showRecommendDetail(item);
            }
        });
    }
    /**
     * Builds an AppListView and shows it only for a non-null entry; for null nothing is shown.
     */
    private void showRecommendDetail(UserDetail userDetail){
        AppListView appListView = new AppListView(getContext());
        if (userDetail != null) {
            appListView.setData(userDetail);
            appListView.show();
        }
    }
    /**
     * Every view here sends its clicks to onClick, which dispatches on view id; a view whose id
     * has no case there does nothing when tapped.
     */
    private void bindClickListeners() {
        taxLayout.setOnClickListener(MyFragment.this);
        recordLayout.setOnClickListener(MyFragment.this);
        personaInfoView.setOnClickListener(MyFragment.this);
        accountLayout.setOnClickListener(MyFragment.this);
        circleLayout.setOnClickListener(MyFragment.this);
        downloadLayout.setOnClickListener(MyFragment.this);
        faceLayout.setOnClickListener(MyFragment.this);
        faqLayout.setOnClickListener(MyFragment.this);
        feedbackLayout.setOnClickListener(MyFragment.this);
        labLayout.setOnClickListener(MyFragment.this);
        liveLayout.setOnClickListener(MyFragment.this);
        orderLayout.setOnClickListener(MyFragment.this);
        securityLayout.setOnClickListener(MyFragment.this);
        setLayout.setOnClickListener(MyFragment.this);
        taskLayout.setOnClickListener(MyFragment.this);
        liveGroupLayout.setOnClickListener(MyFragment.this);
        actionRecyclerView.setOnClickListener(MyFragment.this);
        appRecommendLayout.setOnClickListener(MyFragment.this);
    }

    /**
     * Unregisters before the base class teardown so no event reaches the fragment while it is
     * being destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(MyFragment.this);
        super.onDestroy();
    }

    /**
     * Swaps between the normal scroll content and a profile-completion form, depending on whether
     * a nickname is stored.
     */
    private void updateNicknameView() {
        // The nickname is read from getUserNickName and the sex from getUserSex. An empty
        // nickname replaces the scroll content with the completion form.
        String nickname = AppPreferences.getUserNickName();
        String sex = AppPreferences.getUserSex();
        if(!StringUtil.isNotEmpty(nickname)){
            scrollView.setVisibility(View.GONE);
            nicknameLayout.setVisibility(View.VISIBLE);
            // The form is built and added once; later calls reuse it, so nicknameLayout never
            // holds two copies.
            if(nicknameView==null){
                nicknameView = new PersonInfoCompleteView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                nicknameView.setLayoutParams(lp);
                nicknameLayout.addView(nicknameView);
            }
            // Fills the form with the stored values, which here means an empty nickname and
            // whatever sex is stored.
            nicknameView.setNickName(nickname);
            nicknameView.setSex(sex);
            nicknameView.setVisibility(View.VISIBLE);
            // The listener is set again on each call; after a submit the form hides and the header
            // is redrawn with the new data.
            nicknameView.setViewSubmit(new PersonInfoCompleteView.SubmitListener() {
                @Override
                public void onSubmit() {
                    nicknameView.setVisibility(View.GONE);
                    personaInfoView.refreshView();
                    scrollView.setVisibility(View.VISIBLE);
                    nicknameLayout.setVisibility(View.GONE);
                }
            });
        }else{
            scrollView.setVisibility(View.VISIBLE);
            nicknameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Most rows open their screen only once a user has signed in, and otherwise open
        // login. Feedback, tax and settings open with no check. The question row also needs a
        // non-empty uid and uses LoginHelper for login.
        switch (view.getId()) {
            // Rows follow one pattern: tapping a row either opens its screen or opens login, so
            // each case ends in a break.
            case R.id.rl_personal_download:
                if (AppPreferences.isLogin()) {
                    startActivity(new Intent(getActivity(), DownloadMyActivity.class));
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            // Passes an empty string to startCourseRecord as its second argument.
            case R.id.rl_personal_record:
                if (AppPreferences.isLogin()) {
                    ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","看课记录");
                    ActivityNavigator.startCourseRecord(getContext(),"");
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_task:
                if (AppPreferences.isLogin()) {
                    ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","我的任务");
                    Intent intent = new Intent(getActivity(), MyTaskActivity.class);
                    startActivity(intent);
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            // Uses the list built by loadLiveGroupInfo. With one class the user goes straight in;
            // with two or more the group list screen opens. With no list, or an empty one, a tap
            // does nothing.
            case R.id.rl_personal_live_group:
                if (AppPreferences.isLogin()) {
                    if (liveClassList != null && liveClassList.size() > 0) {
                        if (liveClassList.size() == 1) {
                            //直接进入班级群
                            enterLiveGroup(liveClassList.get(0).getCourseStr(), AppPreferences.getAccountName(), nickname);
                        } else {
                            //进入班级群列表 多班
                            openLiveClassGroup();
                        }
                    }
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_live:
                if (AppPreferences.isLogin()) {
                    ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","我的直播课");
                    startActivity(new Intent(getActivity(), LivingCourseActivity.class));
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_order:
                if (AppPreferences.isLogin()) {
                    ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","我的订单");
                    MyOrderListActivity.start(getContext());
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_account:
                if (AppPreferences.isLogin()) {
                    ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","账户及优惠券");
                    Intent mIntent = new Intent(getContext(), AccountWebActivity.class);
                    getContext().startActivity(mIntent);
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_security:
                if (AppPreferences.isLogin()) {
                    ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","账号安全");
                    Intent safeIntent = new Intent(getActivity(), SafeActivity.class);
                    getContext().startActivity(safeIntent);
                } else {
                    // Unlike the other rows, the security row shows a not-signed-in toast before
                    // opening login.
                    ToastUtil.showToast(getActivity(), "您尚未登录，请登录");
                    PersonalNav.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_feedback:
                ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","戳我吐槽");
                startActivity(new Intent(getActivity(), FeedBackFixActivity.class));
                break;
            case R.id.rl_personal_tax:
                SearchMainActivity.start(getActivity(),0);
                break;
            case R.id.rl_personal_faq:
                if (AppPreferences.isLogin() && !TextUtils.isEmpty(AppPreferences.getUid())) {
                    PageNavigator.openPersonalPage(getContext(), 1, AppPreferences.getUid());
                } else {
                    LoginHelper.openLoginAccount(getContext());
                }
                break;
            case R.id.rl_personal_face:
                if (AppPreferences.isLogin()) {
                    startActivity(new Intent(getContext(), SchoolActivity.class));
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_circle:
                if (AppPreferences.isLogin()) {
                    Intent intent = new Intent(getActivity(), CommentAndPraiseActivity.class);
                    // Sends type 4 as a string extra to CommentAndPraiseActivity.
                    intent.putExtra("type", "4");
                    getActivity().startActivity(intent);
                } else {
                    PersonalNav.openLogin(getContext());
                }
                break;
            // Settings opens whether or not a user is signed in.
            case R.id.rl_personal_set:
                ZhuGeTracker.trackEventWithProperty("点击-我的-功能列表","功能名称","设置");
                Intent settingIntent = new Intent(getActivity(), SettingMainActivity.class);
                getContext().startActivity(settingIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the group list screen for users in more than one class; no class data is passed in the
     * intent.
     */
    private void openLiveClassGroup() {
        Intent intent = new Intent(getActivity(), MyLiveClassGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Receives the user-info reply started by loadUserInfo. It takes the first AccountInfo, shows
     * it in the header, stores a level, and always ends by posting refresh_end.
     */
    @Override
    public void buildDataCallBack(DataResult dataResult) {
        if (dataResult.getData() != null) {
            // A reply whose list is empty leaves the header and stored level untouched.
            List oneList = dataResult.getData();
            if (oneList != null && oneList.size() > 0) {
                // Only the first entry is used; any further entries are ignored.
                personInfo = (AccountInfo) oneList.get(0);
                if (personaInfoView != null) {
                    personaInfoView.setViewData(personInfo);

                    // The level stored in preferences is whatever getBirthday returns on the
                    // account info.
                    String level = personInfo.getBirthday();
                    // update level for preference
                    AppPreferences2.getInstance().setLevel(level);
                }
            }
        }
        // Posted for every reply, empty or not, so a refresh started from main_refresh is always
        // told it has ended.
        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
    }

    /**
     * Asks for the account's live classes and decides from the reply whether to show the
     * class-group row, then flattens the classes into liveClassList for onClick.
     */
    private void loadLiveGroupInfo() {

        FaqApi.getInstance().getLiveGroupClassInfo(AppPreferences.getAccountName(), new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Only the first element of the reply is read.
                if(dataResult.getData()!=null && dataResult.getData().size() > 0) {
                    LiveGroupGetClassInfoResponse getClassInfoResponse =(LiveGroupGetClassInfoResponse)dataResult.getData().get(0);
                    FragmentActivity activity = getActivity();
                    boolean active;
                    // isDestroyed exists only from API level 17, so older devices check
                    // isFinishing alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        active = activity == null ? false : activity.isFinishing() || activity.isDestroyed();
                    } else {
                        active = activity.isFinishing();
                    }
                    if (!active) {
                        if (getClassInfoResponse != null) {
                            // With code 1, a course code of 0 hides the row and its divider and
                            // any other course code shows both; any other code hides both.
                            if (getClassInfoResponse.getCode() == 1) {
                                int code = getClassInfoResponse.getCourseCode();
                                if (code == 0) {
                                    liveGroupLayout.setVisibility(View.GONE);
                                    liveGroupLineView.setVisibility(View.GONE);
                                } else {
                                    liveGroupLayout.setVisibility(View.VISIBLE);
                                    liveGroupLineView.setVisibility(View.VISIBLE);
                                }
                                // The class list is read after the visibility is set, and is only
                                // rebuilt when it holds at least one entry; otherwise
                                // liveClassList keeps its previous value.
                                List<LiveGroupGetClassInfoResponse.ZbClassListBean> classListBeans = getClassInfoResponse.getZbClassList();
                                if (classListBeans != null && classListBeans.size() > 0) {
                                    // A new list is made on each reply, so classes from an older
                                    // reply are not mixed in.
                                    liveClassList = new ArrayList<>();
                                    // Flattens every group's inner class list into one list. For
                                    // example, groups holding 2 and 1 classes give three entries,
                                    // so onClick opens the group list rather than entering
                                    // directly.
                                    for (LiveGroupGetClassInfoResponse.ZbClassListBean zbClassListBean : classListBeans) {
                                        List<LiveGroupGetClassInfoResponse.ZbClassListBean.ClassListBean> classListBeanList = zbClassListBean.getClassList();
                                        if (classListBeanList != null && classListBeanList.size() > 0) {
                                            for (LiveGroupGetClassInfoResponse.ZbClassListBean.ClassListBean classListBean : classListBeanList) {
                                                // Each entry copies the split-class flag, the course
                                                // id as the course string, and the title as the
                                                // course name.
                                                LiveGroupGetClassInfoResponse.ZbClassListBean liveClass = new LiveGroupGetClassInfoResponse.ZbClassListBean();
                                                liveClass.setIsSplitClass(classListBean.getIsSplitClass());
                                                liveClass.setCourseStr(classListBean.getCourseId());
                                                liveClass.setCourseEduName(classListBean.getTitle());
                                                liveClassList.add(liveClass);
                                            }
                                        }
                                    }
                                }
                            } else {
                                liveGroupLayout.setVisibility(View.GONE);
                                liveGroupLineView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取微信绑定状态
     */
    private void loadWechatBindStatus() {
        // Asks whether the account has WeChat bound, and stores the reply's nickname and bound
        // flag in fields for later calls.
        FaqApi.getInstance().getLiveGroupIsBindWechat(new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Only the first element of the reply is read; an empty reply changes nothing.
                if (dataResult.getData() != null && dataResult.getData().size() > 0) {
                    LiveGroupIsBindWechatResponse wechatResponse = (LiveGroupIsBindWechatResponse) dataResult.getData().get(0);
                    FragmentActivity activity = getActivity();
                    boolean active;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        active = activity == null ? false : activity.isFinishing() || activity.isDestroyed();
                    } else {
                        active = activity.isFinishing();
                    }
                    //active true Activity 销毁了
                    if (!active && wechatResponse != null) {
                        // Code 1 stores the values and posts message 3 to the handler; any other
                        // code posts message 4.
                        if (wechatResponse.getCode() == 1) {
                            int flag = wechatResponse.getFlag();
                            // This nickname is the one enterLiveGroup later receives from the
                            // live-group click.
                            nickname = wechatResponse.getNickname();
                            if (flag == 1) {
                                // A flag of 1 means bound; every other value, including 0, means
                                // not bound.
                                isWechatBound = true;
                            } else {
                                isWechatBound = false;
                            }
                            // obtainMessage takes a message from the pool already targeted at this
                            // handler, so sendMessage delivers it back on the handler's thread.
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        });
    }


    /**
     * Requests the grouping result for one course, stores each returned value in a field, and
     * passes the state code to handleGroupingResult. Callers pass the account name as the second
     * argument.
     */
    private void enterLiveGroup(String courseStr, String appVersion, String nickname) {
        // The dialog is dismissed in the callback once the request returns.
        ProgressDialogUtil.show(getActivity(), "正在进入...");
        FaqApi.getInstance().getLiveGroupSynthetical(courseStr, appVersion, nickname, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // Dismissed before any checks, so an empty or failed reply still closes the
                // dialog.
                ProgressDialogUtil.dismiss(getActivity());
                if(dataResult.getData()!=null && dataResult.getData().size() > 0) {
                    LiveGroupGetSyntheticaltResponse geleResponse = (LiveGroupGetSyntheticaltResponse)dataResult.getData().get(0);
                    FragmentActivity activity = getActivity();
                    boolean active;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // Here a null activity counts as gone, so nothing after this runs when the
                        // fragment is detached.
                        active = activity == null ? true : activity.isFinishing() || activity.isDestroyed();
                    } else {
                        active = activity == null || activity.isFinishing();
                    }
                    //active true Activity 销毁了
                    if (!active && geleResponse != null) {
                        if (geleResponse.getCode() == 1) {
                            // These fields must be set before handleGroupingResult runs, because
                            // its cases read them to build intents.
                            className = geleResponse.getClassName();
                            studentNo = geleResponse.getStudentNo();
                            codeUrl = geleResponse.getCodeUrl();
                            imgUrl = geleResponse.getImgUrl();
                            wjUrl = geleResponse.getWjUrl();
                            stateCode = geleResponse.getStateCode();
                            resultMsg = geleResponse.getMsg();
                            // Called only when the reply code is 1; other codes leave the fields
                            // as they were and show nothing.
                            handleGroupingResult(stateCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses the next screen from the grouping state code, using the fields just set by
     * enterLiveGroup. Codes that no case lists do nothing.
     */
    private void handleGroupingResult(int stateCode) {
        switch (stateCode) {
            // Codes -1 to -4 have no break, so each logs its own message and those below it,
            // ending at the -5 case, which shows resultMsg as a toast. For example, -3 logs three
            // messages and then shows the toast.
            case -1:
                LogUtil.logError("参数或加密错误");
            case -2:
                LogUtil.logError("网站未传");
            case -3:
                LogUtil.logError("3主库没有查到课程");
            case -4:
                LogUtil.logError("4在教务库配置的不是直播课");
            case -5:
                LogUtil.logError("5辅导没有配置调查问卷");
                ToastUtils.showShortToast(resultMsg);
                break;
            // Opens the questionnaire page in a web screen, using wjUrl as its address and the
            // title shown here.
            case -6:
                LogUtil.logError("6学员没有做调差问卷，msg返回调查问卷地址");
                Intent intent0 = new Intent(getActivity(), HomeCommonWebActivity.class);
                intent0.putExtra("commwebview_title","调查问卷");
                intent0.putExtra("commwebview_url", wjUrl);
                intent0.putExtra("is_visible", true);
                getActivity().startActivity(intent0);
                break;
            // Both codes open the error screen and pass the code so it can tell the two apart.
            case -7:
            case -8:
                LogUtil.logError("辅导下没有找到分班策略/没有符合的分班策略");
                Intent intent = new Intent(getActivity(), ClassGroupingErrorActivity.class);
                intent.putExtra("live_group_error_code", stateCode);
                getActivity().startActivity(intent);
                break;
            // Both codes open the scan screen with the class name, student number, QR code address
            // and description image from the reply.
            case -9:
            case 1:
                LogUtil.logError("9已经分过班");
                Intent intent4 = new Intent(getActivity(), ClassGroupingScanActivity.class);
                intent4.putExtra("live_group_class_name", className);
                intent4.putExtra("live_group_student_id", studentNo);
                intent4.putExtra("live_group_scan_code_url", codeUrl);
                intent4.putExtra("live_group_desc_url", imgUrl);
                getActivity().startActivity(intent4);
                break;
            // A full class opens the same error screen as -7 and -8, with code 10 passed along.
            case 10:
                LogUtil.logError("10班级满员");
                Intent intent3 = new Intent(getActivity(), ClassGroupingErrorActivity.class);
                intent3.putExtra("live_group_error_code", stateCode);
                getActivity().startActivity(intent3);
                break;
            // Only logged; the user sees nothing.
            case -11:
                LogUtil.logError("有多个符合的分班策略");
                break;
            default:
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Enters the class group with the stored course string, the account name and the
                // stored WeChat nickname.
                case 5:
                    enterLiveGroup(courseStr, AppPreferences.getAccountName(), nickname);
                    break;
                default:
                    break;
            }
        }
    };

}
