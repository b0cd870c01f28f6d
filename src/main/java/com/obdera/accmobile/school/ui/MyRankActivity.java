/*
 * Shows a score list in a grid. requestScores runs from initExtra, from pull-to-refresh and from
 * the error view's retry button. It reuses one request, and when the score list is non-empty it
 * gives the grid a new ScoreRankAdapter. An empty or failed response shows the error view.
 */
package com.obdera.accmobile.school.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.ScoreRankAdapter;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

/**
 * 我的成绩
 */
public class MyRankActivity<S> extends BaseModelActivity {

    private SwipeRefreshLayout refreshLayout;
    private GridView rankGrid;
    private ApiRequest<S> scoreRequest;
    private ScoreRankAdapter rankAdapter;

    @Override
    protected void init() {
        setContentView(R.layout.activity_my_rank);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_root_latyout);
        rankGrid = (GridView) findViewById(R.id.gv_my_rank_list);
        titleBar.getTitle_text().setText("\u6211\u7684\u6210\u7ee9");
    }

    @Override
    protected void updateUI() {
        rankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestScores();
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                requestScores();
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
    protected void initExtra() {
        requestScores();
    }

    //通过接口获取数据
    private void requestScores() {
        // The loading view appears on every call, pull-to-refresh included, and the callback hides
        // it.
        showLoadingView();
        if (scoreRequest == null) {
            scoreRequest = new ApiRequest<>(SchoolApiType.SCHOOL_GET_SCORE_STUDENT, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    hideLoadingView();
                    // Stops the pull-to-refresh spinner on every response, whether it succeeded or
                    // not.
                    refreshLayout.setRefreshing(false);
                    if (result.isSuccess()) {
                        List<StudentRank> list = result.getData();
                        if (list != null && list.size() > 0) {
                            // Scores come only from the first element of the response.
                            List<StudentRank.ScoreListEntity> scoreList = list.get(0).getScoreList();
                            if (scoreList != null && scoreList.size() > 0) {
                                showScores(scoreList);
                            } else {
                                // Empty results and failures share the same error view, whose
                                // retry listener calls requestScores again.
                                showErrorView();
                            }
                        } else {
                            showErrorView();
                        }
                    } else {
                        showErrorView();
                    }
                }
            });
        }
        scoreRequest.execute();
    }

    //显示数据
    private void showScores(List<StudentRank.ScoreListEntity> scores) {

        // A new adapter is built on each successful load, so every refresh fully replaces the
        // grid's contents.
        rankAdapter = new ScoreRankAdapter(scores, this, rankGrid);
        rankGrid.setAdapter(rankAdapter);
    }

}
