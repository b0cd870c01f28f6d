/*
 * Shows star teachers in a four-column grid that supports pull-to-refresh and paging. The base
 * class callbacks set the layout and title, style the list and register listeners. initExtra shows
 * the loading view and sends the first request. requestTeachers builds one TeacherListRequest on
 * its first call and reuses it, writing the current index range into its params before each
 * execute. The response either replaces or extends the shared teachers list, and buildData creates
 * the adapter once and afterwards only notifies it. Tapping a teacher with a usable URL opens it
 * in PubH5DetailAcitivty.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.TeacherAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.TeacherEntity;
import com.obdera.accmobile.home.http.request.TeacherListRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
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
 * 明星老师的列表
 * 
 */
public class StarTeacherActivity extends BaseModelActivity {

    private LRecyclerView recyclerView;

    private LRecyclerViewAdapter lRecyclerViewAdapter = null;
    // 教师列表适配器
    private TeacherAdapter teacherAdapter;
    // 列表请求
    private TeacherListRequest teacherRequest;
    // 栏目内容
    private HomeItem columnBean;
    // 开始索引
    private int startIndex = 1;
    // 结束索引
    private int endIndex = 16;
    // 一页中的个数
    private int pageSize = 16;
    // 是否是刷新
    private boolean isRefresh;
    // 老师数据
    private List<TeacherEntity> teachers = new ArrayList<TeacherEntity>();
    // 请求类型
    private RequestParams requestType;

    @Override
    protected void init() {
        setContentView(R.layout.activity_hp_hotvideo);
    }

    @Override
    protected void findViews() {
        // A missing "columnBean" extra leaves the title bar text unchanged.
        columnBean = (HomeItem) getIntent().getSerializableExtra("columnBean");
        if (columnBean != null) {
            titleBar.getTitle_text().setText(columnBean.getTitle());
        }
    }

    @Override
    protected void setListeners() {
        // 数据列表
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        // The footer hints are for loading, no more data, and a network error that can be tapped
        // to retry.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color,
                R.color.text_line_color);
    }

    @Override
    protected void updateUI() {
        // 下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the range to the first page.
                isRefresh = true;
                startIndex = 1;
                endIndex = pageSize;
                requestTeachers();
            }
        });
        // 上拉加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // Each load-more moves both ends forward by one page, for example from 1 to 16 to
                // 17 to 32.
                startIndex = startIndex + pageSize;
                endIndex = endIndex + pageSize;
                requestTeachers();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                StarTeacherActivity.this.finish();
            }
        });
        // 重试
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                requestTeachers();
            }
        });
    }

    @Override
    protected void initExtra() {
        showLoadingView();
        requestTeachers();
    }

    /**
     * 获取明星老师
     */
    private void requestTeachers() {
        requestType = HomeRequestType.GET_START_TEACHER;
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The callback is created only once, so it reads isRefresh and the page size as they
            // are when each response arrives.
            if (teacherRequest == null) {
                // 列表
                teacherRequest = new TeacherListRequest<TeacherEntity>(requestType,
                        new DataCallback() {

                            @Override
                            public void buildDataCallBack(DataResult result) {
                                hideLoadingView();
                                // 下拉刷新完成
                                recyclerView.refreshComplete(teachers.size());
                                if (result.isSuccess()) {
                                    List<TeacherEntity> data = result.getData();
                                    // 判断是否滑到结尾
                                    if (data != null && data.size() < pageSize) {
                                        // 没有更多数据，显示尾布局
                                        recyclerView.setNoMore(true);
                                    }
                                    // 填充数据
                                    if (data != null && data.size() > 0) {
                                        // Only a non-empty page replaces the list on refresh; an
                                        // empty result keeps the old items.
                                        if (isRefresh) {
                                            // 清空数据
                                            teachers.clear();
                                        }
                                        teachers.addAll(data);
                                    }
                                    // 构建数据
                                    buildData();
                                } else {
                                    // 网络不好，点击重试
                                    errorView.setErrorText(getResources().getString(
                                            R.string.error_data));
                                    showErrorView();
                                }
                            }
                        });
            }
            // The current range is written into the reused request's params just before every
            // execute, the retry button included.
            teacherRequest.getRequestType().addParam("endIndex", endIndex + "");
            teacherRequest.getRequestType().addParam("startIndex", startIndex + "");
            teacherRequest.execute();
        } else {
            // Without a network no request is sent, and the error view shows the no-network text.
            errorView.setErrorText(getResources().getString(R.string.no_net));
            showErrorView();
        }

    }

    /**
     * 构建数据
     */
    private void buildData() {
        // The adapter and its click listener are created on the first build; later builds only
        // pass the list again and notify.
        if (teacherAdapter == null) {
            teacherAdapter = new TeacherAdapter();
            teacherAdapter
                    .setOnTeacherClickListener(new TeacherAdapter.OnTeacherClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            // Guards against an empty list; a null entry at the position is
                            // skipped.
                            if (teachers.size() > 0) {
                                if (teachers.get(position) == null) {
                                    return;
                                }
                                String url = teachers.get(position).getUrl();
                                // A null URL, the literal text "null" or an empty string counts as
                                // no teacher page, and a toast is shown instead.
                                if (url != null && !"null".equals(url) && url.length() != 0) {
                                    Intent intent = new Intent(StarTeacherActivity.this,
                                            PubH5DetailAcitivty.class);
                                    intent.putExtra("url", url);// 传过去的url地址
                                    intent.putExtra("title", teachers.get(position).getName());// 传过去名字
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(StarTeacherActivity.this, "暂无老师信息",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    });
            teacherAdapter.setTeachers(teachers);
            // 设置适配器
            lRecyclerViewAdapter = new LRecyclerViewAdapter(teacherAdapter);
            recyclerView.setAdapter(lRecyclerViewAdapter);
        } else {
            // 设置新数据
            teacherAdapter.setTeachers(teachers);
            // 通知刷新
            teacherAdapter.notifyDataSetChanged();
        }

    }

}
