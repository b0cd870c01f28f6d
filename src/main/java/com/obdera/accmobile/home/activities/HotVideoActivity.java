/*
 * Lists the videos of one column, passed as the "columnBean" extra, in a two-column LRecyclerView
 * with pull-to-refresh and load-more. Paging keeps a start and end bound that move by pageSize
 * (10). Each call to requestVideos sends the current bounds and the column's dis id through one
 * reused DataRequest. Its callback replaces or extends the shared videos list, depending on
 * isRefresh. bindAdapter builds the adapter on the first result and only refreshes it afterwards.
 * Tapping a video opens a web detail page when the "isFree" extra is true, and the MP4 player
 * otherwise.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.home.adapter.HotVideoAdapter;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotVideoActivity extends BaseModelActivity {

    private LRecyclerView recyclerView;
    private HotVideoAdapter adapter;
    private LRecyclerViewAdapter wrapAdapter = null;
    /**
     * true makes a non-empty response replace the list; false appends. It starts false, so the
     * first load appends to the empty list.
     */
    private boolean isRefresh;//下拉刷新
    /**
     * The first window is 1..10; each load-more moves both bounds by pageSize, so the second
     * window is 11..20.
     */
    private int pageStart = 1;
    private int pageEnd = 10;
    private int pageSize = 10;
    private HomeItem columnBean;
    private DataRequest request;
    private List<NewsItem> videos = new ArrayList<>();
    private boolean isFree;

    @Override
    protected void init() {
        setContentView(R.layout.activity_hp_hotvideo);
    }

    @Override
    protected void findViews() {
        columnBean = (HomeItem) getIntent().getSerializableExtra("columnBean");
        isFree = getIntent().getBooleanExtra("isFree", false);
        if (columnBean != null) {
            titleBar.getTitle_text().setText(columnBean.getTitle());
        }
    }

    @Override
    protected void setListeners() {
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewHint("拼命加载中",
                "已经全部为你呈现了",
                "网络不给力啊，点击再试一次吧"
        );
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    @Override
    protected void updateUI() {
        // Refresh resets the window to its first page, 1..pageSize.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageStart = 1;
                pageEnd = pageSize;
                requestVideos();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                // Both bounds move before the response arrives and move back if it fails.
                pageStart = pageStart + pageSize;
                pageEnd = pageEnd + pageSize;
                requestVideos();

            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Retry re-sends with the current bounds and isRefresh unchanged.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideos();
            }
        });
    }

    @Override
    protected void initExtra() {
        // Only the first load shows the full loading view; later loads rely on the list's own
        // refresh and footer indicators.
        showLoadingView();
        requestVideos();
    }

    /**
     * The request and its callback are created once and reused. Each call rewrites the
     * "pageNumEnd", "pageNumStart" and "disID" parameters before executing. Without a network, the
     * no_net message is shown and nothing is sent.
     */
    private void requestVideos() {
        HomeRequestType dataRequestType = HomeRequestType.GET_SPEC_MESSAGE;
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (request == null) {
                request = new DataRequest(dataRequestType, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        hideLoadingView();
                        // refreshComplete receives the item count from before this response is
                        // merged in.
                        recyclerView.refreshComplete(videos.size());
                        if (dataResult.isSuccess() && dataResult.getData() != null) {
                            List<NewsItem> list = (List<NewsItem>) dataResult.getData();
                            //到达底部
                            if (list != null && list.size() < pageSize) {
                                recyclerView.setNoMore(true);
                            }
                            if (list != null && list.size() > 0) {
                                // A refresh that returns no items keeps the old videos, because
                                // the clear only happens when there is something to replace them
                                // with.
                                if (isRefresh) {
                                    videos.clear();
                                }
                                videos.addAll(list);
                            }
                            bindAdapter();
                        } else {
                            // A failed load-more from 11..20 steps back to 1..10, so the next
                            // attempt asks for the same page. The error view appears only when
                            // nothing has been shown yet.
                            if (!isRefresh && pageStart > 1) {
                                pageStart = pageStart - pageSize;
                                pageEnd = pageEnd - pageSize;
                            }
                            if (videos == null || videos.size() == 0) {
                                errorView.showMessage(getResources().getString(R.string.error_data));
                                showErrorView();
                            }
                        }
                    }
                });
            }
            request.getParams().put("pageNumEnd", pageEnd + "");
            request.getParams().put("pageNumStart", pageStart + "");
            request.getParams().put("disID", columnBean.getDisId());
            request.execute();
        } else {
            errorView.showMessage(getResources().getString(R.string.no_net));
            showErrorView();
        }
    }

    private void bindAdapter() {
        // The first call creates the adapter, its click listener and the LRecyclerViewAdapter
        // wrapper. Later calls hand the same videos list back and notify a change.
        if (adapter == null) {
            adapter = new HotVideoAdapter();
            adapter.setOnItemClickListener(new HotVideoAdapter.OnVideoClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes straight into videos. The MP4 player gets the item's URL as
                    // both "url" and "webUrl", its news id as "shareID" and its image as
                    // "sharePic".
                    if (videos.size() > 0) {
                        NewsItem newsItem = videos.get(position);
                        if (isFree) {
                            PubH5DetailAcitivty.launch(HotVideoActivity.this, newsItem.getUrl(), newsItem.getTitle(),false);
                        } else {
                            Intent intent = new Intent(HotVideoActivity.this, MP4PlayerActivity.class);
                            intent.putExtra("title", newsItem.getTitle());
                            intent.putExtra("url", newsItem.getUrl());
                            intent.putExtra("webUrl", newsItem.getUrl());
                            intent.putExtra("from", MP4PlayerActivity.TYPE_DETAIL);
                            intent.putExtra("disID", newsItem.getDisId());
                            intent.putExtra("shareID", newsItem.getNewsId());
                            intent.putExtra("sharePic", newsItem.getImageUrl());
                            startActivity(intent);
                        }
                    }
                }
            });
            adapter.setVideos(videos);
            wrapAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapAdapter);
        } else {
            adapter.setVideos(videos);
            adapter.notifyDataSetChanged();
        }
    }
}
