/*
 * Drives the "my study" screen: a list of tab ids fed to CourseSubjectAdapter (wrapped with a
 * footer), a banner for the last played lesson with video and audio buttons, and a message entry
 * with an unread marker. Setup runs initData2 → initViews3 → initListeners → initStudyList(0);
 * initStudyList rebuilds the tab ids, syncs older study records and may request a recommended
 * question. Most later changes arrive as EventBus events: login, logout, live-group visibility,
 * history updates, closing the banner and ending a refresh. The tab list depends on login state
 * and on courseCode, which the live-group request stores for later rebuilds.
 */
package com.obdera.accmobile.coursenew.cware;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.coursenew.adapter.CourseSubjectAdapter;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.helper.CourseHolderFactory;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.message.state.MessageFlag;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.musicplayer.util.MusicPlayerLauncher;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.data.record.PjRecordUtil;
import com.obdera.accmobile.newexam.entity.PushQuesListBean;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.ui.recommend.RecommendDialog;
import com.obdera.accmobile.oldversionrecord.OldVersionRecordSync;
import com.obdera.accmobile.personal.model.Flag;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.utils.TimeFormatUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StudyFragment<S> extends AppBaseFragment {

    private View historyView;
    private ImageView closeButton;
    private LRecyclerViewAdapter studyAdapter;
    private CourseHolderFactory dataSource;
    private CourseSubjectAdapter listAdapter;
    private TextView lastVideoName;
    private TextView lastVideoTime;
    private ImageView teacherImage;
    private ImageView videoButton;
    private ImageView musicButton;
    /**
     * Record shown in the banner, or null; both play buttons do nothing while it is null.
     */
    private HistoryEntry lastPlay;

    /**
     * Ids of the sections shown in the list, rebuilt from scratch by reloadTabs and edited in
     * place when the live-group section is removed.
     */
    private List<Integer> studyTabs;
    private LRecyclerView studyList;

    private ImageView msgTips;
    private View msgView;


    private ApiRequestBuilder pushAdapter;



    /**
     * Live-group course code from the last successful group-info reply; 1 adds section 4 on the
     * next rebuild.
     */
    int courseCode = 0;
    /**
     * Once the banner is closed this stays false for the fragment's life in the code here, so
     * refreshHistoryView keeps the banner hidden.
     */
    private boolean historyVisible = true;

    /**
     * Posts the "rest_his" event with value 1 on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(Integer.valueOf(1), "rest_his");
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }


    /**
     * Registers with EventBus before building views, so events posted during setup are received;
     * onDestroy unregisters.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        //注册 EventBus
        EventBus.getDefault().register(this);
        initLayout(R.layout.study_main_fragment);
        initViews3();
    }


    private void initViews3() {
        studyList = findView(R.id.study_subject_list);
        // Pull-to-refresh is off by default; the refresh listener still rebuilds the tabs if a
        // refresh is triggered, and "refresh_end" events close it.
        studyList.setPullRefreshEnabled(false);
        closeButton = findView(R.id.study_iv_close);
        lastVideoName = findView(R.id.tv_last_videoname);
        lastVideoTime = findView(R.id.tv_last_videotime);
        teacherImage = findView(R.id.iv_teacher);
        videoButton = findView(R.id.study_iv_play_video);
        musicButton = findView(R.id.study_iv_play_music);
        msgView = findView(R.id.rl_msg);
        msgTips = findView(R.id.msg_tips);
        historyView = findView(R.id.rl_his);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        studyList.setLayoutManager(layoutManager);
        dataSource = new CourseHolderFactory();
        listAdapter = new CourseSubjectAdapter(dataSource);

        // The wrapper adds the footer view without touching the section adapter.
        studyAdapter = new LRecyclerViewAdapter(listAdapter);
        View footerView = LayoutInflater.from(getActivity()
        ).inflate(R.layout.subject_foot_view_layout, studyList, false);
        studyAdapter.addFooterView(footerView);

        studyList.setHasFixedSize(true);
        studyList.setAdapter(studyAdapter);

        initListeners();

        // from 0 marks first setup, which lets initStudyList show a recommended question.
        initStudyList(0);
    }

    private void initListeners() {


        // A refresh rebuilds the tab ids only; it does not resync records or request a push
        // question.
        studyList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadTabs();
            }
        });

        // Closing clears historyVisible as well as hiding the banner, so later history updates
        // cannot show it again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeTracker.trackEvent("点击-我的学习-我的课程-播放记录-取消");
                historyView.setVisibility(View.GONE);
                historyVisible = false;
            }
        });

        // Reopens the last record in the video player with no subject id; the record's own free
        // flag is passed as the last argument.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPlay != null) {
                    ZhuGeTracker.trackEvent("点击-我的学习-我的课程-播放记录-音频");
                    PlayerNavigator.startCoursePlayer(getContext(),
                            lastPlay.getEduSubjectId(),
                            "",
                            "",
                            lastPlay.getCwareId(),
                            lastPlay.getCwareName(),
                            lastPlay.getMode(),
                            lastPlay.getPlanTime(),
                            lastPlay.getCwareUrl(),
                            lastPlay.getImageUrl(),
                            "",//不传subjectId
                            lastPlay.getNextBeginTime(),
                            lastPlay.isFree());
                }

            }
        });

        // Same record fields, but opens the audio player.
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPlay != null) {
                    ZhuGeTracker.trackEvent("点击-我的学习-我的课程-播放记录-视频");
                    MusicPlayerLauncher.start(getContext(),
                            "",
                            lastPlay.getEduSubjectId(),
                            "",
                            lastPlay.getCwareId(),
                            lastPlay.getCwareName(),
                            lastPlay.getMode(),
                            lastPlay.getPlanTime(),
                            lastPlay.getCwareUrl(),
                            lastPlay.getImageUrl(),
                            "",
                            lastPlay.getNextBeginTime(),
                            lastPlay.isFree());
                }
            }
        });

        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeTracker.trackEvent("点击-我的学习-消息");

                // 点击消息
                NewMessageActivity.start(getContext());
            }
        });

    }


    /**
     * A sync failure is caught and logged, so initStudyList carries on to the push-question step.
     */
    private void syncStudyData() {

        try {
            // The syncer is built with QalService.context.
            OldVersionRecordSync syncer = new OldVersionRecordSync(QalService.context);
            Logger.log(tag, "开始同步听课数据");
            Logger.log("Study", "开始同步听课数据");
            syncer.sync();
        } catch (Exception e) {
            Logger.log("Study", "出现异常");
            e.printStackTrace();
        }


    }

    /**
     * Also reached through the "tab_course" event. Calls with from 1 (the login path) skip the
     * recommendation; any other value requests it if the user allows recommended messages.
     */
    @Subscriber(tag = "tab_course")
    private void initStudyList(int from) {
        reloadTabs();
        syncStudyData();
        if(from != 1 ){
            boolean isRecommend = AppPreferences2.getInstance().isReceiveRecommendMsg();
            if(isRecommend){
                requestPushQuestion("", "I10001");
            }
        }

    }

    @Subscriber(tag = "livegroup_isvisible")
    public void onEventMainThread(Flag visible) {
        // Removes the live group tab 4. With the live group present the tabs [0, 4, 1] become [0,
        // 1]; without it, [0, 1] is left as is. A single-tab list, shown when no user is signed
        // in, is left as is.
        if(!visible.getValue()) {
            LogUtil.logInfo(">>>>studyTabList.size="+studyTabs.size());
            // The check keeps the list untouched when the live-group section is already absent.
            if (studyTabs.contains(Integer.valueOf(4))) {
                studyTabs.remove(Integer.valueOf(4));
                listAdapter.setIds(studyTabs);
                listAdapter.notifyDataSetChanged();
                studyList.scrollToPosition(0);
            }
        }
    }

    /**
     * Builds a new id list each time instead of clearing the old one. Signed in, the order is 0,
     * optionally 4, then 1.
     */
    private void reloadTabs() {
        studyTabs = new ArrayList<>();

        // Until a user signs in, only tab 3 is listed and the play history stays hidden.
        if(!AppPreferences.isLogin()){
            studyList.refreshComplete(0);
            studyTabs.add(Integer.valueOf(3));
            historyView.setVisibility(View.GONE);
        } else {
            studyTabs.add(Integer.valueOf(0));
            // Starts an asynchronous request; the courseCode read just below is the value stored
            // by an earlier reply, so this request affects only later rebuilds.
            loadLiveGroupInfo();
            if(courseCode == 1){
                studyTabs.add(Integer.valueOf(4));
            }
            studyTabs.add(Integer.valueOf(1));
        }

        // The list is scrolled back to the top after each rebuild.
        listAdapter.setIds(studyTabs);
        listAdapter.notifyDataSetChanged();
        studyList.scrollToPosition(0);
    }


    @Subscriber(tag = "updata_his")
    private void initLastPosition(boolean isFirst) {
        if (AppPreferences.isLogin()) {

            // On first load, the begin time is synced before reading the latest record, and both
            // outcomes read the same DAO. Later calls read the free-course DAO instead. Nothing
            // changes while no user is signed in.
            if (isFirst) {
                CourseHistorySync.fetchNextBeginTime("", new CourseHistorySync.NextBeginTimeCallback() {
                    @Override
                    public void onSuccess() {
                        lastPlay = LastPositionDao.getLatestRecord();
                        refreshHistoryView();
                    }

                    @Override
                    public void onFailure() {
                        lastPlay = LastPositionDao.getLatestRecord();
                        refreshHistoryView();
                    }
                });
            } else {
                this.lastPlay = LastPositionFreeDao.getLatestRecord();
                refreshHistoryView();
            }
        }

    }

    /**
     * Shows the banner only for a non-null record while the banner has not been closed. The begin
     * time is in seconds and is formatted by TimeFormatUtil.
     */
    private void refreshHistoryView() {
        if (this.lastPlay != null && historyVisible) {
            lastVideoName.setText(this.lastPlay.getVideoName());
            int positionInsec = lastPlay.getNextBeginTime();
            lastVideoTime.setText(TimeFormatUtil.formatSeconds(positionInsec));
            GlideUtil.loadImage(getContext(), teacherImage,
                    this.lastPlay.getImageUrl(), R.drawable.p_mrt_bg2_2);
            historyView.setVisibility(View.VISIBLE);
        } else {
            historyView.setVisibility(View.GONE);
        }
    }


    /**
     * 监听关闭下拉
     * @param valueHolder
     */
    @Subscriber(tag = "refresh_end")
    public void onEventMainThread(ValueHolder valueHolder) {

        if("refresh_end".equals(valueHolder.getValue())){
            studyList.refreshComplete(0);
        }


    }

    /**
     * Makes the login event rebuild the list only once per session; loginOut sets it back to true.
     */
    private boolean firstLogin = true;

    /**
     * Uses from 1, so a login refresh never shows a recommended question.
     */
    @Subscriber(tag = "login_success")
    private void login(LoginEvent2 event) {
        if(firstLogin){
            initStudyList(1);
            firstLogin = false;
        }

    }


    @Subscriber(tag = "loginOut")
    private void loginOut(String s) {
        firstLogin = true;
    }


    /**
     * Calls dataSource.refresh() before unregistering from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataSource.refresh();
        //反注册 EventBus
        EventBus.getDefault().unregister(this);
    }


    /**
     * 请求智能推送题目
     */
    public void requestPushQuestion(String openclassEduID, String bizCode) {
        // The request builder and its callback are created once and reused; each call sets the two
        // parameters on it and runs it again.
        if(pushAdapter == null){
            pushAdapter = new ApiRequestBuilder<>(ExamRequestType.GET_INTELLIGENT_PUSH, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> dataResult) {
                    if (dataResult.isSuccess() && dataResult.isSuccess()) {
                        List<S> dataLists = dataResult.getData();
                        if (dataLists != null && dataLists.size() > 0) {
                            //有数据

                            PushQuesListBean pushQuesListBean = (PushQuesListBean) dataLists.get(0);

                            // The dialog opens only when no record for this user and push id
                            // exists yet, so each push is offered once per user. It uses the
                            // application context, not the activity.
                            if (!PjRecordUtil.hasRecord(AppPreferences.getUid(), pushQuesListBean.getPushID())) {
                                RecommendDialog.start(getAppContext(), pushQuesListBean.getPushID());
                            }


                        }
                    }
                }
            });

        }

        pushAdapter.getParams().addParam("eduSubjectID", openclassEduID);
        pushAdapter.getParams().addParam("bizCode", bizCode);
        pushAdapter.execute();
    }


    /**
     * Reached by "tag_hvae_unread_main_tab" events.
     */
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag flag) {

        // Without a signed-in user, the unread marker stays hidden whatever the flag says.
        if (AppPreferences.isLogin()){
            msgTips.setVisibility(flag.getFlag() ? View.VISIBLE : View.GONE);
        } else {
            msgTips.setVisibility(View.GONE);
        }
    }

    /**
     * 获取分组信息
     */
    private void loadLiveGroupInfo() {
        // Looks up the signed-in account's live group; only a reply with code 1 changes
        // courseCode.
        FaqApi.getInstance().getLiveGroupClassInfo(AppPreferences.getAccountName(), new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    LiveGroupGetClassInfoResponse infoResponse = (LiveGroupGetClassInfoResponse) result.getData().get(0);

                    FragmentActivity mActivity = getActivity();
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
                    // isFinishing alone. A null activity counts as normal here, so the reply is
                    // still stored after detaching.
                    boolean isActivityNormal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                            mActivity == null || !mActivity.isFinishing() && !mActivity.isDestroyed() :
                            mActivity == null || !mActivity.isFinishing();

                    if(!isActivityNormal){
                        return;
                    } else if (infoResponse != null && infoResponse.getCode() == 1){

                        // Stores the new code only; the tab list is not rebuilt here but on the
                        // next reloadTabs.
                        if(courseCode != infoResponse.getCourseCode()){
                            courseCode = infoResponse.getCourseCode();
                        }
                    }
                }
            }
        });
    }


    /**
     * Posted elsewhere to hide the banner; like the close button, it keeps the banner hidden for
     * later history updates.
     */
    @Subscriber(tag = "close_his")
    public void closeHisView(int flag) {
        historyView.setVisibility(View.GONE);
        historyVisible = false;

    }
}
