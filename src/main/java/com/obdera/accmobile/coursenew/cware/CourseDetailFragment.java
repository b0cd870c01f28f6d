/*
 * Builds a subject's course page: a tab pager of three courseware fragments (plus a practice tab
 * in debug mode), a "continue" button that reopens the latest play record, and a paged grid of
 * study tools. initData2 reads the subject from the arguments and registers with EventBus, then
 * initViews2 builds the tabs and starts loadStudyTools. That call runs two requests side by side:
 * the read-status check, which reports back through messageHandler, and the tool list request.
 * Either path can end in bindToolPager, which binds only once toolList has been filled. selectTab
 * re-reads the latest play record on every tab change and on "updata_his" events, so the button
 * always reflects the newest history.
 */
package com.obdera.accmobile.coursenew.cware;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.adapter.CoursePagerAdapter;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.course.adapter.StudyToolsAdapter;
import com.obdera.accmobile.course.adapter.ToolPagerAdapter;
import com.obdera.accmobile.course.entity.StudyToolItem;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.exam.ui.fragment.ExamCenterFragment;
import com.obdera.accmobile.faq.reponse.CheckIsReadResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.musicplayer.util.MusicPlayerLauncher;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课程detail
 */
public class CourseDetailFragment extends AppBaseFragment {

    /**
     * The fragment's own arguments, reused unchanged for every child courseware fragment so that
     * each sees the same subject.
     */
    private Bundle arguments;

    private ViewPager cwarePager;
    private TabLayout tabLayout;
    private CoursePagerAdapter pagerAdapter;

    /**
     * The three tab pages, created in initViews2 in this order; their pager positions 0, 1 and 2
     * are what selectTab and the continue button switch on.
     */
    private BaseCwareFragment courseFragment;
    private BaseCwareFragment listenFragment;
    private BaseCwareFragment lectureFragment;

    private TextView continueText;

    /**
     * Passed as is to ToolPagerAdapter on each bind.
     */
    private String bizType = "1";//学科查询学习工具

    private ViewPager toolPager;
    private LinearLayout pointGroup;
    /**
     * Position of the page-indicator dot that is currently enlarged; onPageSelected shrinks this
     * dot before growing the new one.
     */
    private int pointIndex = 0;
    private CopyOnWriteArrayList<StudyToolItem> toolList;
    /**
     * Tools per tool page; also the threshold above which the indicator dots are shown.
     */
    private int pageSize = 10;
    /**
     * Placeholder drawable used for both icon slots of every tool item built from the server
     * response.
     */
    private int iconRes;
    /**
     * Selected tab, written only by selectTab; the continue button reads it to choose the video or
     * audio player.
     */
    private int tabIndex;//Tab选项索引

    private String subjectId;//学科id
    private SubjectInfo2 subject;//学科
    /**
     * Newest play record for this subject, or null when there is none; selectTab hides the
     * continue button in the null case, so clicks only arrive with a record present.
     */
    private HistoryEntry playRecord;
    /**
     * Read flag handed to ToolPagerAdapter: the server value when the check returns code 1,
     * otherwise forced to 1 by messageHandler.
     */
    private int isRead;

