/*
 * Shows the chapter and video list of one courseware in an expandable RecyclerView inside the
 * player. When a courseware is passed, initData2 reads the arguments and starts a VIDEO_LIST
 * request for its cwID. Outside debug mode that callback then requests the FREE_VIDEO list, copies
 * each trial flag onto the matching chapter videos, and only then calls updateList; in debug mode
 * updateList runs right away. updateList flattens the chapters into videos, hands them to
 * VideoGroupAdapter and expands the chapter holding the current video. The fragment registers with
 * EventBus at start and unregisters in onDestroy, so tagged notifyDataSetChanged events can move
 * the highlighted video.
 */
package com.obdera.accmobile.player.ui.chapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.adapter.VideoGroupAdapter;
import com.obdera.accmobile.player.viewmodel.listener.ItemSelectListener;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 *
 * 视频列表
 */

public class ChapterListFragment extends AppBaseFragment {

    /**
     * Chapters as returned by the VIDEO_LIST request; mergeProgress edits them in place and
     * publishes the same list as displayChapters.
     */
    private List<CourseChapter> chapters;
    private CourseWare cware = null;
    private String cwareId = null;
    /**
     * Last video picked in the list; onVideoChanged runs only when a pick has a different video id
     * from it, or when nothing was picked before.
     */
    private CourseVideo currentVideo = null;
    /**
     * Position of the selected or current video within the flattened videos list, 0 when it is not
     * found.
     */
    private int currentIndex = 0;

    /**
     * Every video of every chapter in chapter order, rebuilt by buildVideoList and searched by
     * findVideoIndex.
     */
    private List<CourseVideo> videos;
    /**
     * Trial videos from the FREE_VIDEO request, each stamped with its chapter id so mergeProgress
     * can match by chapter and video.
     */
    private List<CourseVideo> freeVideos;
    private LinearLayout smallPaperView;
    private RecyclerView recyclerView;

    /**
     * Id of the video the adapter highlights; findCurrentChapterIndex writes it when it finds a
     * match.
     */
    private String currentVideoId;

    /**
     * Taken from the arguments together with videoId; when both are non-empty,
     * findCurrentChapterIndex looks for videoId instead of the isCurrent flag.
     */
    private String from;

    /**
     * Wraps adapter so chapters act as collapsible groups; it holds the expand state, so
     * expandGroup goes through it and not through the adapter.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    private VideoGroupAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;

    private boolean isPaper;

    private String courseName;

    private String videoId;

    /**
     * freeChapters is the raw FREE_VIDEO response; displayChapters is what the adapter is given,
     * and updateList stops early while it is null or empty.
     */
    private List<CourseChapter> freeChapters;
    private List<CourseChapter> displayChapters;


