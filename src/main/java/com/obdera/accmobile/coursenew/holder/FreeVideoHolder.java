/*
 * Shows a two-column grid of free courses inside one row of the my-courses list and reloads it
 * from the server on every bind. loadData switches the row to its loading view and sends a course
 * request. Its callback fills FreeCourseAdapter, or shows the error view when the list is null or
 * empty. Tapping a course opens MP4PlayerActivity with fields of that CourseDetail, and the more
 * link opens FreeVideoActivity. After any of the three view helpers runs, at most one of the
 * loading and error views is visible.
 */
package com.obdera.accmobile.coursenew.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
import com.obdera.accmobile.coursenew.adapter.FreeCourseAdapter;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.request.CourseRequest;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 我的课程 免费好课 holder
 */
public class FreeVideoHolder extends BaseHolder {
    private Context context;
    private TextView downloadView;
    private RecyclerView recyclerView;
    private FreeCourseAdapter adapter;
    private PartLoadingView loadingView;//刷新布局
    private PartErrorView errorView;//错误布局
    private CourseRequest request;
    private RequestParams params;
    private List<CourseDetail> courseList;

    public FreeVideoHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.subjectlist);
        downloadView = (TextView) itemView.findViewById(R.id.tv_download);
        // Two columns, so each grid row holds two course cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        loadingView = (PartLoadingView) itemView.findViewById(R.id.part_loading);
        errorView = (PartErrorView) itemView.findViewById(R.id.course_error);
        adapter = new FreeCourseAdapter();
        recyclerView.setAdapter(adapter);
        // Each tap builds a new intent from the CourseDetail the adapter hands back; nothing from
        // earlier taps is kept.
        adapter.setOnItemClickListener(new FreeCourseAdapter.OnFreeCourseClickListener() {
            @Override
            public void onItemClick(CourseDetail detail) {
                Intent intent = new Intent(context, MP4PlayerActivity.class);
                intent.putExtra("title", detail.getImageUrl());
                intent.putExtra("url", detail.getAuthor());
                intent.putExtra("brief", detail.getSize());
                intent.putExtra("summary", detail.getPath());
                intent.putExtra("from", MP4PlayerActivity.TYPE_DETAIL);
                context.startActivity(intent);
            }
        });
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeTracker.trackEventWithProperty("点击-我的学习-免费视频", "位置", "更多");
                Intent intent = new Intent(context, FreeVideoActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Every bind, including a rebind after scrolling or refreshing, starts a new request; the
     * previous result is not cached.
     */
    @Override
    public void bind(int position) {
        loadData();
    }

    /**
     * Nothing is freed here and the request is not cancelled, so its callback can still touch
     * these views after release.
     */
    @Override
    public void release() {

    }

    /**
     * 加载数据
     */

    private void loadData() {
        showLoading();
        // params is the shared CourseApi.FREE_VIDEO_LIST object, and each call writes the same
        // five keys onto it.
        params = CourseApi.FREE_VIDEO_LIST;
        // Asks for entries from startIndex 0 to endIndex 2, with the course, teacher and year
        // filters left empty.
        params.putParam("startIndex", "0");
        params.putParam("endIndex", "2");
        params.putParam("courseID", "");
        params.putParam("teacherID", "");
        params.putParam("year", "");
        request = new CourseRequest(params, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                // Posted before the result is examined, so listeners get refresh_end on success
                // and on failure alike.
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                hideLoading();
                // Unchecked cast: the request's data is taken to be a List of CourseDetail.
                courseList = (List<CourseDetail>) result.getData();
                // A null or empty list counts as a failure and shows the error text instead of an
                // empty grid.
                if (courseList != null && courseList.size() > 0) {
                    adapter.setCourses(courseList);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last card and then back to position 0, which leaves the grid
                    // showing its first item.
                    recyclerView.scrollToPosition(courseList.size() - 1);
                    recyclerView.scrollToPosition(0);
                } else {
                    showError();
                }
            }
        });
        request.execute();
    }


    private void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showError() {
        errorView.showError("获取免费好课失败", false);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }
}