    /**
     * The arguments must carry a SubjectInfo2 under "subject" and the id under "subjectID";
     * subject is dereferenced without a null check throughout. Registration comes before
     * initViews2, so history events are received from the start and are matched by the unregister
     * in onDestroy.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.course_new_detail_fragment_zk);
        arguments = getArguments();
        iconRes = R.drawable.xxgj_btn_mr_normal;
        subject = (SubjectInfo2) arguments.getSerializable("subject");
        subjectId = arguments.getString("subjectID");
        EventBus.getDefault().register(this);
        initViews2();
    }


    /**
     * Child fragments go through getChildFragmentManager so their lifecycle follows this fragment.
     * Tab order is fixed: 0 watch, 1 listen, 2 handout, and 3 practice only in debug mode.
     */
    private void initViews2() {

        toolPager =  findView(R.id.vp_school_tool);
        pointGroup =  findView(R.id.ll_point_group);
        tabLayout =  findView(R.id.course_tab);
        cwarePager = findView(R.id.cware_pager);
        continueText =  findView(R.id.tv_mycourse_continue);
        pagerAdapter = new CoursePagerAdapter(getChildFragmentManager());
        courseFragment = new CwareFreeFragment();
        courseFragment.setArguments(arguments);
        pagerAdapter.addFragment(courseFragment, "看课");

        listenFragment = new CwareVideoFragment();
        listenFragment.setArguments(arguments);
        pagerAdapter.addFragment(listenFragment, "听课");

        lectureFragment = new CwareAudioFragment();
        lectureFragment.setArguments(arguments);
        pagerAdapter.addFragment(lectureFragment, "讲义");

        if (AppPreferences.isDebugMode()){
            pagerAdapter.addFragment(ExamCenterFragment.newInstance(false, subject,true),"练习");
        }
        cwarePager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(cwarePager);
        // selectTab is called directly because setCurrentItem(0) on a fresh pager does not fire
        // onPageSelected, and the button must still be set up for tab 0.
        cwarePager.setCurrentItem(0);
        tabIndex = 0;
        selectTab(tabIndex);
        cwarePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开播放器指定课程
                if(tabIndex == 0){
                    // Tab 0 opens the video player at the record's next begin time; the debug-mode
                    // flag is passed as the last argument.
                    PlayerNavigator.startCoursePlayer(getContext(),
                            subject.getEduSubjectId(),
                            subject.getSubjectName(),
                            "",
                            playRecord.getCwareId(),
                            playRecord.getCwareName(),
                            playRecord.getMode(),
                            playRecord.getPlanTime(),
                            playRecord.getCwareUrl(),
                            playRecord.getImageUrl(),
                            subjectId,
                            playRecord.getNextBeginTime(),
                            AppPreferences.isDebugMode()
                    );
                }else if(tabIndex == 1){
                    // Tab 1 opens the audio player with the same record fields. For other tabs the
                    // button is hidden, so no other branch is needed.
                    MusicPlayerLauncher.start(getContext(), "", subject.getEduSubjectId(), "", playRecord.getCwareId(),
                            playRecord.getCwareName(), playRecord.getMode(), playRecord.getPlanTime(), playRecord.getCwareUrl(),
                            playRecord.getImageUrl(), subjectId, playRecord.getNextBeginTime(), AppPreferences.isDebugMode());
                }
            }
        });
        // Starts the tool and read-status loading only after every view is found, because both
        // callbacks touch toolPager and pointGroup.
        loadStudyTools();
    }

    /**
     * Uses the subject's course and education-subject ids with the signed-in uid.
     */
    private void loadReadStatus() {
        checkReadStatus(subject.getCourseEduId(),subject.getEduSubjectId(),AppPreferences.getUid());
    }

    /**
     * The answer is handed to messageHandler, so the tool pager is rebound from the Handler's
     * looper rather than from inside the network callback.
     */
    private void checkReadStatus(String courseId,String eduSubjectId,String uid) {
        FaqApi.getInstance().getCheckIsRead(courseId, eduSubjectId, uid, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                // An empty or null result sends nothing, which leaves isRead at 0 and the tools
                // bound only by the tool request.
                if (result.getData() != null && result.getData().size() > 0) {
                    CheckIsReadResponse response = (CheckIsReadResponse) result.getData().get(0);
                    // Drops the answer when the fragment is no longer attached, so no message is
                    // posted toward views that may be gone.
                    if(getActivity() == null){
                        return;
                    }
                    // Code 1 becomes message 300, which carries the server's isRead; any other
                    // code becomes 400, which ignores the carried value and treats the tools as
                    // read.
                    if(response.getCode() == 1){
                        Message message = messageHandler.obtainMessage();
                        message.what = 300;
                        message.obj = response.getIsRead();
                        messageHandler.sendMessage(message);
                    }else{
                        Message message = messageHandler.obtainMessage();
                        message.what = 400;
                        message.obj = response.getIsRead();
                        messageHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Does nothing while toolList is null. This matters because the read-status message can arrive
     * before the tool request has filled the list; the later bind then covers it.
     */
    private void bindToolPager() {
        if (toolList != null) {
            toolPager.setAdapter(new ToolPagerAdapter(getActivity(), toolList,
                    bizType, subject,isRead));


            // Moves the indicator by resizing views: the old dot shrinks to 6x6 and is disabled,
            // the new dot grows to 10x10 and is enabled. The enabled state drives
            // point_bg_selector.
            toolPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    View pointView = pointGroup.getChildAt(pointIndex);


                    // With no dots (ten or fewer tools) getChildAt returns null, so page changes
                    // leave the hidden indicator alone.
                    if (pointView != null){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(6, 6);
                        params.leftMargin = 10;
                        params.gravity = Gravity.CENTER;
                        pointView.setLayoutParams(params);
                        pointView.setEnabled(false);

                        View selectedPointView = pointGroup.getChildAt(position);

                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(10, 10);
                        params1.leftMargin = 10;
                        params1.gravity = Gravity.CENTER;
                        selectedPointView.setLayoutParams(params1);
                        selectedPointView.setEnabled(true);

                        pointIndex = position;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Rebuilds the dots after each bind, which restores dot 0 as the selected one.
            updatePointGroup();
        }
    }

    /**
     * Shows the dots only when there are more tools than fit on one page.
     */
    private void updatePointGroup() {
        if (toolList != null && toolList.size() > pageSize) {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.removeAllViews();
            // One dot per page, counted as size / pageSize + 1; for example, 25 tools give 25 / 10
            // + 1 = 3 dots.
            for (int i = 0; i < toolList.size() / pageSize + 1; i++) {
                //小圆点
                View pointView = new View(getActivity());
                pointView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.point_bg_selector));
                //指定小圆点的大小
                LinearLayout.LayoutParams params;
                // The first dot starts larger (8x8) and enabled to mark page 0.
                if (i == 0){
                    params = new LinearLayout.LayoutParams(8,8);
                    pointView.setEnabled(true);
                } else {
                    params = new LinearLayout.LayoutParams(6,6);
                    pointView.setEnabled(false);
                }
                //指定小圆点的左边距
                params.leftMargin = 10;
                params.gravity = Gravity.CENTER;
                pointView.setLayoutParams(params);
                //添加小圆点到线性布局中
                pointGroup.addView(pointView);
            }
        } else {
            pointGroup.setVisibility(View.GONE);
        }
    }



    /**
     * Removes every item whose type is "2", walking backwards so removals do not shift indices
     * still to be checked. Index 0 is never examined, so an item of type "2" in first position
     * stays.
     */
    private void removeDuplicateTools() {
        if (this.toolList == null || this.toolList.size() == 0) {
            return;
        }
        for (int i = this.toolList.size() - 1; i > 0; i--) {

            if( "2".equals(toolList.get(i).getType())){
                toolList.remove(i);
            }
        }
    }


    /**
     * 加载学习工具
     */
    private void loadStudyTools() {
        // Offline, only a toast is shown: neither the tools nor the read status are requested, and
        // toolList stays null.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {

            // 开始加载
            loadingView.showView();
            // Fired alongside the tool request; each finishes independently and both end in
            // bindToolPager.
            loadReadStatus();

            // Shared request parameters from CourseUrl, with this subject's id added under
            // "edusubjectID".
            RequestParams params = CourseUrl.GET_STUDY_TOOLS;
            params.addParam("edusubjectID", subject.getEduSubjectId());
            HttpStringRequest secondiFragmentRequest = new HttpStringRequest(0,
                    CourseUrlFactory.getInstance().buildUrl(params), null) {

                @Override
                public void onSuccess(String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        JSONArray array = jsonObject.optJSONArray("toolList");
                        // A missing or empty "toolList" array leaves toolList untouched and binds
                        // nothing; the loading view is still hidden below.
                        if (array != null && array.length() != 0) {
                            String ison;
                            String iconName;
                            String optString;
                            JSONObject jsonObject1;
                            int len = array.length();
                            // Starts from the default tool set and then merges the server entries
                            // into it.
                            toolList = StudyToolsAdapter.getDefaultTools();
                            for (int i = 0; i < len; i++) {
                                jsonObject1 = array.optJSONObject(i);
                                // Entries without "isDisplay" default to "2" and are skipped; only
                                // "1" is shown.
                                ison = jsonObject1.optString("isDisplay", "2");
                                if (ison.equals("1")) {
                                    StudyToolItem item = new StudyToolItem(jsonObject1.optString("name", "2"),
                                            iconRes, iconRes, "1");
                                    iconName = jsonObject1.optString("columnType", "");
                                    item.setColumnType(iconName);
                                    optString = jsonObject1.optString("type", "");
                                    item.setType(optString);
                                    item.setDescription(jsonObject1.optString("descri", ""));
                                    item.setIconUrl(jsonObject1.optString("iconUrl", ""));
                                    item.setStatus("1");
                                    item.setOrder(jsonObject1.optString("order", ""));
                                    item.setUrl(jsonObject1.optString("url", ""));
                                    item.setDisplayMsg(jsonObject1.optString("displayMsg", ""));
                                    item.setPackageName(jsonObject1.optString("packageName", ""));
                                    // Type "1" entries either switch on a default tool (by fixed
                                    // positions 7, 6 and 5 of the default list for shexer,
                                    // paperless and faceCourse) or, for liveplayer, are appended
                                    // with tool type 9. Type "1" entries with any other column
                                    // type are dropped.
                                    if ("1".equals(jsonObject1.optString("type", ""))) {
                                        if ("shexer".equals(iconName)) {
                                            toolList.get(7).setStatus("1");
                                            toolList.get(7).setIconUrl(jsonObject1.optString("iconUrl", ""));

                                        } else if ("paperless".equals(iconName)) {
                                            toolList.get(6).setStatus("1");
                                            toolList.get(6).setIconUrl(jsonObject1.optString("iconUrl", ""));
                                        } else if ("liveplayer".equals(iconName)) {
                                                item.setToolType(9);
                                                toolList.add(item);
                                        } else if ("faceCourse".equals(iconName)) {
                                            toolList.get(5).setStatus("1");
                                            toolList.get(5).setIconUrl(jsonObject1.optString("iconUrl", ""));
                                        }
                                    } else {
                                        // Entries of any other type are appended as new tools.
                                        // Those of type "2" are removed again by
                                        // removeDuplicateTools.
                                        toolList.add(item);
                                    }
                                }
                            }


                            //处理移除连接
                            removeDuplicateTools();

                            bindToolPager();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON falls back to the defaults, so the tool area is never
                        // left unbound after a reply.
                        e.printStackTrace();

                        //异常时候的默认值
                        toolList = StudyToolsAdapter.getDefaultTools();

                        //处理移除连接
                        removeDuplicateTools();
                        bindToolPager();
                    }
                    // Runs after both the parsed and the fallback path, so the loading view is
                    // hidden once per successful reply.
                    loadingView.hideView();
                }

                // A failed request also falls back to the default tools and hides the loading
                // view.
                @Override
                public void onError(String msg) {
                    Logger.error(tag, "学习工具请求失败");

                    //失败时候的默认值
                    toolList = StudyToolsAdapter.getDefaultTools();

                    //处理移除连接
                    removeDuplicateTools();
                    bindToolPager();

                    loadingView.hideView();
                }
            };
            secondiFragmentRequest.execute();
        } else {
            ToastUtil.showToast(getActivity(), "请连接网络 ");
        }
    }


    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Unregistering here balances the register in initData2, so no history events reach a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册 EventBus
        EventBus.getDefault().unregister(this);
    }

    /** A lesson played (the players post this as they stop): the continue button reads the newest record. */
    @Subscriber(tag = "updata_his")
    private void onHistoryUpdated(boolean isBuy) {
        selectTab(tabIndex);
    }

    /**
     * Public, so it can be called directly as well as from the page listener. Each call reads the
     * latest record for this subject from LastPositionDao, which is how a new history entry shows
     * up. Example: tab 1 with a record shows "继续听课"; tab 2 or the debug practice tab always hides
     * the button.
     */
    public void selectTab(int pos) {
        this  .tabIndex = pos;
        playRecord = LastPositionDao.getLatestBySubject(subject.getEduSubjectId());
        switch (pos){
            case 0:
                if(playRecord != null){
                    continueText.setText("继续看课");
                    continueText.setVisibility(View.VISIBLE);
                }else{
                    continueText.setVisibility(View.GONE);
                }
                break;
            case 1:
                if(playRecord != null){
                    continueText.setText("继续听课");
                    continueText.setVisibility(View.VISIBLE);
                }else{
                    continueText.setVisibility(View.GONE);
                }
                break;
            default:
                continueText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handler bound to the thread that creates the fragment. It finishes the read-status check:
     * 300 stores the server flag, strips type "2" tools and rebinds; 400 sets the flag to 1 and
     * rebinds.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The server flag is unboxed from msg.obj, so getIsRead() must return an Integer
                // for the cast to succeed.
                case 300:

                    isRead = (int) msg.obj;
                    removeDuplicateTools();
                    bindToolPager();
                    break;
                // Rebinds without removeDuplicateTools, so type "2" tools stay only if no earlier
                // pass removed them.
                case 400:
                    isRead = 1;
                    bindToolPager();
                    break;
            }
        }

    };
}
