/*
 * Lists the current courseware's chapters as an expandable list in the player menu and turns a
 * tapped video into a play request. setupContent builds the RecyclerView around an adapter wrapped
 * by the expandable item manager, shows the secondary overlay, then calls loadChapters.
 * loadChapters reads the course and current video from the CoursePlayController singleton and
 * fills the adapter from FreeCourseStore or ChapterVideoStore, chosen by debug mode. Taps reach
 * playVideo through chapterSelectListener, and a "sync_chapter_position" event moves the highlight
 * and expands a group.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.adapter.CourseExpandableAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.accmobile.hlsplayer.view.HlsPlaceholderFragment;
import com.obdera.framework.util.ToastUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 播放页面的内容列表tab页 展开式列表
 *
 */
public class ChapterFragment extends HlsPlaceholderFragment {
    private RecyclerView chapterList;

    private CourseExpandableAdapter chapterAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandManager;
    private CourseWare course;

    /**
     * Adapter callback that sends every tapped video to playVideo, so the free-flag and login
     * check is done in one place.
     */
    private ResultCallback<CourseVideo> chapterSelectListener =
            new ResultCallback<CourseVideo>() {
                @Override
                public void onResult(CourseVideo video) {
                    playVideo(video);
                }
            };

    @Override
    protected void setupContent(Bundle bundle) {
        inflateLayout(R.layout.hls_chapter_fragment);
        // Registration lets EventBus deliver tagged posts to refreshVideo below.
        EventBus.getDefault().register(this);
        chapterList = (RecyclerView) findContentViewById(R.id.player_list_recycler);
        // No saved state is passed, so every group starts collapsed until loadChapters calls
        // expandAll.
        expandManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new CourseExpandableAdapter(chapterSelectListener);
        layoutManager = new LinearLayoutManager(getContext());
        chapterList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) chapterList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView must be given the wrapped adapter, not chapterAdapter, because the
        // manager turns flat positions into group and child positions.
        wrappedAdapter = expandManager.createWrappedAdapter(chapterAdapter);
        chapterList.setAdapter(wrappedAdapter);
        expandManager.attachRecyclerView(chapterList);
        // The secondary overlay stays up while chapters load; loadChapters hides it only on
        // success.
        showSecondaryOverlay();
        loadChapters();
    }

    /**
     * Picks the chapter source: outside debug mode only the free chapters of the courseware; in
     * debug mode the full list from ChapterVideoStore, using the controller's downloadMode flag
     * and 0 as the last argument. A null course or a null or empty list shows the primary overlay
     * with an error text.
     */
    private void loadChapters() {
        CourseVideo currentVideo  = CoursePlayController.getInstance().getCurrentVideo();
        this.course = CoursePlayController.getInstance().getCourseWare();
        if (course != null) {
            List<CourseChapter> list;
            if ((!AppPreferences.isDebugMode())) {
                list = FreeCourseStore.getFreeChapters(course.getCwId());

            } else {
                // downloadMode is read from the controller at call time, so it matches the current
                // playback source.
                boolean downloadMode =CoursePlayController.getInstance().downloadMode;
                list = ChapterVideoStore
                        .queryChapters(course.getCwId(),
                                course.getCwareId(),downloadMode,0);
            }
            if (list != null && list.size() > 0) {
                hideSecondaryOverlay();
                hidePrimaryOverlay();
                // The adapter takes an ArrayList, so this cast holds only while the store returns
                // that type.
                chapterAdapter.setCourses((ArrayList<CourseChapter>) list);
                chapterAdapter.notifyDataSetChanged();
                // Groups are expanded after the adapter has the new data, so every chapter's
                // videos show at once.
                expandManager.expandAll();
                // With no current video nothing is highlighted.
                if(currentVideo != null){
                    chapterAdapter.setVideoId(currentVideo.getVideoID());
                }
            } else {
                // The secondary overlay is not hidden on this path; the primary overlay is shown
                // on top.
                primaryOverlay.setErrorText("获取章节信息失败");
                showPrimaryOverlay();
            }
        } else {
            primaryOverlay.setErrorText("获取课件信息失败");
            showPrimaryOverlay();
        }
    }

    /**
     * Expects a Bundle with "position", the group index (0 when missing), and "videoID". For
     * example, position 2 with a given ID highlights that video and expands the third chapter,
     * leaving other groups as they are.
     */
    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle bundle) {
        int position = bundle.getInt("position", 0);
        String videoId = bundle.getString("videoID");
        chapterAdapter.setVideoId(videoId);
        expandManager.expandGroup(position);
    }
    /**
     * Same check as the list fragment, but a playable video also closes the activity. Blocked
     * videos show a toast instead of a dialog, and the message mentions login when no user is
     * signed in.
     */
    public void playVideo(CourseVideo video){
        if(AppPreferences.isDebugMode()){
            // Debug mode skips the free-flag check. The video is posted before finish() so the
            // event goes out while the activity still exists.
            EventBus.getDefault().post(video,"play_onlien");
            getActivity().finish();
        }else {
            if ("1".equals(video.getFreeFlag())) {
                EventBus.getDefault().post(video, "play_onlien");
                getActivity().finish();
            } else {
                if (AppPreferences.isLogin()) {
                    ToastUtil.showToast(getContext(), "该视频暂不提供试听，购课之后才能使用");
                } else {
                    ToastUtil.showToast(getContext(), "该视频暂不提供试听，登录购课之后才能使用");
                }
            }
        }
    }
}
