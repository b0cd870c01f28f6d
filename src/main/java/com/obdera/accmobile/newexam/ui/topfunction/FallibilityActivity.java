/*
 * Shows the list of frequently-missed questions for the subject passed in the intent, with total
 * and cleared counts and a help popup. init reads the extras before findViews uses the title, and
 * findViews uses the titleBar that createTitleBar built. Each onResume reloads the data through
 * one lazily built request and decides from a saved flag whether the popup shows. The request
 * callback fills the counts, adapter and beans, and stores courseId and bizCode. The paper button
 * and item clicks read courseId and bizCode later, so they hold null until a load succeeds.
 * showMessage swaps the loading view for the error view on every failure path.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.newexam.adapter.ExamErrorAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.FallibilityBean;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * S is the data type of the request callback, but the callback casts the first element to
 * FallibilityBean, so any other element type fails with a ClassCastException.
 */
public class FallibilityActivity<S> extends BaseModelFragmentActivity {
    private RelativeLayout popWindow;// 提示窗口
    private TextView knowButton;// 了解按钮
    private TextView helpPaperButton;
    private SharedPreferences prefs;
    /**
     * 0 means the help popup has not been acknowledged yet; the know button stores 1.
     */
    private int popFlag;
    private String titleName;
    private ApiRequestBuilder<S> request;
    private String subjectId;
    private LRecyclerView recyclerView;
    private ExamErrorAdapter adapter;
    /**
     * Kept as a field so the item click listener indexes the same list the adapter was given.
     */
    private List<FallibilityBean.ListBean> beans;
    private String courseId;
    private String bizCode;
    private TextView sumCountView;
    private TextView wipeCountView;
    private TitleBar titleBar;

    @Override
    public com.obdera.baseui.activity.view.TitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fallibility);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra leaves subjectId null, and null is then sent as the eduSubjectID request
        // parameter.
        subjectId = intent.getStringExtra("eduSubjectID");
        titleName = getIntent().getStringExtra("titleName");
    }

    @Override
    protected void findViews() {
        // Both a null and an empty title fall back to the default title.
        if (TextUtils.isEmpty(titleName)) {
            titleBar.getTitle_text().setText("易错题");
        } else {
            titleBar.getTitle_text().setText(titleName);
        }
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setBackgroundResource(R.drawable.nav_icon_notice);
        titleBar.getRight_button().setText("说明");
        popWindow = (RelativeLayout) findViewById(R.id.falli_pop_window);
        knowButton = (TextView) findViewById(R.id.falli_pop_tv_know);
        helpPaperButton = (TextView) findViewById(R.id.falli_help_test_paper);
        sumCountView = (TextView) findViewById(R.id.falli_tv_sum_count);
        wipeCountView = (TextView) findViewById(R.id.falli_tv_wipe_count);
        recyclerView= (LRecyclerView) findViewById(R.id.fallibility_LRecyclerView);
        // With pull refresh off, the data reloads only on resume or through the error view's retry
        // button.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamErrorAdapter();
        // The LRecyclerView gets the wrapping adapter, while data updates go to the inner
        // ExamErrorAdapter.
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a question session shows fresh counts.
        loadFallibilityData();
        // prefs is assigned here, and the know button's click handler depends on it already being
        // set.
        prefs = getSharedPreferences("fallibilityPopFlag", Context.MODE_PRIVATE);
        popFlag = prefs.getInt("popFlag", 0);
        if (popFlag == 0) {
            popWindow.setVisibility(View.VISIBLE);
        } else {
            popWindow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFallibilityData();
            }
        });
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.setVisibility(View.GONE);
                // commit writes synchronously, so the popup stays hidden on later launches; the 说明
                // button can still reopen it without changing the flag.
                prefs.edit().putInt("popFlag", 1).commit();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.setVisibility(View.VISIBLE);
            }
        });
        helpPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // courseId and bizCode come from the last successful load and are null before one.
                DoQuestionLauncher.launchBizCode(FallibilityActivity.this, courseId, subjectId, bizCode, 18);
            }
        });
    }

    public void loadFallibilityData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingView.showView();
            // The request and its callback are built once and reused on every resume and retry.
            if (request == null) {
                request = new ApiRequestBuilder<>(ExamRequestType.GET_FALLIBILITY, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult<S> dataResult) {
                        // A failed request offers retry, while the empty and no-data cases below
                        // show no retry button.
                        if (!dataResult.isSuccess()) {
                            showMessage(getResources().getString(R.string.requestDefeat), true);
                            return;
                        }
                        List<S> data = dataResult.getList();
                        if (data == null || data.size() == 0) {
                            showMessage(getResources().getString(R.string.no_data), false);
                            return;
                        }
                        // Only the first element of the result list is read, as the wrapper
                        // holding counts, ids and the question list.
                        FallibilityBean top = (FallibilityBean) data.get(0);
                        if (top == null) {
                            showMessage(getResources().getString(R.string.no_data), false);
                            return;
                        }
                        int code = top.getCode();
                        // Only code 1 counts as success; any other code shows the no-data message
                        // without a retry button.
                        if (code == 1) {
                            beans = top.getList();
                            // 错题总数和清除总数
                            sumCountView.setText(top.getEasyErrorTopTotal());
                            wipeCountView.setText(top.getEasyErrorTopKill());
                            //传courseId和bizCode进去做一个参数把
                            courseId = top.getCourseID();
                            bizCode = top.getBizCode();
                            if (beans == null || beans.size() == 0) {
                                showMessage(getResources().getString(R.string.no_question), false);
                                return;
                            }
                            adapter.setData(beans);
                            adapter.refresh();
                            loadingView.hideView();
                            errorView.hideView();
                            // The listener is attached again on each successful load and reads the
                            // beans field at click time.
                            adapter.setOnItemClickListener(new ExamErrorAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The position indexes beans directly; for example position 2
                                    // opens the chapter of the third bean, passing its chapterID
                                    // as a string.
                                    int chapterId = beans.get(position).getChapterID();
                                    DoQuestionLauncher.launchChapterBiz(FallibilityActivity.this, courseId, subjectId, String.valueOf(chapterId), bizCode, 17);
                                }
                            });

                        } else {
                            showMessage(getResources().getString(R.string.no_data), false);
                        }
                    }
                });
            }
            // 设置请求需要的参数
            request.getParams().addParam("bizCode", "O10003");
            // Parameters are added again before each execute, because the same request object is
            // reused.
            request.getParams().addParam("eduSubjectID", subjectId);
            request.getParams().addParam("typeID", "1");
            request.execute();
        } else {
            // Without a network the request is not sent, and the retry button lets the user try
            // again.
            showMessage(getResources().getString(R.string.no_net), true);
        }

    }

    /**
     * Hides the loading view and shows msg in the error view; retry decides whether the retry
     * button is visible.
     */
    public void showMessage(String msg, boolean retry) {
        loadingView.hideView();
        errorView.showView();
        errorView.setErrorText(msg);
        errorView.setRetryVisible(retry);
    }
}
