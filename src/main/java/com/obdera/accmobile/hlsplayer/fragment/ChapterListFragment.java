/*
 * Chapter tab of the player: loads the chapters of the controller's current courseware, shows them
 * in an expandable list and starts playback. initData2 registers with EventBus and calls initView,
 * which builds the list, the access dialog and the retry button, sets freeMode from debug mode and
 * calls loadChapters(true). loadChapters picks a source from freeMode and debug mode; when the
 * local full list is empty it asks the controller to load online and shows the result in a
 * callback. showChapters fills the adapter or shows the error view and may post the first video.
 * The "set_video_type" event changes freeMode and reloads, and taps go to playVideo.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.adapter.VideoGroupAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.PlayCallback;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.accmobile.hlsplayer.hash.AccessPromptDialog;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.view.TitleBar;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 播放页面的内容列表tab页 展开式列表
 *
 */
public class ChapterListFragment extends AppBaseFragment {
    private RecyclerView chapterView;
    private RecyclerViewExpandableItemManager expandManager;
    private VideoGroupAdapter chapterAdapter;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * The list shown last; it is replaced on every load and set to null in onDestroy.
     */
    private List<CourseChapter> chapters;
    /**
     * When true only free chapters are loaded; initView sets it to the opposite of debug mode, and
     * "set_video_type" can change it later.
     */
    private boolean freeMode = false;
    private AccessPromptDialog trialHelper;
    private ResultCallback<CourseVideo> chapterSelectListener =
            new ResultCallback<CourseVideo>() {
                @Override
                public void onResult(CourseVideo video) {
                    playVideo(video);
                }
            };

    /**
     * Used by the retry button: once the controller has reloaded, the chapters are read again and
     * the first video is posted.
     */
    private PlayCallback playStateListener = new PlayCallback() {
        @Override
        public void onLoaded() {
            loadChapters(true);
        }
    };

