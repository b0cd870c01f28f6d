/*
 * Shows the video introduction under the player in one of two forms chosen by setData. For the
 * list video type, the brief is treated as a URL and loaded into an embedded web view with its own
 * loading and error layers. For other types, a recycler list shows the brief or description, an
 * optional content summary, and a recommended section filled from a banner request. Tapping a
 * recommended item opens either an H5 page or another course in the player. The constructor only
 * finds views and sets the section title, so setData must be called to show anything.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.adapter.FreeCourseAdapter;
import com.obdera.accmobile.home.net.request.BannerRequest;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.web.widget.X5WebView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * S is only passed through as the type parameter of the banner request and its callback.
 */
public class HlsIntroView<S> extends RelativeLayout {
    private X5WebView webView;
    private RelativeLayout summaryLayout;
    private LoadingLayout webLoading;
    private LoadErrLayout webError;
    private LRecyclerView recyclerView;
    private int videoType;
    private String brief;
    private String description;
    private String summaryContent;
    private TextView briefText;
    private com.obdera.accmobile.hlsplayer.adapter.FreeCourseAdapter chapterAdapter;
    private LRecyclerViewAdapter headerAdapter;
    private View headerView;
    private View titleView;
    private TextView moreText;
    private TextView titleLabel;
    private BannerRequest requestTask;
    /**
     * Holds the last non-empty recommendation list received. Item clicks index into it and do
     * nothing while it is null or empty.
     */
    private List<CourseBanner> chapterList;

    public HlsIntroView(Context context) {
        super(context);
        inflate(context, R.layout.hls_intro_view, this);
        initViews();
    }

    /**
     * Can be called again; each call re-runs loadIntro with the new values.
     */
    public void setData(int mode, String brief, String desc, String summary) {
        videoType = mode;
        this.brief = brief;
        this.description = desc;
        this.summaryContent = summary;
        loadIntro();
    }

    private void initViews() {
        webView = (X5WebView) findViewById(R.id.x5_summery_web);
        summaryLayout = (RelativeLayout) findViewById(R.id.rl_summery);
        webLoading = (LoadingLayout) findViewById(R.id.loading_web);
        webError = (LoadErrLayout) findViewById(R.id.loaderr_web);
        recyclerView = (LRecyclerView) findViewById(R.id.lr_summery_view);
        titleLabel = (TextView) findViewById(R.id.tv_disitem_name);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setVisibility(GONE);
        // These title views belong to this view's own layout; showRecyclerIntro works on the views
        // with the same ids inside its inflated header instead.
        titleLabel.setText("视频简介");
    }

    private void showWebIntro() {
        summaryLayout.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        // The clients are attached before loadIntro calls loadUrl, so progress and errors from the
        // first page are reported.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading layer shows for any progress below 100 and hides at 100.
                if (newProgress == 100) {
                    webLoading.setVisibility(GONE);
                } else {
                    webLoading.setVisibility(VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // loadIntro hides this layer again before each new URL load.
                webError.setVisibility(VISIBLE);
                webError.setErrText("页面请求失败,请检查网络是否异常!");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this web view rather than being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void showRecyclerIntro() {
        recyclerView.setVisibility(VISIBLE);
        summaryLayout.setVisibility(GONE);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter and new headers are built on every call, replacing the previous list.
        chapterAdapter = new com.obdera.accmobile.hlsplayer.adapter.FreeCourseAdapter();
        chapterAdapter.setListener(new FreeCourseAdapter.FreeCourseItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (chapterList != null && chapterList.size() > 0) {
                    CourseBanner courseBanner = chapterList.get(position);
                    openItem(courseBanner);
                }
            }
        });
        headerAdapter = new LRecyclerViewAdapter(chapterAdapter);

        //添加头部
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_text_header, recyclerView, false);
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.view_ft_title, recyclerView, false);
        // Order matters: the intro text block comes first, then the recommended title above the
        // items.
        headerAdapter.addHeaderView(headerView);
        headerAdapter.addHeaderView(titleView);
        TextView titleLabel = (TextView) titleView.findViewById(R.id.tv_disitem_name);
        TextView moreText = (TextView) titleView.findViewById(R.id.tv_more);
        moreText.setVisibility(GONE);
        titleLabel.setText("推荐");

