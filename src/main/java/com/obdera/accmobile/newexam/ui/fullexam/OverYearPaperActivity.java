/*
 * Shows a pull-to-refresh list of past exam papers for one subject and opens a chosen paper in the
 * question screen. start() packs a title and the subject id into the Intent, init reads them back,
 * and findViews sets up the title bar and list. updateUI, pull-to-refresh and the error view's
 * retry all call loadPapers with the same fixed arguments. loadPapers sends the subject id, a
 * business code, a flag and, for users who are not logged in, an isTry marker; its callback either
 * fills the adapter and rebinds item clicks or routes each failure through showMessage. The loaded
 * list is kept in paperList so the click handler can look up the tapped paper.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.newexam.adapter.OverYearAdapter;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.OverYearListBean;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * S is the payload type handed to DataCallback; the callback still casts the data to a list of
 * OverYearListBean, so S only ties the request builder and callback together.
 */
public class OverYearPaperActivity<S> extends BaseModelFragmentActivity {
    private String title;
    private String eduSubjectId;
    private TitleBar titleBar;
    private ApiRequestBuilder<S> paperRequest;
    private OverYearAdapter adapter;
    private LRecyclerView recyclerView;
    /**
     * Holds the last successful result; the item click handler indexes into it at click time, so
     * it must match the data handed to the adapter.
     */
    private List<OverYearListBean> paperList;

    /**
     * The extra keys "title" and "eduSubjectID" must match the keys read in init; the title is
     * always set here, so the fallback in findViews only applies when the activity is started
     * another way.
     */
    public static void start(Context context, String eduSubjectId) {
        Intent intent = new Intent(context, OverYearPaperActivity.class);
        intent.putExtra("title", "历年真题");
        intent.putExtra("eduSubjectID", eduSubjectId);
        context.startActivity(intent);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_weak_ness);
    }

    @Override
    protected void init() {
        // Either extra may be null if the launching Intent omitted it; the subject id is passed on
        // to loadPapers unchanged.
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void findViews() {
        // Depends on init having already read title; an empty or absent title falls back to the
        // same text that start() supplies.
        if (TextUtils.isEmpty(title)) {
            titleBar.getTitle_text().setText("历年真题");
        } else {
            titleBar.getTitle_text().setText(title);
        }
        // The layout and list view id are the same ones the weak-points screen uses.
        recyclerView = (LRecyclerView) findViewById(R.id.weakness_LRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OverYearAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

        // This handler only shows a toast; a successful load replaces it with one that opens the
        // tapped paper.
        adapter.setOnItemClickListener(new OverYearAdapter.OverYearItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ToastUtil.showToast(OverYearPaperActivity.this, "点击事件");
            }
        });
    }

    @Override
    protected void setListeners() {
        // Pull-to-refresh reloads with the same arguments as the first load, and the response
        // callback calls refreshComplete to stop the spinner.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPapers(eduSubjectId, "A10010", "1");
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {
        // The loading view is shown here and by retry, but not by pull-to-refresh, which has its
        // own spinner.
        loadingView.showView();
        loadPapers(eduSubjectId, "A10010", "1");
    }

    /**
     * 加载历年真题
     */
    public void loadPapers(final String eduSubjectId, String bizCode, String flag) {
        // eduSubjectId is final because the click handler built inside the callback captures it.
        // Without a network no request is sent and the error view offers a retry.
        if (NetworkUtil.isNetworkAvailable(this)) {
            paperRequest = new ApiRequestBuilder<>(ExamRequestType.OVER_YEAR_LIST, new
                    DataCallback<S>() {
                        @Override
                        public void buildDataCallBack(DataResult<S> dataResult) {
                            // Called first on every response so the refresh spinner stops whether
                            // or not the request succeeded.
                            recyclerView.refreshComplete(0);
                            if (!dataResult.isSuccess()) {
                                showMessage(getResources().getString(R.string.requestDefeat), true);
                            } else {
                                // Unchecked cast: the data is treated as a list of
                                // OverYearListBean whatever S is.
                                paperList = (List<OverYearListBean>) dataResult.getData();
                                if (paperList == null || paperList.size() == 0) {
                                    showMessage(getResources().getString(R.string.no_data), false);
                                } else if (!"1".equals(paperList.get(0).getCode())) {
                                    showMessage(getResources().getString(R.string.no_data), false);
                                } else {
                                    adapter.setData(paperList);
                                    adapter.notifyDataSetChanged();
                                    loadingView.hideView();
                                    // Rebound on every successful load; because it reads the
                                    // paperList field when tapped, position i refers to the list
                                    // from the latest load, and that paper's view id goes to the
                                    // launcher.
                                    adapter.setOnItemClickListener(new OverYearAdapter
                                            .OverYearItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int i) {
                                            DoQuestionLauncher.launchPaper(OverYearPaperActivity
                                                            .this,
                                                    "", eduSubjectId, paperList.get(i)
                                                            .getPaperViewID(), 24);
                                        }
                                    });
                                }
                            }
                        }
                    });
            // Parameters must be added after the builder is created and before execute; isTry is
            // sent only when the user is not logged in.
            paperRequest.getParams().addParam("eduSubjectID", eduSubjectId);
            paperRequest.getParams().addParam("bizCode", bizCode);
            if (!AppPreferences.isLogin()) {
                paperRequest.getParams().addParam("isTry", "1");
            }
            paperRequest.getParams().addParam("flag", flag);
            paperRequest.execute();
        } else {
            loadingView.hideView();
            showMessage(getResources().getString(R.string.newexam_no_data_for_over_year), true);
        }
    }

    /**
     * 显示消息物体 isRefresh 是否显示重新刷新按钮
     */
    public void showMessage(String messageData, boolean isRefresh) {
        // Hides the loading view and shows the error view with the message. isRefresh only
        // controls whether the retry button is visible; the retry listener is set either way and
        // reloads with the eduSubjectId field and the same fixed arguments.
        loadingView.hideView();
        errorView.showView();
        errorView.setErrorText(messageData);
        errorView.setRetryVisible(isRefresh);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showView();
                loadPapers(eduSubjectId, "A10010", "1");
            }
        });
    }
}
