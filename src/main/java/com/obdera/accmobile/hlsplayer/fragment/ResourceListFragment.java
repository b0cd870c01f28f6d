/*
 * Lists the study resources attached to the video currently playing, fetched for that video at its
 * current playback position. setupContent reads the video, position and courseware from
 * CoursePlayController before it builds the views. It starts the request only when both courseware
 * and video exist. During loading the secondary overlay is shown, and the primary overlay reports
 * failure or an empty result. A tap pauses playback, closes the menu, opens the item as a signed
 * PDF or as a video, and finishes the hosting activity.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.adapter.VideoChildAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.data.factory.HlsPlayerFactory;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.entity.Datum;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.hlsplayer.hash.Md5Utils;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.hlsplayer.view.HlsPlaceholderFragment;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.accmobile.wzwpractice.entity.PracticeInfo;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.utils.Base64Utils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Description: 视频中的资源文件数据
 */

public class ResourceListFragment<S> extends HlsPlaceholderFragment {
    private VideoChildAdapter adapter;
    private RecyclerView recyclerView;
    private List<Datum> items;
    private CourseWare courseWare;
    private TextView titleView;
    private CourseVideo video;
    /**
     * Playback position from the controller, sent as the videoTime parameter; it stays 0 until
     * setupContent reads it.
     */
    private int videoTime = 0;
    private RequestParams requestParams;
    private HlsPlayerFactory playerFactory;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        video = CoursePlayController.getInstance().getCurrentVideo();
        // Read before initViews so that the request below sends the position at the time the menu
        // opens.
        videoTime = CoursePlayController.getInstance().getPosition();
        courseWare = CoursePlayController.getInstance().getCourseWare();
        EventBus.getDefault().register(this);
        inflateLayout(R.layout.hls_shixun_menu);
        // The retry action is hidden, so a failed load can only be retried by opening the fragment
        // again.
        primaryOverlay.setRetryVisible(false);
        initViews();
    }

    /**
     * 请求该视频下的资源文件
     */
    private void requestVideoResources() {
        requestParams = PlayerApiType.ZIYUAN_FORVIDEO;
        requestParams.addParam("cwareID", courseWare.getCwareId());
        requestParams.addParam("videoID", video.getVideoID());
        // Converted with string concatenation because the parameter is sent as text.
        requestParams.addParam("videoTime", "" + videoTime);
        playerFactory = new HlsPlayerFactory(requestParams, dataCallback);
        showSecondaryOverlay();
        playerFactory.execute();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findContentViewById(R.id.wzw_list);
        // The layout manager is set only while attached to an activity; without one the list
        // cannot lay out any rows.
        if (getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        titleView = (TextView) findContentViewById(R.id.tv_wzw_title);

        // Both are needed to build the request; if either is missing, only the error text is set
        // and no network call is made.
        if (courseWare != null && video != null) {
            titleView.setText( video.getVideoName());
            requestVideoResources();
        } else {
            primaryOverlay.setErrorText("视频下没有学习资源");
        }
    }

    private ResultCallback<S> itemClickListener = new ResultCallback<S>() {
        @Override
        public void onResult(S data) {
            // Unchecked cast; VideoChildAdapter is expected to pass Datum items through this
            // generic callback.
            Datum videoItem = (Datum) data;

            if (videoItem != null) {
                String itemType = videoItem.getType();
                // Both events carry empty Bundles and use the tag as their only signal: one pauses
                // the player and the other closes this menu before the new screen opens.
                EventBus.getDefault().post(new Bundle(), "event_pause");
                EventBus.getDefault().post(new Bundle(), "close_menu");

                if (itemType != null) {
                    if ("1".equals(itemType) || "3".equals(itemType)) {
                        String pdfUrl = videoItem.getUrl();
                        String key = Md5Utils.md5Hex("PDF_SIGN_SECRET");
                        // Expiry in seconds, three minutes past server time; for example, 5000000
                        // ms gives e = 5180.
                        int e = (int) (Long.parseLong(AppPreferences2.getInstance().getServerTime()) / 1000 + 180);
                        String b2 = Md5Utils.md5Hex("PDF_SIGN_SECRET" + e);
                        String s = Base64Utils.encode(b2);
                        //Md5加密后的 + / 都要进行替换 -_ 最后的==移除
                        s = s.replace("+", "-").replace("/", "_").replace("=", "");
                        String[] pdfurlSplit = pdfUrl.split("[?]");
                        if (pdfurlSplit.length > 0) {
                            pdfUrl = pdfurlSplit[0] + "?e=" + e + "&st=" + s + "&key=" + key;
                        }
                        String pdfTitle = videoItem.getTitle();
                        Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                        intent.putExtra("url", pdfUrl);
                        intent.putExtra("title", pdfTitle);
                        startActivity(intent);
                        // The hosting player activity is finished after the launch, so going back
                        // from the PDF does not return to the old player.
                        getActivity().finish();
                    } else if ("2".equals(itemType)) {
                        HlsVideoItem keJianVideo = new HlsVideoItem();
                        keJianVideo.setTitle(videoItem.getTitle());
                        keJianVideo.setUrl(videoItem.getUrl());
                        PlayerNavigator.openProxyPlayer(getContext(), null, 1, 0, keJianVideo);
                        getActivity().finish();
                    }
                }
            }
        }
    };


    private DataCallback<S> dataCallback = new DataCallback<S>() {
        @Override
        public void buildDataCallBack(DataResult<S> dataResult) {
            // Both overlays are cleared first, so each branch below starts clean and re-shows the
            // primary overlay only to report a problem.
            hideSecondaryOverlay();
            hidePrimaryOverlay();
            if (dataResult.isSuccess()) {
                items = (List<Datum>) dataResult.getData();
                if (items == null) {
                    primaryOverlay.setErrorText("该视频下暂无资源");
                    showPrimaryOverlay();
                } else {
                    // An empty list and a detached fragment share the same "no resources" message,
                    // since neither can show rows.
                    if (getActivity() != null && items.size() > 0) {
                        PracticeInfo practiceInfo = new PracticeInfo();
                        practiceInfo.setTitle("资源");
                        // The cast requires the delivered list to be an ArrayList, because
                        // PracticeInfo takes that type.
                        practiceInfo.setDatumList((ArrayList<Datum>)items);
                        // A new adapter is built for each response instead of updating the old
                        // one.
                        adapter = new VideoChildAdapter(practiceInfo, itemClickListener);
                        recyclerView.setAdapter(adapter);
                    } else {
                        primaryOverlay.setErrorText("该视频下暂无资源");
                        showPrimaryOverlay();
                    }
                }
            } else {
                primaryOverlay.setErrorText("资源加载失败");
                showPrimaryOverlay();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are cleared after the base teardown, and the EventBus registration made in
        // setupContent is removed.
        playerFactory=null;
        requestParams=null;
        courseWare = null;
        EventBus.getDefault().unregister(this);
    }
}
