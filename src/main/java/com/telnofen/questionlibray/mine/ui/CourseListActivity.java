/*
 * Sets up a course list screen with pull-to-refresh and load-more on an LRecyclerView, titled from
 * the type extra. Refresh, load-more and the error view's retry call requestCourses, which checks
 * the network, builds a response callback and moves the page offset. The callback it builds passes
 * a result through finishLoading, hasResponseError, handleResponse and then checkEmpty or
 * showCourses. loadMode chooses between replacing the adapter data (2) and appending to it (1).
 */
package com.telnofen.questionlibray.mine.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.TempEntity;
import com.telnofen.questionlibray.mine.adapter.CourseAdapter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答题库：课程列表
 */

public class CourseListActivity extends BaseModelActivity {
    private LRecyclerView listView;

    /**
     * Page offset that starts at 1: reset to 1 on refresh and raised by 10 on each load-more, so
     * pages begin at 1, 11, 21. A failed load-more in hasResponseError lowers it by 10 again.
     */
    private int offset = 1;
    private List courseList = new ArrayList<>();

    private CourseAdapter courseAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    private int loadMode = 2;
    /**
     * Type extra, which defaults to 0 when missing; only the value 1 selects the 我的课程 title.
     */
    private int listType;

    @Override
    protected void init() {
        setContentView(R.layout.mine_activity_course_list_layout);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listType = getIntent().getIntExtra("type", 0);
        titleBar.getTitle_text().setText(listType == 1 ? "我的课程" : "TA的课程");
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        initRecyclerView();
        requestCourses();
    }

    private void initRecyclerView() {
        courseAdapter = new CourseAdapter(activity, courseList);
        recyclerAdapter = new LRecyclerViewAdapter(courseAdapter);
        listView = (LRecyclerView) findViewById(R.id.lrv_course);
        listView.setAdapter(recyclerAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshProgressStyle(2);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555,
            R.color.text_line_color);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 2;
                requestCourses();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                requestCourses();
            }
        });

        // Stays visible from setup until finishLoading or the no-network check hides it.
        loadingView.showView();
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {
    }

    private void requestCourses() {
        // Without a network the offset is left as it was, because the offset step below has not
        // run yet.
        if (checkNoNetwork()) return;

        // 回调已创建，但当前未发起任何课程请求
        DataCallback courseCallBack = new DataCallback() {

            @Override
            public void buildDataCallBack(DataResult result) {
                finishLoading();
                if (hasResponseError(result))
                    return;

                handleResponse(result);
            }
        };

        // A refresh goes back to the first page at 1; a load-more advances by 10 before any
        // response arrives.
        if (loadMode == 2) {
            offset = 1;
        } else {
            offset += 10;
        }
    }

    private void handleResponse(DataResult result) {
        // Only the first element of the result data is read. A null entry or a code other than 1
        // shows the message, if there is one, with retry.
        TempEntity tempEntity = (TempEntity) result.getData().get(0);
        if (tempEntity == null || tempEntity.getCode() != 1) {
            if (tempEntity != null) errorView.setErrText(tempEntity.getMsg());
            showErrorView(true);
            return;
        }
        List courses = new ArrayList();

        if (checkEmpty(courses))
            return;

        showCourses(courses);
    }

    private void showCourses(List courses) {
        errorView.setShown(false);
        // 数据不足10条时不再加载更多
        if (courses.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }

        // 数据处理
        if (loadMode == 1) {
            courseAdapter.addAll(courses);
        } else {
            courseAdapter.setDataList(courses);
        }
    }

    private boolean checkEmpty(List courses) {
        if (courses == null || courses.size() <= 0) {
            // A refresh with no items clears the adapter and shows 暂无数据 without retry. A load-more
            // with no items only ends the footer.
            if (loadMode == 2) {
                courseAdapter.clear();
                errorView.setErrText("暂无数据");
                showErrorView(false);
            } else {
                listView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    private void finishLoading() {
        loadingView.hideView();
        listView.refreshComplete(10);
        // Reset before each result is examined; showCourses or checkEmpty set it again when a page
        // arrives.
        listView.setNoMore(false);
    }

    private boolean hasResponseError(DataResult result) {
        // Transport failure: a load-more lowers offset by 10 so that the retry uses the same page,
        // and the error view then offers retry.
        if (!result.isSuccess()) {
            if (loadMode == 1) offset -= 10;
            showErrorView(true);
            return true;
        }

        // Empty result data: a refresh shows the no-data message without retry, and a load-more
        // returns with offset still advanced.
        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadMode == 2) {
                errorView.setErrText("暂无数据");
                showErrorView(false);
            }
            return true;
        }
        return false;
    }

    private boolean checkNoNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setErrText("网络异常");
            showErrorView(true);
            return true;
        }
        return false;
    }

    private void showErrorView(boolean canClick) {
        errorView.setShown(true);
        errorView.setRetryVisible(canClick);
        // Retry calls requestCourses with the current loadMode, so a failed load-more is retried
        // as a load-more.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCourses();
            }
        });
    }
}
