/*
 * Loads the practice items tied to the current video and its playback position, lists them in a
 * menu, and opens a chosen one in TrainDetailActivity. setupContent reads the course, video and
 * position from CoursePlayController and registers with EventBus. It then calls initViews, which
 * starts the request only when both course and video are present. loadCallback builds a
 * VideoChildAdapter around the results and hands it itemListener, which pauses playback, closes
 * the menu and replaces the host activity with the practice page. onDestroy drops the request
 * objects and releases the EventBus registration.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.adapter.VideoChildAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.data.factory.HlsPlayerFactory;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.accmobile.hlsplayer.view.HlsPlaceholderFragment;
import com.obdera.accmobile.player.signing.PlayerUrlBuilder;
import com.obdera.accmobile.wzwpractice.activity.TrainDetailActivity;
import com.obdera.accmobile.wzwpractice.entity.PracticeInfo;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ShixunMenuFragment<S> extends HlsPlaceholderFragment {

    // 课程信息
    private CourseWare course;
    private CourseVideo videoInfo;
    /**
     * Playback position read in setupContent and sent as text with the request; for example, 125
     * is sent as "125".
     */
    private int videoTime = 0;

    // 练习列表相关实体
    private RecyclerView listView;
    private TextView titleText;

    // 练习列表列表
    private List<PracticeItem> items;

    // 实训列表vlist
    private VideoChildAdapter adapter = null;

    // 加载框架
    private HlsPlayerFactory dataLoader;
    private RequestParams loadingView;

    // 选中练习
    private ResultCallback<S> itemListener = new ResultCallback<S>() {
        @Override
        public void onResult(S t) {
            PracticeItem item = (PracticeItem) t;
            if (item != null) {
                // Both events carry an empty Bundle, so only their tags matter: one pauses
                // playback and the other closes this menu.
                EventBus.getDefault().post(new Bundle(), "event_pause"); // 暂停播放
                EventBus.getDefault().post(new Bundle(), "close_menu"); // 关闭菜单
                String urlTemp;
                String flag = item.getType();
                // Type "2" gets a single-question URL; any other or null type gets an exam URL.
                if (flag != null && flag.equals("2")) {
                    urlTemp = PlayerUrlBuilder.buildSingleQuestionUrl(item);
                } else {
                    urlTemp = PlayerUrlBuilder.buildExamUrl(item);
                }
                String title = item.getTitle();
                // With an empty URL nothing is launched, although the pause and close events have
                // already gone out.
                if (StringUtil.isNotEmpty(urlTemp)) {
                    Intent intent = new Intent(getActivity(), TrainDetailActivity.class);
                    intent.putExtra("url", urlTemp);
                    intent.putExtra("title", title);
                    intent.putExtra("questionID", item.getQuestionId());
                    startActivity(intent);
                    // The host activity is finished right after the practice page starts, so it no
                    // longer stays on the back stack.
                    getActivity().finish();
                }
            }
        }
    };

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        inflateLayout(R.layout.hls_shixun_menu);
        course = CoursePlayController.getInstance().getCourseWare();
        videoInfo = CoursePlayController.getInstance().getCurrentVideo();
        // Course, video and position are captured once here, so later changes in
        // CoursePlayController do not reach this menu.
        videoTime = CoursePlayController.getInstance().getPosition();
        EventBus.getDefault().register(this);
        // The primary overlay is used only for messages here, so its button is hidden up front.
        primaryOverlay.setButtonVisible(false);
        if (getActivity() != null) {
            initViews();
        }
    }

    // 加载数据
    private void loadData() {
        loadingView = PlayerApiType.SHIXUN_FORVIDEO;
        // All three values go into the request; initViews checks that course and video are
        // non-null before calling here.
        loadingView.addParam("cwID", course.getCwId()); // courseId
        loadingView.addParam("videoID", videoInfo.getVideoID()); // videoID
        loadingView.addParam("videoTime", videoTime + ""); // videoTime
        dataLoader = new HlsPlayerFactory(loadingView, loadCallback);
        // Marks the request as in progress; loadCallback hides it again.
        showSecondaryOverlay();
        dataLoader.execute();
    }

    /*
     * 初始化视图
     */
    private void initViews() {
        listView = (RecyclerView) findContentViewById(R.id.wzw_list);
        // 设置布局管理器
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        titleText = (TextView) findContentViewById(R.id.tv_wzw_title);
        // If either object is missing, only the overlay text is set and no request is made.
        if (course == null || videoInfo == null) {
            primaryOverlay.setErrorText("视频下没有实训数据");
        } else {
            titleText.setText(videoInfo.getVideoName());
            loadData();
        }
    }

    // 数据加载回调
    private DataCallback loadCallback = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult dataResult) {
            // Both overlays are hidden first; each branch then either sets the list adapter or
            // shows the primary overlay with its own message.
            hideSecondaryOverlay();
            hidePrimaryOverlay();
            if (dataResult.isSuccess()) {
                items = (List<PracticeItem>) dataResult.getResult();
                // A null result and an empty list get different messages; a detached fragment also
                // falls through to the empty-list message.
                if (items == null) {
                    primaryOverlay.setErrorText("该视频下暂无实训");
                    showPrimaryOverlay();
                } else {
                    if (getActivity() != null && items.size() > 0) {
                        // VideoChildAdapter receives the items through a PracticeInfo titled 实训,
                        // together with itemListener.
                        PracticeInfo info = new PracticeInfo();
                        info.setTitle("实训");
                        info.setPracticeItems((ArrayList<PracticeItem>) items);
                        adapter = new VideoChildAdapter(info, itemListener);
                        listView.setAdapter(adapter);
                    } else {
                        primaryOverlay.setErrorText("该视频下暂无实训内容");
                        showPrimaryOverlay();
                    }
                }
            } else {
                // Every failed request ends here, with the same message whatever the cause.
                primaryOverlay.setErrorText("实训加载失败");
                showPrimaryOverlay();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to the course and the request objects; the unregister call matches
        // the one in setupContent.
        course = null;
        loadingView = null;
        dataLoader = null;
        EventBus.getDefault().unregister(this);
    }
}
