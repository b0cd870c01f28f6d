/*
 * Shows a news list for the major passed in the arguments, with an exam countdown line above it.
 * initView builds the reusable list request, the views and the listeners, then initData reads the
 * major and starts two independent requests. The countdown goes through the app's Volley queue and
 * is handed to a Handler as message 3, while the list result arrives in displayCallback. Both the
 * first load and pull refreshes go through loadColumnData, which uses the refreshing flag to
 * choose between the loading view and the list's own refresh header; the items list is shared with
 * the adapter and refilled in place.
 */
package com.obdera.accmobile.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.course.entity.MajorEntity;
import com.obdera.accmobile.home.activities.ExamTimeActivity;
import com.obdera.accmobile.home.adapter.HomeSimpleAdapter;
import com.obdera.accmobile.home.entity.ExamCountDown;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.net.request.HomeDataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.accmobile.home.viewholder.DefaultViewHolderFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页-资讯列表
 */
@SuppressLint("ValidFragment")
public class HomeNewsFragment extends AppBasePageFragment {

    // 资讯列表
    private LRecyclerView newsList;
    // 新闻适配器
    private HomeSimpleAdapter newsAdapter;
    /**
     * Wrapped directly by the adapter; keeps the last good result when a later load fails.
     */
    private ArrayList<HomeItem> items = new ArrayList<HomeItem>();
    // 资讯倒计时
    private TextView dayTestView;
    // 倒计时实体类
    private ExamCountDown countDown = null;
    // 资讯课程的id和name
    private String majorId = "";
    /**
     * Both id and name stay empty strings without a major, which also prevents the countdown
     * request.
     */
    private String majorName = "";
    // 是否有资讯课程;
    private boolean hasMajor;
    private LRecyclerViewAdapter headerAdapter = null;
    // 资讯请求
    private HomeDataRequest displayRequest;
    private RelativeLayout promptLayout;
    private Handler handler;
    private MajorEntity currentMajor;
    /**
     * Set by a pull refresh so loadColumnData skips the loading view; cleared as soon as it is
     * read.
     */
    private boolean refreshing;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * displayCallback is a field initialized when the fragment is constructed, so it is already
     * set when the request is built here; the request is created once and reused.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 添加布局
        initLayout(R.layout.fragment_home_news);
        // 初始化
        displayRequest = new HomeDataRequest<HomeItem>(HomeRequestType.GET_DISPLAYITEM, displayCallback);
        // View的初始化方法
        initContentViews();
        // 监听器
        initListeners();
        // handler
        initHandler();
        // 加载数据
        initData();
    }

    private void initListeners() {
        // Retry hides the error and reruns the full load, including the countdown.
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideErrorView();
                initData();
            }
        });

        newsList.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull refresh reloads only the list, not the countdown.
                refreshing = true;
                loadColumnData();
            }
        });
    }

    private void initContentViews() {
        promptLayout = (RelativeLayout) findView(R.id.prompt_tview);
        dayTestView = (TextView) findView(R.id.tv_daytest);
        // Opens the exam time screen for the current major; calling startActivityForResult on the
        // activity delivers the result to the activity, not to this fragment.
        dayTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(),
                            ExamTimeActivity.class);
                    intent.putExtra("majorID", majorId);
                    intent.putExtra("majorName", majorName);
                    getActivity().startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getActivity(), "网络不给力哦...", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        newsList = (LRecyclerView) findView(R.id.lrlv_news_list);
        newsList.setHasFixedSize(true);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initHandler() {
        // Created on the thread running initView, so messages are handled on that thread's looper
        // and can update views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 3 carries an ExamCountDown in its data bundle under "countDown".
                    case 3:
                        Bundle timeData = msg.getData();
                        countDown = (ExamCountDown) timeData.getSerializable("countDown");
                        if (countDown != null) {
                            String distanceTime = countDown.getDistanceTime();
                            String examStatus = countDown.getExamStatus();
                            String examName = countDown.getExamName();
                            // Status "1" shows the day count, e.g. a distance of "30" gives 距<exam
                            // name>还有30天; "2" means not yet announced; any other status shows the
                            // server message as is.
                            if ("1".equals(examStatus)) {
                                String countDownTime = "距" + examName + "还有"
                                        + distanceTime + "天";
                                dayTestView.setText(Html.fromHtml(countDownTime));
                            } else if ("2".equals(examStatus)) {
                                dayTestView.setText("暂未公布");
                            } else {
                                dayTestView.setText(countDown.getCountDownMsg());
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };

    }

    /**
     * 获取资讯数据，并在列表展示
     */
    private void initData() {

        // Without a major, the id and name keep their previous values (empty on the first load)
        // and the countdown is skipped when the id is empty.
        currentMajor = (MajorEntity) getArguments().getSerializable("currentMajor");

        if (currentMajor != null) {
            majorId = currentMajor.getMajorId();
            majorName = currentMajor.getMajorName();
            hasMajor = true;
        } else {
            hasMajor = false;
        }

        // 根据专业获取对应的倒计时接口
        requestCountDown();
        // 加载数据
        loadColumnData();
    }

    private void loadColumnData() {
        // Offline, a pending pull refresh is completed with the current count and the error view
        // asks for a connection.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (!refreshing)
                //loadingview
                showLoadingView();
            else
                refreshing = false;

            // An empty id is sent when there is no major.
            displayRequest.getParams().put("courseEduID", majorId);
            displayRequest.execute();
        } else {
            if (refreshing) {
                refreshing = false;
                newsList.refreshComplete(items.size());
            }
            errorView.setErrorText("请连接网络");
            showErrorView();
        }
    }

    private DataCallback<HomeItem> displayCallback = new DataCallback<HomeItem>() {
        @Override
        public void buildDataCallBack(DataResult<HomeItem> result) {
            // Hides the loading view on every response, including failures and a null result.
            hideLoadingView();
            if (result != null && result.isSuccess()) {
                ArrayList<HomeItem> result_ = (ArrayList<HomeItem>) result.getData();
                // A failed or empty response leaves the previous items, so the error view appears
                // only when nothing has loaded yet.
                if (result_ != null && result_.size() > 0) {
                    items.clear();
                    items.addAll(result_);
                }
            }
            if (items.size() > 0) {
                // Skips view updates once the fragment is detached, since the response may arrive
                // later.
                if (isAdded()) {
                    // The first non-empty result builds the adapter; later ones end the pull
                    // refresh with the new count and notify.
                    if (headerAdapter == null) {
                        setupAdapter();
                    } else {
                        newsList.refreshComplete(items.size());
                        headerAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                    errorView.setErrorText("数据加载失败");
                    showErrorView();
            }
        }
    };

    private void setupAdapter() {
        // The extra view is inflated with the list as parent but not attached, then added as a
        // footer below the items.
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new HomeSimpleAdapter(new DefaultViewHolderFactory("major_detail"), this.items);
        headerAdapter = new LRecyclerViewAdapter(newsAdapter);
        // 添加头部布局
        View header = LayoutInflater.from(getActivity())
                .inflate(R.layout.home_adver_layout, newsList, false);
        headerAdapter.addFooterView(header);
        newsList.setAdapter(headerAdapter);

    }

    /**
     * 根据专业请求倒计时时间，结果通过handler发送
     */
    private void requestCountDown() {
        // Needs both a major id and a connection; otherwise the countdown text keeps whatever it
        // shows.
        if (!StringUtil.isEmpty(majorId)
                && NetworkUtil.isNetworkAvailable(getActivity())) {
            RequestParams countDownType = HomeRequestType.GET_COUNTDOWN_INTERFACE;
            countDownType.addParam("courseEduID", majorId);

            String url = HomeUrlFactory.getInstance().getUrl(countDownType);

            StringRequest jsonObjectRequest = new StringRequest(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject countDownJson = new JSONObject(result);
                        String flag = countDownJson.getString("code");
                        // The message is used as toast text when code is not "1"; getString throws
                        // if code is missing, and that and any JSON parse error are only printed.
                        String countDownMsg = countDownJson.optString("msg");

                        if ("1".equals(flag)) {
                            ExamCountDown countDown = new ExamCountDown();
                            String distanceTime = countDownJson.optString("distanceTime");
                            String examStatus = countDownJson.optString("examStatus");
                            String examName = countDownJson.optString("examName");
                            String countDownMsg2 = countDownJson.optString("countDownMsg");
                            countDown.setDistanceTime(distanceTime);
                            countDown.setExamStatus(examStatus);
                            countDown.setExamName(examName);
                            countDown.setCountDownMsg(countDownMsg2);

                            // The countdown is passed to the handler as message 3 instead of
                            // updating the view here.
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle timeData = new Bundle();
                            timeData.putSerializable("countDown", countDown);
                            msg.setData(timeData);
                            handler.sendMessage(msg);
                        } else {
                            ToastUtil.showToast(getActivity(), countDownMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only logs; the countdown text is left as it was.
                    Logger.error(tag, "获取资讯倒计时数据失败" + error.toString());
                }
            });

            BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest,
                    null);
        }
    }

}