    /**
     * Purchase posts false on "open_shopping"; login opens the login screen through LoginHelper.
     */
    private AccessPromptDialog.AccessPromptListener trialListener = new AccessPromptDialog.AccessPromptListener() {
        @Override
        public void onPurchase() {
            EventBus.getDefault().post(false,"open_shopping");
        }

        @Override
        public void onLogin() {
            LoginHelper.openLoginAccount(getContext());
        }
    };

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.hls_chapter_fragment);
        // 注册eventbus  
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        chapterView = (RecyclerView) findView(R.id.player_list_recycler);
        expandManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new VideoGroupAdapter(chapterSelectListener);
        chapterView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) chapterView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        wrappedAdapter = expandManager
                .createWrappedAdapter(chapterAdapter);
        chapterView.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(chapterView);
        // The dialog is created once here and reused by every playVideo call.
        trialHelper = new AccessPromptDialog(getContext(),trialListener);
        showLoadingView();
        if(AppPreferences.isDebugMode()){
            freeMode = false;
        }else{
            freeMode = true;
        }
        // Retry reloads the list online, free or full depending on freeMode at click time, and
        // playStateListener shows the result.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (freeMode) {
                    CoursePlayController.getInstance().loadFreeVideoList(playStateListener);
                } else {
                    CoursePlayController.getInstance().loadOnlineVideoList(playStateListener);
                }
            }
        });
        // The first load also posts the first video, so playback starts when the tab opens.
        loadChapters(true);
    }

    /**
     * Posts the controller's first video on "play_onlien"; when there is none, nothing is posted.
     */
    public void playCurrentVideo() {
        if (CoursePlayController.getInstance().getFirstVideo() != null) {
            CourseVideo video = CoursePlayController.getInstance().getFirstVideo();
            // 发送播放视频的事件
            EventBus.getDefault().post(video, "play_onlien");
        }

    }

    /**
     * Cases: no courseware shows the error; freeMode reads free chapters; otherwise debug mode
     * reads ChapterVideoStore, and non-debug mode reads FreeCourseStore.getChapters(cwId, false),
     * falling back to an online load when that is null or empty. playCurrent is passed on to
     * showChapters in every case, including the asynchronous one.
     */
    public void loadChapters(final boolean playCurrent) {
        showLoadingView();
        final CourseWare courseWare = CoursePlayController.getInstance().getCourseWare();
        if (courseWare != null) {
            // The old list is emptied before a new one is fetched.
            if (chapters != null) {
                chapters.clear();
            }
            if (!freeMode) {
                if (AppPreferences.isDebugMode()) {
                    boolean downloadMode =CoursePlayController.getInstance().downloadMode;
                    chapters = ChapterVideoStore
                            .queryChapters(courseWare.getCwId(),
                                    courseWare.getCwareId(),downloadMode,0);
                    showChapters(chapters,playCurrent);
                } else {
                    chapters = FreeCourseStore.getChapters(
                            courseWare.getCwId(), false);
                    // The loading view stays up until the online load ends and the callback calls
                    // showChapters.
                    if (chapters == null || chapters.size() == 0) {
                        CoursePlayController.getInstance()
                                .loadOnlineVideoList(new PlayCallback() {
                                            @Override
                                            public void onLoaded() {
                                                // The list is read again from the store after the
                                                // online load; if it is still null the error view
                                                // appears.
                                                chapters = FreeCourseStore
                                                        .getChapters(courseWare.getCwId(), false);
                                                showChapters(chapters,playCurrent);
                                            }
                                        }
                                );
                    }else{
                        showChapters(chapters,playCurrent);
                    }
                }
            } else {
                chapters = FreeCourseStore.getFreeChapters(courseWare.getCwId());
                showChapters(chapters,playCurrent);
            }
        } else {
            showChapters(null, playCurrent);
        }
    }

    /**
     * Only null counts as failure: an empty list is set on the adapter and, with playCurrent,
     * still posts the first video if the controller has one.
     */
    private void showChapters(List<CourseChapter> list, boolean playCurrent) {
        hideLoadingView();
        if (list != null) {
            hideErrorView();
            chapterAdapter.setChapters(list);
            chapterAdapter.notifyDataSetChanged();
            if (playCurrent) {
                playCurrentVideo();
            }
        } else {
            errorView.setErrorText("获取章节数据失败，点击重试");
            showErrorView();
        }
    }

    /**
     * 接收到 eventbus "sync_chapter_position"的时候,调用refreshVideo方法
     */
    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle bundle) {
        int position = bundle.getInt("position", 0);
        String videoId = bundle.getString("videoID");
        chapterAdapter.setCurrentVideoId(videoId);
        // The same number is used for the scroll position and as the group index to expand.
        chapterView.scrollToPosition(position);
        expandManager.expandGroup(position);
    }

    /**
     * 接收到 eventbus "set_video_type"的时候,调用isShowFreeVideo方法
     */
    @Subscriber(tag = "set_video_type")
    public void isShowFreeVideo(boolean freeMode) {
        this.freeMode = freeMode;
        // false is passed so that switching between free and full lists reloads without starting
        // playback.
        loadChapters(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 代销毁后解除订阅eventbus 
        EventBus.getDefault().unregister(this);
        // References are dropped after unregistering, so no later event reaches refreshVideo with
        // chapterView null.
        chapters = null;
        chapterView = null;
    }

    /**
     * In debug mode every video plays. Otherwise only videos flagged "1" play. Other videos open
     * the purchase dialog when a user is signed in, and the login dialog when none is.
     */
    public void playVideo(CourseVideo video) {
        if(AppPreferences.isDebugMode()){
            EventBus.getDefault().post(video, "play_onlien");
        }else {
            if ("1".equals(video.getFreeFlag())) {
                EventBus.getDefault().post(video, "play_onlien");
            } else {
                if (AppPreferences.isLogin()) {
                    trialHelper.showPurchaseDialog("该视频暂不提供试听，购课之后才能使用");
                } else {
                    trialHelper.showLoginDialog();
                }
            }
        }
    }
}
