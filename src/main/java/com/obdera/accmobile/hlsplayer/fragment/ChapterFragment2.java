/*
 * Loads every study resource of the current courseware and shows it as an expandable group/child
 * list, where tapping a child opens either a PDF viewer or the proxy video player. initData2
 * inflates the layout and registers with EventBus, reads the courseware from CoursePlayController,
 * builds the list, and only then starts the request. That order matters because dataCallback fills
 * chapterAdapter and expands groups through expandManager, which initViews13 creates. Nothing is
 * requested when no courseware is set, and onDestroy unregisters from EventBus.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.adapter.ExpandableVideoAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.data.factory.HlsPlayerFactory;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.entity.ChapterGroup2;
import com.obdera.accmobile.hlsplayer.entity.Datum;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.hlsplayer.hash.Md5Utils;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.utils.Base64Utils;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Description:视频列表的展开
 */
public class ChapterFragment2<S> extends AppBaseFragment {
    /**
     * Inner adapter holding the groups; the RecyclerView is given wrappedAdapter instead, so the
     * expandable manager can map flat positions to group and child.
     */
    private ExpandableVideoAdapter<ChapterGroup2, Datum> chapterAdapter;
    /**
     * Last group list from the server; it is replaced whole on each response, not merged.
     */
    private ArrayList<ChapterGroup2> chapters;
    private RecyclerView chapterList;
    private RecyclerViewExpandableItemManager expandManager;
    private RecyclerView.Adapter wrappedAdapter;
    private HlsPlayerFactory playerFactory;
    private RequestParams requestParams;
    private CourseWare courseWare;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.hls_chapter_fragment);
        EventBus.getDefault().register(this);

        // The courseware must be read before initViews13 and the request, since requestResources
        // takes its cwareId from it.
        courseWare = CoursePlayController.getInstance().getCourseWare();

        initViews13();

        if (courseWare != null) {
            requestResources();
        }
    }

    @Override
    public TitleBar createTitleBar() {
        // Returning null means the fragment shows no title bar of its own.
        return null;
    }

    /**
     * 请求所有视频，包括视频资源
     */
    private void requestResources() {
        // The loading view stays up until dataCallback hides it, whatever the response holds.
        showLoadingView();
        requestParams = PlayerApiType.ZIYUAN;
        requestParams.addParam("cwareID", courseWare.getCwareId());

        playerFactory = new HlsPlayerFactory(requestParams, dataCallback);
        playerFactory.execute();
    }

    /**
     * Success is judged only by the list content: a null or empty list shows the error view, while
     * any other list is shown with every group expanded.
     */
    private DataCallback<S> dataCallback = new DataCallback<S>() {
        @Override
        public void buildDataCallBack(DataResult<S> dataResult) {
            hideLoadingView();
            // Unchecked cast; the callback assumes the factory delivers an ArrayList of
            // ChapterGroup2 for this request type.
            chapters = (ArrayList<ChapterGroup2>) dataResult.getData();
            if (chapters != null && chapters.size() > 0) {
                chapterAdapter.setItems(chapters);
                chapterAdapter.notifyDataSetChanged();
                expandManager.expandAll();
                // Reached only when at least one group exists, so index 0 is always a valid group
                // here.
                expandManager.expandGroup(0);
            } else {
                showErrorView();
            }
        }
    };

    private void initViews13() {


        chapterList = (RecyclerView) findView(R.id.player_list_recycler);
        // A null saved state means no expansion state is restored, so groups start collapsed until
        // the data arrives.
        expandManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new ExpandableVideoAdapter<>("学习资源", getActivity(), itemClickListener);

        chapterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) chapterList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The manager wraps chapterAdapter and must be attached to the same RecyclerView that uses
        // the wrapper.
        wrappedAdapter = expandManager.createWrappedAdapter(chapterAdapter);
        chapterList.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(chapterList);

    }


    private ResultCallback<Datum> itemClickListener = new ResultCallback<Datum>() {
        @Override
        public void onResult(Datum videoItem) {
            String itemType = videoItem.getType();
            // Sent before the type check, so even a tap on an unknown or null type is broadcast to
            // subscribers of this tag.
            EventBus.getDefault().post(1, "event_play_pause");

            if (itemType != null) {
                // Types "1" and "3" open as PDFs with a time-limited signed URL, and "2" opens as
                // a video; any other type does nothing.
                if ("1".equals(itemType) || "3".equals(itemType)) {
                    String pdfUrl = videoItem.getUrl();
                    String key = Md5Utils.md5Hex("PDF_SIGN_SECRET");
                    // Expiry in seconds: server time in milliseconds divided by 1000 plus 180, so
                    // a server time of 5000000 ms gives e = 5180, three minutes ahead.
                    int e = (int) (Long.parseLong(AppPreferences2.getInstance().getServerTime()) / 1000 + 180);
                    String b2 = Md5Utils.md5Hex("PDF_SIGN_SECRET" + e);
                    String s = Base64Utils.encode(b2);
                    //Md5加密后的 + / 都要进行替换 -_ 最后的==移除
                    s = s.replace("+", "-").replace("/", "_").replace("=", "");
                    // Everything after the first '?' is dropped, so "a/b.pdf?x=1" becomes
                    // "a/b.pdf?e=5180&st=...&key=...".
                    String[] pdfurlSplit = pdfUrl.split("[?]");
                    if (pdfurlSplit.length > 0) {
                        pdfUrl = pdfurlSplit[0] + "?e=" + e + "&st=" + s + "&key=" + key;
                    }

                    String pdfTitle = videoItem.getTitle();
                    Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                    intent.putExtra("url", pdfUrl);
                    intent.putExtra("title", pdfTitle);
                    startActivity(intent);
                } else if ("2".equals(itemType)) {
                    HlsVideoItem keJianVideo = new HlsVideoItem();
                    keJianVideo.setUrl(videoItem.getUrl());
                    keJianVideo.setTitle(videoItem.getTitle());
                    // The video item carries only the URL and title, so the player opens it on its
                    // own rather than as part of the course list.
                    PlayerNavigator.openProxyPlayer(getContext(), null, 1, 0, keJianVideo);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
