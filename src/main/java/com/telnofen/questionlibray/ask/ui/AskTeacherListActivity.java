/*
 * Lists experts in pages of 10, optionally filtered by a topic, and opens AskMainActicity in
 * ask_teacher mode for the expert that is tapped. The first load, pull-to-refresh, retry and topic
 * changes all request from offset 0, while load-more requests from the current item count. The
 * isRefresh flag tells the shared callback whether to replace the list or append to it. The topic
 * filter is held in topicId: it starts from the intent topic and changes when a row is picked in
 * the topic popup, which is built from the cached topic JSON.
 */
package com.telnofen.questionlibray.ask.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.adapter.TeacherAdapter;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;
import com.telnofen.questionlibray.ask.listener.TeacherClickListener;
import com.telnofen.questionlibray.ask.request.task.TeacherListRequest;
import com.telnofen.questionlibray.ask.request.AskRequestType;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.helper.LocalCache;
import com.telnofen.questionlibray.common.widget.LoadingView;
import com.telnofen.questionlibray.phone.adapter.TopicPopAdapter;
import com.telnofen.questionlibray.topic.parser.TopicJsonParser;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class AskTeacherListActivity extends BaseModelActivity {
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private TeacherAdapter teacherAdapter;
    private List<ExpertInfo> teachers;
    private RequestParams requestParams;
    private TeacherListRequest dataRequest;
    private TopicLibBean topic;
    private LoadingView loadingView10;
    private PopupWindow topicPopup;
    private ImageView topicArrow;
    /**
     * The current filter; while it is null or empty, no topicID parameter is sent.
     */
    private String topicId;

    /**
     * Offset of the next request; on load-more it equals the number of experts already shown.
     */
    private int pageStart = 0;
    /**
     * A load-more page shorter than this marks the end of the list.
     */
    private int pageSize = 10;
    /**
     * True when the next response should replace the list rather than be appended to it.
     */
    private boolean isRefresh = false;

    @Override
    public TitleBar createTitleBar() {
        loadingView10 = new LoadingView(this);
        loadingView10.getTopicArrow().setVisibility(View.VISIBLE);
        topicArrow = loadingView10.getTopicArrow();
        return loadingView10;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_teacher_list);
    }

    @Override
    protected void findViews() {
        // The intent topic sets the starting filter and is also passed on to AskMainActicity.
        topic = (TopicLibBean) this.getIntent().getSerializableExtra("TopicLibBean");
        if (topic != null) {
            topicId = topic.getTopicID();
        }
    }

    @Override
    protected void setListeners() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_teacherlist);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555, R.color.text_line_color);

        teacherAdapter = new TeacherAdapter();
        teacherAdapter.setTeacherClickListener(teacherClickListener);
        recyclerViewAdapter = new LRecyclerViewAdapter(teacherAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);

    }

    @Override
    protected void updateUI() {
        //返回
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择话题
        loadingView10.getTopicArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopicPopup();
            }
        });
        //下拉刷新和上拉加载
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down resets paging and the no-more footer, so load-more works again
                // afterwards.
                recyclerView.setNoMore(false);
                pageStart = 0;
                isRefresh = true;
                requestTeachers(pageStart + "", "10");
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more does nothing before the first page has arrived.
                if (teachers == null || teachers.size() == 0) {
                    return;
                }
                // With 20 experts shown, for example, the next request starts at 20.
                pageStart = teachers.size();
                isRefresh = false;
                requestTeachers(pageStart + "", "10");
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry replaces the list, just like the first load.
                isRefresh = true;
                showLoadingView();
                requestTeachers("0", "10");
            }
        });
    }

    /**
     * 列表点击处理
     */
    private TeacherClickListener<ExpertInfo> teacherClickListener = new TeacherClickListener<ExpertInfo>() {
        @Override
        public void onTeacherClick(ExpertInfo info) {
            // Passes the topic from this screen's intent, not a topic picked in the popup.
            Intent intent = new Intent(AskTeacherListActivity.this, AskMainActicity.class);
            AskInfo ask = new AskInfo();
            ask.setAskType("ask_teacher");
            intent.putExtra("AskContent", ask);
            intent.putExtra("teacher", info);
            intent.putExtra("TopicLibBean", topic);
            startActivity(intent);
        }
    };

    @Override
    protected void initExtra() {
        teachers = new ArrayList<>();
        titleBar.getTitle_text().setText("选择专家");
        pageStart = 0;
        showLoadingView();
        // The first page replaces the empty list.
        isRefresh = true;
        requestTeachers("0", pageSize + "");
    }

    /**
     * Without a network, this only resets the list state, hides the loading and error views, and
     * shows a toast.
     */
    private void requestTeachers(String start, String num) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            recyclerView.refreshComplete(0);
            recyclerView.setNoMore(false);
            // The same params object from AskRequestType is reused on every call, so topicID must
            // be removed when no filter is set; otherwise the previous filter would stay in place.
            requestParams = AskRequestType.TEACER_LIST;
            requestParams.put("startNum", start + "");
            requestParams.put("endNum", "10");
            if (StringUtil.isNotEmpty(topicId)) {
                requestParams.put("topicID", topicId);
            } else {
                requestParams.getParams().remove("topicID");
            }
            dataRequest = new TeacherListRequest(requestParams, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult dataResult) {
                    hideLoadingView();
                    hideErrorView();
                    if (dataResult.isSuccess()) {
                        List<ExpertInfo> expertInfos = (List<ExpertInfo>) dataResult.getData();
                        if (expertInfos != null && expertInfos.size() != 0) {
                            // On refresh, the old rows are cleared before adding. On load-more, a
                            // page with fewer than pageSize rows (say 4 of 10) turns on the
                            // no-more footer.
                            if (isRefresh && teachers != null) {
                                teachers.clear();
                            } else {
                                if (expertInfos != null && expertInfos.size() < pageSize && !isRefresh) {
                                    recyclerView.setNoMore(true);
                                }
                            }
                            teachers.addAll(expertInfos);
                            teacherAdapter.setTeachers(teachers);
                            teacherAdapter.notifyDataSetChanged();

                        } else {
                            // An empty refresh shows the error view with a "no experts" message;
                            // an empty load-more only marks the end.
                            if (isRefresh && teachers != null) {
                                errorView.setErrorText("暂时没有相关专家");
                                showErrorView();
                            } else {
                                recyclerView.setNoMore(true);
                            }
                        }

                    } else {
                        // On failure the rows already shown are kept.
                        ToastUtil.showToast(AskTeacherListActivity.this, "网络连接失败，请检查网络");
                    }

                }
            });
            dataRequest.execute();

        } else {
            recyclerView.refreshComplete(0);
            recyclerView.setNoMore(false);
            hideLoadingView();
            hideErrorView();
            ToastUtil.showToast(this, "请连接网络");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataRequest = null;
        requestParams = null;
    }

    public void showTopicPopup() {
        // The popup is built on the first call and reused after that. On API 24 and later it is
        // placed just below the arrow using window coordinates, instead of with showAsDropDown.
        if (topicPopup != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                topicArrow.getLocationInWindow(location);
                topicPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                        0, location[1] + topicArrow.getHeight());

            } else {
                topicPopup.showAsDropDown(topicArrow);
            }
        } else {
            // If the topic cache is empty, the popup object is still created but nothing is shown
            // on this call.
            View view = LayoutInflater.from(this).inflate(R.layout.expert_list_pop, null);
            topicPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            ListView topicList = (ListView) view.findViewById(R.id.lv_topic_list);
            String topicCache = LocalCache.getTopicCache(getApplicationContext());
            TopicJsonParser parser = new TopicJsonParser();
            if (!TextUtils.isEmpty(topicCache)) {
                final List<TopicLibBean> topics = parser.parseTopicList(topicCache);
                TopicLibBean top = new TopicLibBean();
                top.setTopicName("全部");
                top.setTopicID("");
                // "全部" with an empty id goes first in the list, so picking it clears the filter.
                topics.add(0, top);
                topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clears the rows at once, then reloads from offset 0 with the new filter.
                        topicId = topics.get(position).getTopicID();
                        // 请求专家列表
                        if (teachers != null) {
                            teachers.clear();
                            teacherAdapter.notifyDataSetChanged();
                        }

                        recyclerView.refresh();
                        requestTeachers("0", "10");
                        topicPopup.dismiss();
                    }
                });
                TopicPopAdapter topicPopAdapter = new TopicPopAdapter(this, topics);
                topicList.setAdapter(topicPopAdapter);
                topicPopup.setContentView(view);
                //点击空白处，popupwindow消失
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        topicPopup.dismiss();
                        return true;
                    }
                });
                topicPopup.update();

                // A background drawable plus outside-touchable lets a tap outside the popup close
                // it.
                ColorDrawable dw = new ColorDrawable(this.getResources().getColor(R.color.trans_nine));
                topicPopup.setFocusable(true);
                topicPopup.setBackgroundDrawable(dw);
                topicPopup.setOutsideTouchable(true);
                topicPopup.showAsDropDown(topicArrow);


            }
        }


    }

    /**
     * 收到刷新事件后重新请求专家列表
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void login(String event) {
        // Reloads from offset 0 with the current filter; whether the rows are replaced depends on
        // the current value of isRefresh.
        requestTeachers("0", "");
    }


}
