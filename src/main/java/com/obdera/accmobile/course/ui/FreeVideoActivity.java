/*
 * Shows a paged list of free course videos that can be narrowed by teacher and by year, and opens
 * a tapped video in MP4PlayerActivity. initExtra starts two requests: loadConditions fills
 * teacherList and yearList for the two filter popups, and loadVideos fetches the current page into
 * displayVideos. refreshVideoList then pushes displayVideos to the adapter, or swaps the list for
 * an empty-state message. Pull-to-refresh, the retry button and each filter choice reset the
 * request window to the first page, while load-more slides it forward by pageSize. startIndex,
 * endIndex, isRefreshing, teacherId and yearValue are shared state read by loadVideos and its
 * callback, so every trigger sets them before calling it.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.course.adapter.IndicatorEntityAdapter;
import com.obdera.accmobile.course.adapter.IndicatorStringAdapter;
import com.obdera.accmobile.course.entity.TeacherInfo;
import com.obdera.accmobile.course.entity.TeacherYearList;
import com.obdera.accmobile.course.request.CourseMessageRequest;
import com.obdera.accmobile.course.request.CwareRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.adapter.FreeActivityAdapter;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费视频列表Activity
 */
public class FreeVideoActivity extends BaseModelActivity implements View.OnClickListener {

    //名师名栏
    private RelativeLayout teacherFilterLayout;
    //年份栏
    private RelativeLayout yearFilterLayout;

    /**
     * Header labels for the two filters; they show the chosen teacher name or year, or the
     * captions "名师" and "年份" when "不限" is picked.
     */
    private TextView teacherText;
    private TextView yearText;

    //视频列表
    private LRecyclerView videoRecyclerView;
    /**
     * Shown in place of the list whenever displayVideos ends up empty.
     */
    private LoadErrLayout errorLayout;

    //视频列表和适配器
    private List<CourseDetail> courseVideos;
    /**
     * Rows accumulated across pages: cleared on refresh or on a new filter and appended to on
     * load-more, while courseVideos holds only the last page returned.
     */
    private List<CourseDetail> displayVideos;
    private FreeActivityAdapter videoAdapter;
    /**
     * Wraps videoAdapter; this wrapper, not videoAdapter itself, is what setListeners sets on
     * videoRecyclerView.
     */
    private LRecyclerViewAdapter recyclerAdapter;

    //名师弹窗和适配器
    private PopupWindow teacherPopup;
    private ListView teacherListView;
    private RelativeLayout teacherPopupRoot;
    private View videoListView;
    /**
     * Filled by loadConditions with a "不限" entry (empty id) at index 0, so a popup row position
     * indexes straight into this list.
     */
    private List<TeacherInfo> teacherList;
    private IndicatorEntityAdapter teacherAdapter;

    //年份弹窗和适配器
    private PopupWindow yearPopup;
    private ListView yearListView;
    private RelativeLayout yearPopupRoot;
    private View yearPopupView;
    /**
     * Same shape as teacherList: server years with "不限" inserted at index 0.
     */
    private List<String> yearList;
    private IndicatorStringAdapter yearAdapter;

    //分类弹窗的定位锚点
    private View filterAnchorView;

    //筛选条件
    private String teacherId = "";
    /**
     * Current filters; loadVideos sends "不限" as an empty string, so both "" and "不限" mean no
     * filter.
     */
    private String yearValue = "";

    /**
     * Request window sent as startIndex and endIndex: the first page is 1..10, and each load-more
     * adds pageSize to both ends, so the second page is 11..20.
     */
    private int startIndex = 1;
    private int endIndex = 10;
    private int pageSize = 10;
    /**
     * When true the callback clears displayVideos before appending; when false an empty or failed
     * page rolls the window back.
     */
    private boolean isRefreshing = true;  // 用来标记是否正在刷新

    //网络请求任务
    private CwareRequest videoListTask;

    //网络请求API
    private RequestParams videoListApi;
    private RequestParams conditionApi;

    //弹窗选中项标记
    private int selectedTeacherPos = 0;
    /**
     * Rows last picked in each popup; they are written back into the adapters before a popup is
     * shown again, so the highlight matches the active filter.
     */
    private int selectedYearPos = 0;
    /**
     * Read from the "isShowTop" intent extra; when true the filter header ll_free_video is hidden.
     */
    private boolean showTop = false;

    @Override
    protected void init() {
        setContentView(R.layout.course_free_video_layout);
    }

    /**
     * Creates displayVideos and reads showTop; setListeners uses showTop to decide whether to hide
     * the header, so the value must be set by then.
     */
    @Override
    protected void findViews() {
        displayVideos = new ArrayList<>();
        titleBar.getTitle_text().setText("免费视频");
        showTop = getIntent().getBooleanExtra("isShowTop", false);
    }

