/*
 * Builds the chapter panel under the HLS player: a loading placeholder, a tab strip with a pager,
 * a buy button, and shortcuts for download, exercises, notes, asking and answers. The constructor
 * inflates the layout and binds every shortcut to one shared click listener. setDialogCallback
 * must then supply the prompt dialog that the purchase check uses. setupChapterTabs later fills
 * the pager and hides the loader. Outside debug mode the chapter tab gets an expand arrow that
 * opens a popup for switching between all and trial chapters, and the choice is posted on
 * EventBus.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.ui.widget.TitlePopupWindow;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.faq.activities.FaqAskActivity;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.data.request.AskCountRequest;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.hlsplayer.activity.PlayerBottomTabActivity;
import com.obdera.accmobile.hlsplayer.adapter.VideoTabPagerAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.fragment.ChapterFragment2;
import com.obdera.accmobile.hlsplayer.fragment.ChapterListFragment;
import com.obdera.accmobile.hlsplayer.fragment.ChapterListFragment2;
import com.obdera.accmobile.hlsplayer.fragment.PaperFragment;
import com.obdera.accmobile.hlsplayer.hash.AccessPromptDialog;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import org.simple.eventbus.EventBus;

public class HlsChapterView extends RelativeLayout {
    private PartLoadingView loadingView;
    private ImageView buyButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VideoTabPagerAdapter pagerAdapter;
    /**
     * Index 0 is all chapters, 1 is trial chapters and 2 is offline chapters; currentTitle is only
     * ever set to one of these, and togglePopWindow compares it with index 0 to colour the popup
     * entries.
     */
    private String[] tabTitles = new String[]{"全部章节", "试听章节", "离线章节"};
    private String currentTitle;
    /**
     * One listener serves every shortcut and the buy button, branching on the view id. The intent
     * is built first but only started by branches that add a type extra: 1 download, 2 exercise, 3
     * note, 4 answers.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent tabIntent = new Intent(getContext(), PlayerBottomTabActivity.class);
            switch (view.getId()) {
                case R.id.iv_btn_buy://购买课程
                    // Asks for the purchase flow through the "open_shopping" EventBus tag, posting
                    // the value false.
                    EventBus.getDefault().post(false,"open_shopping");
                    break;
                case R.id.tab_main_download://下载
                    // checkPurchase returns true when the user must log in or buy first, and has
                    // already shown the matching dialog, so this branch runs only when access is
                    // allowed.
                    if(!checkPurchase()){
                        // Downloading needs a loaded, non-empty chapter list; otherwise a toast
                        // asks the user to wait until the chapters arrive.
                        if(CoursePlayController.getInstance().getChapters()!=null
                                &&CoursePlayController.getInstance().getChapters().size()>0){
                            tabIntent.putExtra("type",1);
                            getContext().startActivity(tabIntent);
                        }else{
                            ToastUtil.showToast(getContext(),"获取章节之后才可以下载哦");
                        }
                    }
                    break;
                case R.id.tab_main_exercise://知识点练习
                    if(!checkPurchase()){
                        // Only a non-null test list is checked here, so an empty list still opens
                        // the page.
                        if(CoursePlayController.getInstance().getPointTests()!=null){
                            tabIntent.putExtra("type",2);
                            getContext().startActivity(tabIntent);
                        }else{
                            ToastUtil.showToast(getContext(),"该视频下没有知识点练习");
                        }
                    }
                    break;
                case R.id.tab_main_note://我的笔记
                    if(!checkPurchase()){
                        // Without a current video the tap does nothing and shows no message.
                        if(CoursePlayController.getInstance().getCurrentVideo()!=null){
                            tabIntent.putExtra("type",3);
                            getContext().startActivity(tabIntent);
                        }
                    }
                    break;
                case R.id.tab_main_ask://去提问
                    // Asking skips checkPurchase and runs its own login, network and quota checks.
                    askQuestion();
                    break;
                case R.id.tab_main_answer://我的问答
                    // My answers opens with no login or purchase check.
                    tabIntent.putExtra("type",4);
                    getContext().startActivity(tabIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pager index of the chapter-list tab. setupChapterTabs sets it for each mode, and the title
     * and arrow updates always act on this index.
     */
    private int selectedTab = 1;
    public View popupView;
    private TitlePopupWindow popWindow;
    public View popupRootView;
    public TextView allTab;
    public TextView freeTab;
    public AccessPromptDialog tipDialog;
    private AccessPromptDialog.AccessPromptListener dialogCallback;
    private View noteTab;
    private View askTab;
    private View answerTab;
    private View exerciseTab;
    private View downloadTab;

    public HlsChapterView(Context context) {
        super(context);
        inflate(context, R.layout.hls_chapter_layout, this);
        initViews();
    }

    /**
     * Call this before any gated shortcut is tapped, because tipDialog is only created here and
     * checkPurchase uses it directly. Each call replaces the dialog.
     */
    public void setDialogCallback(AccessPromptDialog.AccessPromptListener callback) {
        this.dialogCallback = callback;
        tipDialog = new AccessPromptDialog(getContext(), this.dialogCallback);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.chapter_tab);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        downloadTab = findViewById(R.id.tab_main_download);
        exerciseTab = findViewById(R.id.tab_main_exercise);
        noteTab = findViewById(R.id.tab_main_note);
        askTab = findViewById(R.id.tab_main_ask);
        answerTab = findViewById(R.id.tab_main_answer);
        buyButton = (ImageView) findViewById(R.id.iv_btn_buy);
        loadingView = (PartLoadingView) findViewById(R.id.loadingView);
        // Stays visible until setupChapterTabs hides it once the tabs are ready.
        loadingView.setVisibility(VISIBLE);
        // The buy button is hidden when isDebugMode is true and shown otherwise.
        if (AppPreferences.isDebugMode()) {
            buyButton.setVisibility(GONE);
        } else {
            buyButton.setVisibility(VISIBLE);
        }
        bindClickListeners();
    }

    /**
     * 绑定控件的监听
     */
    private void bindClickListeners() {
        downloadTab.setOnClickListener(tabClickListener);
        exerciseTab.setOnClickListener(tabClickListener);
        noteTab.setOnClickListener(tabClickListener);
        askTab.setOnClickListener(tabClickListener);
        answerTab.setOnClickListener(tabClickListener);
        buyButton.setOnClickListener(tabClickListener);
    }

    /**
     * 设置章节tab
     */
    public void setupChapterTabs(int videoMode, FragmentManager fragmentManager) {
        // Builds a fresh adapter on each call, so calling again replaces every page. Example:
        // videoMode 2 gives handout, chapters and resources, with selectedTab 1. videoMode 3 drops
        // the handout, so chapters sits at index 0. Any other mode adds no pages and keeps the
        // previous selectedTab.
        loadingView.setVisibility(GONE);
        pagerAdapter = new VideoTabPagerAdapter(fragmentManager, getContext());
        //顺序如下：
        //全部，试听，离线
        if (AppPreferences.isDebugMode()) {
            if (CoursePlayController.getInstance().downloadMode) {
                currentTitle = tabTitles[2];
            } else {
                currentTitle = tabTitles[0];
            }
        } else {
            currentTitle = tabTitles[1];
        }
        switch (videoMode) {
            case 0:
                pagerAdapter.addFragment(new PaperFragment(), "讲义");
                pagerAdapter.addFragment(new ChapterListFragment(), currentTitle);
                selectedTab = 1;
                break;
            case 1:
                pagerAdapter.addFragment(new PaperFragment(), "讲义");
                pagerAdapter.addFragment(new ChapterListFragment(), currentTitle);
                pagerAdapter.addFragment(new ChapterListFragment2(), "实训中心");
                selectedTab = 1;
                break;
            case 2:
                pagerAdapter.addFragment(new PaperFragment(), "讲义");
                pagerAdapter.addFragment(new ChapterListFragment(), currentTitle);
                pagerAdapter.addFragment(new ChapterFragment2(), "学习资源");
                selectedTab = 1;
                break;
            case 3:
                pagerAdapter.addFragment(new ChapterListFragment(), currentTitle);
                pagerAdapter.addFragment(new ChapterFragment2(), "学习资源");
                pagerAdapter.addFragment(new ChapterListFragment2(), "实训中心");
                selectedTab = 0;
                break;
            default:
                break;
        }
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so initExpandIcons must run after
        // it to find them.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(selectedTab);
        initExpandIcons();
    }

    /**
     * 创建弹窗
     */
    private void togglePopWindow() {
        // Each call inflates a new popup view with new listeners. If a window already exists it is
        // toggled; otherwise a new one is shown below the tab strip. The title arrow follows
        // whether the window is shown.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.course_chapter_change_popwindow, null, false);
        popupRootView = popupView.findViewById(R.id.root_view);
        popupRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup's root view dismisses the window but keeps it for the next
                // toggle.
                if (popWindow != null) {
                    popWindow.dismiss();
                    updateTabTitle(false);
                }
            }
        });
        allTab = (TextView) popupView.findViewById(R.id.tv_all);
        freeTab = (TextView) popupView.findViewById(R.id.tv_free);
        // Highlights the entry that matches currentTitle; any title other than all, offline
        // included, highlights the trial entry.
        if (currentTitle.equals(tabTitles[0])) {//全部
            allTab.setTextColor(getResources().getColor(R.color.acc_main_color));
            freeTab.setTextColor(getResources().getColor(R.color.text_color_999999));
        } else {
            allTab.setTextColor(getResources().getColor(R.color.text_color_999999));
            freeTab.setTextColor(getResources().getColor(R.color.acc_main_color));
        }
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTitle = tabTitles[0];
                updateTabTitle(false);
                // set_video_type carries false when all chapters is chosen and true when trial
                // chapters is chosen.
                EventBus.getDefault().post(false,"set_video_type");
                popWindow.dismiss();
                // Clearing the window makes the next arrow tap build a fresh popup.
                popWindow = null;
            }
        });
        freeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTitle = tabTitles[1];
                EventBus.getDefault().post(true,"set_video_type");
                updateTabTitle(false);
                popWindow.dismiss();
                popWindow = null;
            }
        });
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
                updateTabTitle(false);
            } else {
                popWindow.showAsDropDown(tabLayout);
                updateTabTitle(true);
            }
        } else {
            popWindow = new TitlePopupWindow(popupView, 0);
            popWindow.showAsDropDown(tabLayout);
            updateTabTitle(true);
        }

    }

    /**
     * 更改选中Tab样式
     */
    private void updateTabTitle(boolean show) {
        // Tabs only have custom views when initExpandIcons ran outside debug mode, so in debug
        // mode this does nothing. When show is true the arrow switches to the open image; when
        // false it goes back to the default selector.
        TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
        if(tab!=null){
            if (tab.getCustomView() != null) {
                ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_expand);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_name);
                if (!show) {
                    imageView.setImageResource(R.drawable.course_open_selector);
                } else {
                    imageView.setImageResource(R.drawable.vd_btn_st_sq_s);
                }
                textView.setText(currentTitle);
            }
        }
    }

    //初始化选项卡的标题和图标
    private void initExpandIcons() {
        // Custom tab views and expand arrows are only created outside debug mode.
        if (!AppPreferences.isDebugMode()) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    // The adapter builds each tab view with the index of the chapter tab passed
                    // in.
                    View view = pagerAdapter.createTabView(i,selectedTab);
                    tab.setCustomView(view);
                    if (tab.getCustomView() != null) {
                        View expandView = tab.getCustomView().findViewById(R.id.iv_expand);
                        // Enlarges the arrow's touch area by 80 on each side, in whatever units
                        // DensityUtils uses, so the small icon is easy to hit.
                        DensityUtils.expandTouchArea(expandView, 80, 80, 80, 80);
                        expandView.setTag(i);
                        expandView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selects the chapter page first, so the popup always applies to
                                // the chapter list, whichever tab's arrow was tapped.
                                viewPager.setCurrentItem(selectedTab);
                                togglePopWindow();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 检查试听
     */
    private boolean checkPurchase() {
        // Returns true when the action must stop. Not logged in shows the login dialog; logged in
        // with isDebugMode false shows the purchase dialog. Only a logged-in user in debug mode
        // gets false.
        if (!AppPreferences.isLogin()) {//未登录
            tipDialog.showLoginDialog();
            return true;
        } else {//已登录
            if (AppPreferences.isDebugMode()) {//有购买
                return false;
            } else {//无购买
                tipDialog.showPurchaseDialog("您需要购买课程后才能使用");
                return true;
            }
        }
    }

    /**
     * Needs a signed-in user (otherwise the login page opens) and a network. With isDebugMode the
     * ask page opens at once; otherwise the free-question count is fetched first.
     */
    private void askQuestion() {
        if (AppPreferences.isLogin()) {
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                if(AppPreferences.isDebugMode()){
                    // In debug mode the question is built by the play controller and the ask page
                    // opens with no quota check.
                    AskInfo askInfo = CoursePlayController.getInstance().buildQuestion();
                    FaqAskActivity.launch(getContext(), askInfo);
                }else{
                    FaqRequestType faqUrl = FaqRequestType.FAQ_FREE_COUNT;
                    String requestUrl = new FaqRequestBuilder().buildUrl(faqUrl);
                    AskCountRequest askCountRequest = new AskCountRequest(requestUrl);
                    // The result arrives later through this callback. A count above 0 opens the
                    // ask page; 0 or less, and any request failure, show the same used-up toast.
                    askCountRequest.setCallback(new ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer count) {
                            if (count > 0) {//有剩余次数 跳转到提问页
                                AskInfo askInfo = CoursePlayController.getInstance().buildQuestion();
                                FaqAskActivity.launch(getContext(), askInfo);
                            } else {//无剩余次数
                                ToastUtil.showToast(getContext(), "免费答疑次数已用完");
                            }
                        }

                        @Override
                        public void onError() {
                            ToastUtil.showToast(getContext(), "免费答疑次数已用完");
                        }
                    });
                    askCountRequest.execute();
                }
            } else {
                ToastUtil.showToast(getContext(), "请连接网络");
            }
        } else {
            // Without a login, the login page opens directly rather than the prompt dialog that
            // checkPurchase uses.
            LoginHelper.openLoginAccount(getContext());
        }
    }
}