    /*----------------Init View----------------*/


    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Arguments must be present, since isPaper, from, videoID and cware are read straight from
     * getArguments(). EventBus registration comes before any request, and the views are built
     * before loadVideoList so the adapter exists by the time updateList uses it.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_chapter_layout);
        EventBus.getDefault().register(this);
        isPaper = getArguments().getBoolean("isPaper", false);
        from = getArguments().getString("from");
        videoId = getArguments().getString("videoID");
        cware = (CourseWare) getArguments().getSerializable("cware");
        if (cware != null) {
           courseName = cware.getCwareId();
            cwareId = cware.getCourseId();
        }
        initViews23();
        loadVideoList();
    }

    /**
     * Shows the recycler and hides smallPaperView, then connects the adapter through the
     * expandable manager; picks made in the adapter are forwarded to videoSelectListener.
     */
    private void initViews23() {

        recyclerView = (RecyclerView) findView(R.id.player_list_recycler);
        smallPaperView = (LinearLayout) findView(R.id.small_paperView_layout);
        recyclerView.setVisibility(View.VISIBLE);
        smallPaperView.setVisibility(View.GONE);
        // Null means no saved expand state is restored.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        adapter = new VideoGroupAdapter(videoSelectListener::onItemSelected);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // disable change animations
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // The cast relies on the default item animator being a SimpleItemAnimator; without this,
        // each item change, such as a new highlighted video, would cross-fade.
        animator.setSupportsChangeAnimations(false);
        // wrap for expanding
        wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        // The RecyclerView gets the wrapped adapter, not VideoGroupAdapter itself, and
        // attachRecyclerView follows setAdapter.
        recyclerView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(recyclerView);
    }

    /**
     * 判断是否缺少必要的数据
     */
    private boolean isDataReady() {
        // True only when a courseware, a non-empty cwareId and at least one display chapter are
        // all present.
        if (cware == null || !StringUtil.isNotEmpty(cwareId) || displayChapters == null || displayChapters.size() <= 0) {
            return false;
        }
        return true;
    }

    // 更新列表显示的内容
    private void updateList() {
        // Outside debug mode mergeProgress both applies trial flags and sets displayChapters; in
        // debug mode only the readiness check runs, so displayChapters keeps its earlier value.
        if (AppPreferences.isDebugMode()) {
            isDataReady();
        } else {
            mergeProgress();
        }
        // 构建完成后移除提示信息
        if (displayChapters == null || displayChapters.size() <= 0) {
            // Leaving here keeps the loading view shown and the adapter unchanged.
            return;
        } else
            loadingView.hideView();
        // 将章节/视频列表转化为视频列表
        buildVideoList(displayChapters);
        // Any exception from the ArrayList cast or from the adapter and expand calls is caught and
        // printed, so it does not reach the network callback.
        try {
            adapter.setChapters((ArrayList<CourseChapter>) displayChapters);
            adapter.setCurrentVideoId(currentVideoId);
            // findCurrentChapterIndex also sets currentVideoId, which the next line reads; it
            // returns 0 when no video matches, so the first chapter opens.
            expandableManager.expandGroup(findCurrentChapterIndex());
            currentIndex = findVideoIndex(currentVideoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*----------------Import Data----------------*/
    private void loadVideoList() {
        // Without a courseware nothing is requested and the loading view is not shown.
        if (cware != null) {
            loadingView.showView();
            ListRequest<CourseChapter> request = new ListRequest<>(CourseUrl.VIDEO_LIST,
                    videoListCallback);
            request.getRequestParams().addParam("cwID", cware.getCwId());
            request.execute();
        }
    }

    /**
     * Fetches trial videos for the given cwID; an empty id sends nothing, so updateList is not
     * reached on this path.
     */
    public void loadFreeVideos(String cwareId) {
        if (!TextUtils.isEmpty(cwareId)) {
            RequestParams params = CourseUrl.FREE_VIDEO;
            params.addParam("cwID", cwareId);
            ListRequest<CourseChapter> request = new ListRequest<CourseChapter>(
                    params, new DataCallback<CourseChapter>() {
                @Override
                public void buildDataCallBack(
                        DataResult<CourseChapter> result) {
                    // buildFreeVideoList must run before updateList because mergeProgress reads
                    // the freeVideos it builds.
                    freeChapters = (ArrayList<CourseChapter>) result
                            .getData();
                    buildFreeVideoList();
                    updateList();
                }
            });
            request.execute();
        }
    }

    private DataCallback<CourseChapter> videoListCallback = new DataCallback<CourseChapter>() {


        @Override
        public void buildDataCallBack(DataResult<CourseChapter> result) {
            // Outside debug mode the list is shown only after the trial request returns, so flags
            // can be merged first; that request uses the same cwID as the chapter list.
            chapters = result.getData();
            if (!AppPreferences.isDebugMode()) {
                loadFreeVideos(cware.getCwId());
            } else {
                updateList();
            }
        }
    };


    /*----------------Listener----------------*/
    private ItemSelectListener<CourseVideo> videoSelectListener = new ItemSelectListener<CourseVideo>() {
        @Override
        public void onItemSelected(CourseVideo video) {
            // The index is updated on every pick, even a repeat of the current video.
            currentIndex = findVideoIndex(video.getVideoID());
            if (currentVideo != null) {
                if (!video.getVideoID().equals(currentVideo.getVideoID())) {
                    currentVideo = video;
                    onVideoChanged();
                }
            } else {
                currentVideo = video;
                onVideoChanged();
            }
        }
    };

    private void onVideoChanged() {
    }


    /*----------------Method----------------*/
    // 构建视频列表，过滤空章节
    public void buildVideoList(List<CourseChapter> chapterList) {
        // videos is replaced only for a non-empty chapter list; otherwise the earlier list stays.
        // Chapters holding 2, 0 and 3 videos give 5 entries, in chapter order.
        if (chapterList != null && chapterList.size() > 0) {
            videos = new ArrayList<>();
            for (int i = 0; i < chapterList.size(); i++) {
                CourseChapter chapter = chapterList.get(i);
                List<CourseVideo> videoList = chapter.getVideoList();
                if (videoList != null && videoList.size() > 0) {
                    for (CourseVideo video : videoList) {
                        videos.add(video);
                    }
                }
            }
        }
    }

    // 与试听视频列表合并,更新章节列表
    private void mergeProgress() {
        // Each video of each chapter is compared with every free video; a pair matches when both
        // chapter id and video id are equal, and the free video's trial flag is copied to the
        // video and to its chapter. With several matches in one chapter, the chapter keeps the
        // flag of the last one. Chapter and video ids on this side are compared with equals, so
        // they must not be null.
        if (chapters != null && chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                CourseChapter chapter = chapters.get(i);
                List<CourseVideo> videoList = chapter.getVideoList();
                if (videoList != null && videoList.size() > 0) {
                    // Without free videos nothing is flagged, but the chapters still pass through
                    // and become displayChapters.
                    if (freeVideos != null && freeVideos.size() > 0) {
                        for (int j = 0; j < videoList.size(); j++) {
                            CourseVideo video = videoList.get(j);
                            for (int k = 0; k < freeVideos.size(); k++) {
                                CourseVideo freeVideo = freeVideos.get(k);
                                if (chapter.getChapterId().equals(freeVideo.getChapterID())
                                        && video.getVideoID().equals(freeVideo.getVideoID())) {
                                    video.setTrialFlag(freeVideo.getTrialFlag());
                                    chapter.setTrialFlag(freeVideo.getTrialFlag());
                                    videoList.set(j, video);
                                }
                            }
                        }
                    }
                }

                chapter.setVideos(videoList);
                chapters.set(i, chapter);
            }
        }
        // Assigned even when chapters is null or empty, so updateList stops early in that case.
        displayChapters = chapters;
    }

    // 构建试听视频列表
    public void buildFreeVideoList() {
        // freeVideos is only reassigned for a non-empty response, so an empty response keeps the
        // previous list.
        if (freeChapters != null && freeChapters.size() > 0) {
            freeVideos = new ArrayList<>();
            for (int i = 0; i < freeChapters.size(); i++) {
                CourseChapter chapter = freeChapters.get(i);
                List<CourseVideo> videoList = chapter.getVideoList();
                if (videoList != null && videoList.size() > 0) {
                    for (int j = 0; j < videoList.size(); j++) {
                        CourseVideo video = videoList.get(j);
                        // The chapter id comes from the enclosing free chapter, which is what
                        // mergeProgress matches against.
                        video.setChapterID(chapter.getChapterId());
                        freeVideos.add(video);
                    }
                }
            }
        }
    }

    // 寻找当前播放位置
    private int findCurrentChapterIndex() {
        // Returns the position of the first chapter holding the target video and records that
        // video's id in currentVideoId. For chapter A with v1, v2 and chapter B with v3, where v3
        // is current, it returns 1 and sets v3. With no match currentVideoId is left unchanged and
        // 0 is returned.
        if (displayChapters != null) {
            for (int i = 0; i < displayChapters.size(); i++) {
                CourseChapter chapter = displayChapters.get(i);
                List<CourseVideo> videoList = chapter.getVideoList();

                if (videoList != null) {
                    for (int j = 0; j < videoList.size(); j++) {
                        CourseVideo video = videoList.get(j);
                        // When from and videoId both came in the arguments, the argument video is
                        // the target and isCurrent flags are ignored.
                        if (StringUtil.isNotEmpty(from) && StringUtil.isNotEmpty(videoId)) {
                            if (StringUtil.nullToEmpty(videoList.get(j).getVideoID()).equals(videoId)) {
                                currentVideoId = videoId;
                                return i;
                            }
                        } else {
                            if (video.isCurrent()) {
                                currentVideoId = videoList.get(j).getVideoID();
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Position of videoID in the flattened list; a null list, a null id and an absent id all give
     * 0, the same as the first video.
     */
    private int findVideoIndex(String videoID) {
        if (videos == null || videoID == null) {
            return 0;
        }
        for (int i = 0; i < videos.size(); i++) {
            if (videoID.equals(videos.get(i).getVideoID())) {
                return i;
            }
        }
        return 0;
    }

    /*----------------Other----------------*/

    // 收到刷新通知时，更新列表
    @Subscriber(tag = "notifyDataSetChanged")
    private void notifyDataSetChanged(Bundle bundle) {
        // Expects a Bundle with videoID and updateAll; with a videoID the adapter highlight moves
        // to it and a chapter is expanded. The chapter expanded is the one findCurrentChapterIndex
        // picks from the argument videoId or the isCurrent flags, not from the bundle's videoID.
        if (bundle != null) {
            String videoID = bundle.getString("videoID");
            boolean updateAll = bundle.getBoolean("updateAll");
            // 更新所有
            if (updateAll) {
                isDataReady();
            }
            if (adapter != null && videoID != null) {
                adapter.setCurrentVideoId(videoID);
                expandableManager.expandGroup(findCurrentChapterIndex());
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base teardown stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