        briefText = (TextView) headerView.findViewById(R.id.brief_tv);

        TextView summaryErrorText = (TextView) headerView.findViewById(R.id.summary_error_tv);
        LinearLayout summaryContainer = (LinearLayout) headerView.findViewById(R.id.ll_summery);

        // The brief takes priority over the description. For example, an empty brief with
        // description "abc" shows "abc", and both empty shows the no-intro message. Only the brief
        // gets a four-space indent.
        if (!TextUtils.isEmpty(brief)) {
            summaryErrorText.setVisibility(GONE);
            briefText.setVisibility(VISIBLE);
            briefText.setText("    " + brief);
        } else if (!TextUtils.isEmpty(description)) {
            summaryErrorText.setVisibility(GONE);
            briefText.setVisibility(VISIBLE);
            briefText.setText(description);
        } else {
            summaryErrorText.setVisibility(VISIBLE);
            briefText.setVisibility(GONE);
            summaryErrorText.setText("这个视频木有简介噢，专心看视频吧~");
        }

        // The summary block appears only when the summary text is non-empty.
        if (!TextUtils.isEmpty(summaryContent)) {
            summaryContainer.setVisibility(VISIBLE);
            TextView summaryTitle = (TextView) headerView.findViewById(R.id.tv_disitem_name);
            summaryTitle.setText("内容摘要");
            TextView summaryText = (TextView) headerView.findViewById(R.id.tv_summery);
            summaryText.setText(summaryContent);
        } else {
            summaryContainer.setVisibility(GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(headerAdapter);
        // The request is created once and reused by later calls. Only a successful, non-empty
        // result replaces the list, so an empty reply keeps the items already shown.
        if (requestTask == null) {
            requestTask = new BannerRequest<S>(LiveApi.GET_PICTURE, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult dataResult) {
                    if (dataResult.isSuccess()) {
                        List<CourseBanner> result = dataResult.getData();
                        if (result != null && result.size() > 0) {
                            chapterList = result;
                            chapterAdapter.setCourses(chapterList);
                            chapterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        // The category parameter depends on the app domain; for any other domain no category is
        // added.
        if (BaseApplication.domain.equals("@finance.example")) {
            requestTask.getParams().put("categoryID", "14");
        } else if (BaseApplication.domain.equals("@health.example")) {
            requestTask.getParams().put("categoryID", "22");
        } else if (BaseApplication.domain.equals("@building.example")) {
            requestTask.getParams().put("categoryID", "23");
        }
        requestTask.execute();
    }

    private void loadIntro() {
        if (videoType == MP4PlayerActivity.TYPE_LIST) {
            showWebIntro();
            if (!TextUtils.isEmpty(brief) && (brief.startsWith("http://") || brief.startsWith("https://"))) {
                webError.setVisibility(GONE);
                webView.loadUrl(brief);
            } else {
                webError.setErrText("这个视频木有简介噢，专心看视频吧~");
                webError.setVisibility(VISIBLE);
            }
        } else {
            showRecyclerIntro();
        }
    }

    /**
     * 打开推荐项目
     */
    private void openItem(CourseBanner courseBanner) {
        // linkType "1" opens the link URL in the H5 detail page, and "2" starts the course player
        // with the item's video and course ids. Any other value, or a null item, does nothing.
        if (courseBanner != null) {
            switch (courseBanner.getLinkType()) {
                case "1"://h5广告
                    Intent intent = new Intent(getContext(), PubH5DetailAcitivty.class);
                    intent.putExtra("url", courseBanner.getLinkUrl());
                    getContext().startActivity(intent);
                    break;
                case "2"://课程
                    // Empty strings and false fill the player arguments that a banner item does
                    // not supply.
                    PlayerNavigator.startCoursePlayer(getContext(), courseBanner.getVideoId(), courseBanner.getTitle(), "", "", "", "", "", courseBanner.getImageUrl(),
                            courseBanner.getSubtitle(), "", courseBanner.getCourseId(), "", false
                    );
                    break;
            }
        }
    }
}