    /**
     * Looks up every view and configures the pull-to-refresh list; the listeners themselves are
     * attached in updateUI.
     */
    @Override
    protected void setListeners() {
        teacherFilterLayout = (RelativeLayout) findViewById(R.id.rl_free_teacher);
        errorLayout = (LoadErrLayout) findViewById(R.id.le_error);
        yearFilterLayout = (RelativeLayout) findViewById(R.id.rl_free_year);
        videoRecyclerView = (LRecyclerView) findViewById(R.id.lrlv_free_video);
        videoListView = findViewById(R.id.xlv_free_video);
        filterAnchorView = findViewById(R.id.vvv);
        teacherText = (TextView) findViewById(R.id.tv_video_teacher);
        yearText = (TextView) findViewById(R.id.tv_video_year);

        //初始化list
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoRecyclerView.setRefreshProgressStyle(23);
        videoRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        videoRecyclerView.setLoadingMoreProgressStyle(22);
        videoRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        videoRecyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        videoAdapter = new FreeActivityAdapter();
        recyclerAdapter = new LRecyclerViewAdapter(videoAdapter);
        videoRecyclerView.setAdapter(recyclerAdapter);

        LinearLayout head = (LinearLayout) findViewById(R.id.ll_free_video);
        if (showTop) {
            head.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches handlers for the filter bars, the back button, row taps, refresh, load-more and
     * retry; each data trigger sets the paging fields and then calls loadVideos.
     */
    @Override
    protected void updateUI() {
        teacherFilterLayout.setOnClickListener(this);
        yearFilterLayout.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);

        videoAdapter.setOnItemClickListener(new FreeActivityAdapter.FreeActivityItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps while the list is null or empty, or when position exceeds its size.
                if (displayVideos == null || displayVideos.size() == 0 || displayVideos.size() < position) {
                    return;
                }
                CourseDetail video = displayVideos.get(position);
                // The player receives four CourseDetail values under the keys title, url, brief
                // and summary, plus TYPE_DETAIL under from.
                Intent intent = new Intent(FreeVideoActivity.this, MP4PlayerActivity.class);
                intent.putExtra("title", video.getImageUrl());
                intent.putExtra("url", video.getAuthor());
                intent.putExtra("brief", video.getSize());
                intent.putExtra("summary", video.getPath());
                intent.putExtra("from", MP4PlayerActivity.TYPE_DETAIL);
                startActivity(intent);
            }
        });

        videoRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a network the refresh spinner is only stopped, and the current rows and
                // window stay as they are.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    videoRecyclerView.refreshComplete(0);
                    return;
                }
                isRefreshing = true;
                startIndex = 1;
                endIndex = pageSize;
                loadVideos();
            }
        });
        videoRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Slides both ends forward, e.g. 1..10 becomes 11..20; the callback undoes this if
                // the page comes back empty or fails.
                startIndex = startIndex + pageSize;
                endIndex = endIndex + pageSize;
                isRefreshing = false;
                loadVideos();
            }
        });
        // Retry restarts from the first page like a refresh but skips the network check.
        errorLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefreshing = true;
                startIndex = 1;
                endIndex = pageSize;
                loadVideos();
            }
        });
    }

    /**
     * Fires the filter request and the first page request back to back; they run independently,
     * and only the video callback hides the loading view.
     */
    @Override
    protected void initExtra() {
        showLoadingView();
        loadConditions();    //请求筛选条件
        isRefreshing = true;       //设置刷新标志
        loadVideos();        //请求视频列表
    }

    /**
     * 加载筛选条件
     */
    private void loadConditions() {
        conditionApi = CourseUrl.GET_VIDEO_CONDITION;
        // Only the first TeacherYearList in the result is used; a failed or empty result leaves
        // teacherList and yearList as they were, so the popups show a toast instead of opening.
        CourseMessageRequest articleListTask = new CourseMessageRequest(conditionApi, new DataCallback<TeacherYearList>() {
            @Override
            public void buildDataCallBack(DataResult<TeacherYearList> result) {
                if (!result.isSuccess() || result.getData() == null || result.getData().size() <= 0) {
                    return;
                }
                //得到老师和年份的实体类
                TeacherYearList teacherYearList = result.getData().get(0);
                if (teacherYearList == null) {
                    return;
                }
                //老师列表，在头部添加“不限”
                teacherList = teacherYearList.getTeachers();
                // The "不限" entry is inserted only into a non-empty list, so an empty server list
                // stays empty and its popup will not open.
                if (teacherList != null && teacherList.size() > 0) {
                    TeacherInfo allTeacher = new TeacherInfo("不限", "");
                    teacherList.add(0, allTeacher);
                }
                //年份列表，在头部添加“不限”
                yearList = teacherYearList.getYears();
                if (yearList != null && yearList.size() > 0) {
                    yearList.add(0, "不限");
                }
            }
        });
        articleListTask.execute();
    }

    /**
     * 请求webAPI
     */
    private void loadVideos() {
        // Writes the current window and filters into videoListApi on every call, mapping the "不限"
        // sentinel to an empty string.
        videoListApi = CourseUrl.FREE_VIDEO_LIST;

        videoListApi.putParam("startIndex", startIndex + "");
        videoListApi.putParam("endIndex", endIndex + "");
        videoListApi.putParam("courseID", "");
        videoListApi.putParam("teacherID", "不限".equals(teacherId) ? "" : teacherId);
        videoListApi.putParam("year", "不限".equals(yearValue) ? "" : yearValue);

        //首次创建请求任务
        if (videoListTask == null) {
            // The task and its callback are built on the first call only and executed again on
            // later calls; the callback reads isRefreshing and the window fields when the result
            // arrives, not when the request was sent.
            videoListTask = new CwareRequest(videoListApi, new DataCallback<CourseDetail>() {
                @Override
                public void buildDataCallBack(DataResult<CourseDetail> result) {
                    hideLoadingView(); //隐藏loading
                    boolean pageLoaded = false;

                    if (result.isSuccess() && result.getData() != null) {
                        courseVideos = result.getData();
                        if (courseVideos != null && courseVideos.size() != 0) {
                            // A short page marks the end of the data: 7 rows with pageSize 10
                            // turns load-more off, while a full 10 leaves it on.
                            if (courseVideos.size() < pageSize) {
                                videoRecyclerView.setNoMore(true);
                            } else {
                                videoRecyclerView.setNoMore(false);
                            }
                            // A refresh replaces the rows; load-more appends after the existing
                            // ones.
                            if (isRefreshing) {
                                displayVideos.clear();
                            }
                            for (int i = 0; i < courseVideos.size(); i++) {
                                displayVideos.add(courseVideos.get(i));
                            }
                            pageLoaded = true;
                        }
                    }
                    // A load-more that brought nothing moves the window back, so the same page is
                    // requested again next time.
                    if (!pageLoaded && !isRefreshing) {
                        startIndex = startIndex - pageSize;
                        endIndex = endIndex - pageSize;
                    }
                    // Runs on success and on failure, and both branches of refreshVideoList call
                    // refreshComplete, so the refresh or load-more indicator is stopped either
                    // way.
                    refreshVideoList();    //刷新列表
                }
            });
        }
        videoListTask.execute();
    }

    /**
     * 显示视频列表
     */
    private void refreshVideoList() {

        //有数据时刷新界面
        if (displayVideos != null && displayVideos.size() > 0) {
            // refreshComplete receives the total row count here and 0 in the empty branch.
            videoRecyclerView.refreshComplete(displayVideos.size());
            errorLayout.setVisibility(View.GONE);
            videoRecyclerView.setVisibility(View.VISIBLE);
            if (videoAdapter == null) {
                videoAdapter = new FreeActivityAdapter();
                videoAdapter.setCourses(displayVideos);
                videoRecyclerView.setAdapter(videoAdapter);
            } else {
                videoAdapter.setCourses(displayVideos);
                videoAdapter.notifyDataSetChanged();
            }
        } else {
            // With no rows the list is hidden and the error layout shows "暂无课程" without its retry
            // button.
            videoRecyclerView.refreshComplete(0);
            errorLayout.setRetryVisible(false);
            errorLayout.setErrText("暂无课程");
            errorLayout.setVisibility(View.VISIBLE);
            videoRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id to the back button and the two filter bars; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.rl_free_teacher:
                showTeacherFilter();  //按分类筛选
                break;
            case R.id.rl_free_year:
                showYearFilter();
                break;
        }
    }

    /**
     * 显示老师选择的popwindow
     */
    private void showTeacherFilter() {
        //防止空指针
        if (teacherList == null || teacherList.isEmpty()) {
            // The popup cannot be built until loadConditions has filled teacherList.
            Toast.makeText(activity, "没有找到老师信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // The popup is built on the first tap; later taps toggle it, re-syncing the highlighted
        // row with selectedTeacherPos before it is shown again.
        if (teacherPopup == null) {
            View root = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
            teacherPopupRoot = (RelativeLayout) root.findViewById(R.id.root_layout);
            teacherPopupRoot.setFocusable(true);
            teacherPopupRoot.setFocusableInTouchMode(true);
            teacherListView = (ListView) root.findViewById(R.id.gv_title_container);
            // setOverScrollMode exists from API level 9, which is why SDK_INT must be above 8.
            if (Build.VERSION.SDK_INT > 8) {
                teacherListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            teacherAdapter = new IndicatorEntityAdapter(teacherList, activity, selectedTeacherPos);
            teacherListView.setAdapter(teacherAdapter);
            teacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Picking a teacher clears the rows and reloads the window 1..10 with the
                        // new teacherId.
                        teacherId = teacherList.get(position).getId();
                        String teacherName = teacherList.get(position).getName();
                        teacherText.setText("不限".equals(teacherName) ? "名师" : teacherName);
                        selectedTeacherPos = position;
                        displayVideos.clear();
                        isRefreshing = true;
                        startIndex = 1;
                        endIndex = 10;
                        loadVideos();
                    } catch (Exception e) {
                        teacherId = "";
                    }
                    dismissTeacherFilter();

                }
            });

            // Full-screen, focusable popup; the translucent background of root takes taps outside
            // the list and closes it.
            teacherPopup = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            teacherPopup.setOutsideTouchable(true);
            root.setBackgroundColor(0xa0b2b2b2);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTeacherFilter();
                }
            });
            // Back on the focused root closes the popup; returning false leaves the key event
            // unconsumed.
            teacherPopupRoot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (teacherPopup != null && teacherPopup.isShowing()) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            dismissTeacherFilter();
                        }
                    }
                    return false;
                }
            });
            // Drops down below filterAnchorView, the same anchor the year popup uses.
            teacherPopup.showAsDropDown(filterAnchorView);

        } else {
            if (teacherPopup.isShowing()) {
                dismissTeacherFilter();
            } else {
                teacherAdapter.setSelectedIndex(selectedTeacherPos);
                teacherAdapter.notifyDataSetChanged();
                teacherPopup.showAsDropDown(filterAnchorView);

            }

        }
    }

    /**
     * 关闭老师popwindow
     */
    private void dismissTeacherFilter() {
        // Expects teacherPopup to exist; every caller is either a handler attached after the popup
        // was created or the branch where it is already showing.
        teacherPopup.dismiss();
    }

    /**
     * Works like showTeacherFilter but over yearList: built on the first tap, toggled afterwards,
     * and a chosen year reloads the list from 1..10.
     */
    private void showYearFilter() {
        if (yearList == null || yearList.isEmpty()) {
            Toast.makeText(activity, "数据获取失败了", Toast.LENGTH_SHORT).show();
            return;
        }

        if (yearPopup == null) {
            yearPopupView = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
            yearPopupRoot = (RelativeLayout) yearPopupView.findViewById(R.id.root_layout);
            yearPopupRoot.setFocusable(true);
            yearPopupRoot.setFocusableInTouchMode(true);
            yearListView = (ListView) yearPopupView.findViewById(R.id.gv_title_container);
            if (Build.VERSION.SDK_INT > 8) {
                yearListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            yearAdapter = new IndicatorStringAdapter(yearList, activity, selectedYearPos);
            yearListView.setAdapter(yearAdapter);
            yearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The chosen string is stored as it is; loadVideos later sends "不限" as an
                        // empty year.
                        yearValue = yearList.get(position);
                        yearText.setText("不限".equals(yearValue) ? "年份" : yearValue);
                        selectedYearPos = position;
                        displayVideos.clear();
                        isRefreshing = true;
                        startIndex = 1;
                        endIndex = 10;
                        loadVideos();
                    } catch (Exception e) {
                        yearValue = "";
                    }
                    dismissYearFilter();
                }
            });
            yearPopup = new PopupWindow(yearPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            yearPopup.setOutsideTouchable(true);
            yearPopupView.setBackgroundColor(0xa0b2b2b2);
            yearPopupView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissYearFilter();
                }
            });
            yearPopupRoot.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (yearPopup != null && yearPopup.isShowing()) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            dismissYearFilter();
                        }
                    }
                    return false;
                }
            });
            yearPopup.showAsDropDown(filterAnchorView);
        } else {
            if (yearPopup.isShowing()) {
                dismissYearFilter();
            } else {
                yearAdapter.setSelectedIndex(selectedYearPos);
                yearAdapter.notifyDataSetChanged();
                yearPopup.showAsDropDown(filterAnchorView);
            }
        }
    }

    /**
     * 关闭年份popwindow
     */
    private void dismissYearFilter() {
        yearPopup.dismiss();
    }

}
