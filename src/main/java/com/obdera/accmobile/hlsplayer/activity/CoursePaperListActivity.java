/*
 * Shows a course's handout chapters as an expandable list, where tapping an item opens its paper
 * or shows a login or purchase prompt. initExtra reads chapters for the CourseWare passed in the
 * intent from ChapterVideoStore when AppPreferences.isDebugMode() is true, or from FreeCourseStore
 * otherwise. If that yields nothing, it asks CoursePlayController to fetch the lists online, and
 * playCallback re-reads the same store and calls refreshChapters. refreshChapters is the single
 * place that swaps the loading or error views for the list.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.adapter.VideoGroupAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.PlayCallback;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.data.database.ChapterVideoStore;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.accmobile.hlsplayer.hash.AccessPromptDialog;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.login.util.LoginHelper;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;

/**
 * 课件讲义章节列表页
 */
public class CoursePaperListActivity extends BaseModelActivity {
    /**
     * Filled by initExtra or playCallback. Null or empty means nothing is cached yet, or it ends
     * in the empty-list message.
     */
    private ArrayList<CourseChapter> chapters;
    /**
     * 课件数据
     */
    private CourseWare courseWare;
    /**
     * subjectId and courseId come from the intent and are used only for the purchase screen.
     */
    private String subjectId;
    private String courseId;
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expandableManager;
    private VideoGroupAdapter adapter;
    /**
     * The expandable manager's wrapper around adapter. This wrapper, not adapter itself, must be
     * set on the RecyclerView so group expansion works.
     */
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Runs after the online load finishes. It repeats initExtra's store choice so the freshly
     * stored chapters are read the same way.
     */
    private PlayCallback playCallback = new PlayCallback() {
        @Override
        public void onLoaded() {
            if (AppPreferences.isDebugMode()) {
                chapters = ChapterVideoStore.queryChapters(
                        courseWare.getCwId(), courseWare.getCwareId(), false, 0);
            } else {
                chapters = FreeCourseStore.getChapters(courseWare.getCwId(), true);
            }
            refreshChapters();
        }
    };

    /**
     * In debug mode every item opens. Otherwise only items whose getVideoType() equals "1" open,
     * and other items show the login prompt when isLogin() is true or the purchase prompt
     * otherwise.
     */
    private ResultCallback<CourseVideo> chapterClickListener = new ResultCallback<CourseVideo>() {
        @Override
        public void onResult(CourseVideo courseVideo) {
            if (AppPreferences.isDebugMode()) {
                PlayerNavigator.openPaper(activity, courseWare, courseVideo);
            } else if ("1".equals(courseVideo.getVideoType())) {
                PlayerNavigator.openPaper(activity, courseWare, courseVideo);
            } else {
                if (AppPreferences.isLogin()) {
                    hintDialog.showLoginDialog();
                } else {
                    hintDialog.showPurchaseDialog("该视频暂不提供试听，购课之后才能使用");
                }
            }
        }
    };
    private AccessPromptDialog hintDialog;

    /**
     * Purchase passes the two intent ids plus the courseware's own course id and subject.
     */
    private AccessPromptDialog.AccessPromptListener actionListener = new AccessPromptDialog.AccessPromptListener() {
        @Override
        public void onPurchase() {
            ActivityNavigator.startCourseBuy(activity, courseId, subjectId,
                    courseWare.getCourseId(), courseWare.getCwareSubject());
        }

        @Override
        public void onLogin() {
            LoginHelper.openLoginAccount(activity);
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.hls_chapterlist_activity);
    }

    @Override
    protected void findViews() {
        // courseWare is null if the "cware" extra is absent; initExtra then shows an error instead
        // of loading.
        courseWare = (CourseWare) getIntent().getSerializableExtra("cware");
        subjectId = getIntent().getStringExtra("subjectid");
        courseId = getIntent().getStringExtra("courseid");
    }

    @Override
    protected void setListeners() {
        recyclerView = (RecyclerView) findViewById(R.id.paper_chapter_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new VideoGroupAdapter(chapterClickListener);
        adapter.setShowDuration(false);
        // A null saved state means group expansion is not restored; refreshChapters expands the
        // first group instead.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(recyclerView);

        // Created here because the click listeners above reference it only when invoked.
        hintDialog = new AccessPromptDialog(this, actionListener);

        titleBar.getTitle_text().setText("章节列表");
        titleBar.getRight_button().setText("Word下载");
        // The download button starts hidden; its click handler is set in updateUI.
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void updateUI() {
        // Retry reruns initExtra, which re-reads the store and loads again if it is still empty.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initExtra();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out shows the login prompt. When logged in, only debug mode opens the
                // download screen, and otherwise the purchase prompt is shown.
                if (AppPreferences.isLogin()) {
                    if (AppPreferences.isDebugMode()) {
                        openDownloadHandouts();
                    } else {
                        hintDialog.showPurchaseDialog("需要购买之后才能使用此功能");
                    }
                } else {
                    hintDialog.showLoginDialog();
                }
            }
        });
    }

    private void openDownloadHandouts() {
        Intent intent = new Intent(this, CourseDownloadHandoutsActivity.class);
        // Passes courseware fields under the keys CourseDownloadHandoutsActivity reads.
        intent.putExtra("cwareID", courseWare.getCwareId());
        intent.putExtra("mobileTitle", courseWare.getMobileTitle());
        intent.putExtra("yearName", courseWare.getCwYear());
        intent.putExtra("subjectName", courseWare.getCwareSubject());
        startActivity(intent);
    }

    @Override
    protected void initExtra() {
        if (courseWare != null) {
            if (AppPreferences.isDebugMode()) {
                chapters = ChapterVideoStore.queryChapters(
                        courseWare.getCwId(), courseWare.getCwareId(), false, 0);
            } else {
                chapters = FreeCourseStore.getChapters(courseWare.getCwId(), true);
            }
        }

        // A list of 3 chapters goes straight to refreshChapters. An empty or null list triggers
        // the network path below.
        if (chapters != null && chapters.size() > 0) {
            refreshChapters();
        } else {
            // 本地无章节数据时先加载，完成后再读取
            if (courseWare != null) {
                showLoadingView();
                // Hands the intent to the controller before either list load, so the loads run for
                // this course.
                CoursePlayController.getInstance().loadFromIntent(getIntent(), this, 0);
                // With isBuy true, one online load precedes playCallback. Otherwise the free list
                // loads only after the online load completes, and then playCallback runs.
                if (getIntent().getBooleanExtra("isBuy", false)) {
                    CoursePlayController.getInstance().loadOnlineVideoList(playCallback);
                } else {
                    CoursePlayController.getInstance().loadOnlineVideoList(new PlayCallback() {
                        @Override
                        public void onLoaded() {
                            CoursePlayController.getInstance().loadFreeVideoList(playCallback);
                        }
                    });
                }
            } else {
                // Without courseware there is nothing to load, so the error view is shown
                // directly.
                errorView.showMessage("课件数据获取失败");
                showErrorView();
            }
        }
    }

    private void refreshChapters() {
        // Both views are hidden first, so a retry that succeeds clears an earlier error.
        hideLoadingView();
        hideErrorView();
        if (chapters == null || chapters.size() <= 0) {
            errorView.showMessage("暂无讲义章节列表");
            showErrorView();
            return;
        }
        adapter.setChapters(chapters);
        adapter.notifyDataSetChanged();
        // Opens the first chapter. This is only reached with at least one chapter, so group 0
        // exists.
        expandableManager.expandGroup(0);
    }
}
