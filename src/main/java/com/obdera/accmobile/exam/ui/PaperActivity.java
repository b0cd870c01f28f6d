/*
 * Lists an exam center's papers, taking the center and subject from intent extras and drawing the
 * list through a PaperController. Results arrive as Handler messages: -2 and 2 carry a paper list
 * in obj and fall back to ExamDao when it is null or empty, while 22 reloads from ExamDao
 * directly. The activity joins EventBus and PaperCacheManager.activities in setContentView and
 * leaves both in onDestroy. The controller's download receiver is held only between onStart and
 * onStop, and an index given to setSelectedIndex is applied on the next onResume.
 */
package com.obdera.accmobile.exam.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.widget.XListView;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.cache.PaperCacheManager;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.ui.controller.PaperController;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.AppExitUtil;
import com.obdera.framework.util.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 试卷列表
 *
 */
@SuppressLint("HandlerLeak")
public class PaperActivity extends SkinBaseActivity {
    private Handler handler;
    /**
     * -1 means no pending status update; onResume consumes any non-negative value and resets it.
     */
    public int selectedIndex = -1;
    protected ExamCenter center;
    private PaperController controller;
    private SubjectInfo2 subject;

    private ImageView shoppingView;
    private PaperActivity activity;



    @Override
    protected void onDestroy() {
        PaperCacheManager.activities.remove(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.exam_paperlist_layout);
        EventBus.getDefault().register(this);
        // Paired with the removals in onDestroy, so the static list and the bus drop this instance
        // when it is destroyed.
        PaperCacheManager.activities.add(this);
    }

    @Override
    protected void updateUI() {
        initHandler();
    }

    @Override
    protected void findViews() {
        shoppingView = (ImageView) findViewById(R.id.shoppingview);
    }

    @Override
    protected void setListeners() {
        // Debug builds hide the shopping icon; otherwise tapping it opens the course purchase for
        // the current subject, or does nothing when no subject was passed.
        if (AppPreferences.isDebugMode()) {
            shoppingView.setVisibility(View.GONE);
        } else {
            shoppingView.setVisibility(View.VISIBLE);
            shoppingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subject != null) {
                        ActivityNavigator.startCourseBuy(context, subject.getCourseId(),"", subject.getEduSubjectId(), subject.getSubjectName());
                    }
                }
            });
        }
    }

    @Override
    protected void init() {
        center = (ExamCenter) getIntent().getSerializableExtra("center");
        subject = (SubjectInfo2) getIntent().getSerializableExtra("subject");
        activity = PaperActivity.this;
        controller = new PaperController<>(activity);
    }

    @Override
    protected void release() {
    }

    @Override
    protected void onStart() {
        // The receiver is registered only while the activity is started, balanced by the
        // unregister in onStop.
        controller.registerDownloadReceiver();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        controller.unregisterDownloadReceiver();
        super.onStop();
    }

    protected void initHandler() {
        // Created in updateUI; every message path reads center, so the "center" extra must be
        // present.
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case -2:
                        ArrayList<ExamPaper> dbPapers = (ArrayList<ExamPaper>) msg.obj;
                        // Message -2 shows the list as given, without sorting, status marking or
                        // timestamp renewal.
                        if (dbPapers == null || dbPapers.isEmpty())
                            dbPapers = ExamDao.getPapers(center.getCenterId(), AppPreferences.getUid());
                        controller.showPapers(dbPapers);
                        controller.paperListView.stopLoad();
                        refreshEmptyState();
                        break;
                    case 2:

                        ArrayList<ExamPaper> papers = (ArrayList<ExamPaper>) msg.obj;
                        if (papers != null && !papers.isEmpty()) {
                            // Sorted ascending by sortIndex; for example, indexes 5, 1, 3 become
                            // 1, 3, 5.
                            Collections.sort(papers, new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    return compareByIndex((ExamPaper) lhs, (ExamPaper) rhs);
                                }

                                public int compareByIndex(ExamPaper src, ExamPaper tar) {
                                    return compareIndex(src.getSortIndex(), tar.getSortIndex());
                                }
                            });


                            // Papers whose questions are already stored for this center get status
                            // "1" before display.
                            for (ExamPaper paper : papers) {
                                if (ExamDao.hasPaperQuestion(paper.getPaperId() + "", center.getCenterId()))
                                    paper.setStatus("1");
                            }
                            // Renews the same per-center timestamp that ExamPaperTask.getPaperList
                            // checks, but only when a non-empty list arrived.
                            AppExitUtil.updateTime(ConfigManager
                                    .getInstance()
                                    .getProperties()
                                    .getProperty("EXAM_QZ_PAPER_INTERFACE")
                                    + center.getCenterId());
                        } else
                            papers = ExamDao.getPapers(center.getCenterId(), AppPreferences.getUid());
                        controller.showPapers(papers);
                        controller.paperListView.stopLoad();
                        refreshEmptyState();
                        break;
                    case 22:
                        // Message 22 only redraws from the database; it neither stops the loading
                        // state nor updates the empty view.
                        ArrayList<ExamPaper> papers2 = ExamDao.getPapers(center.getCenterId(), AppPreferences.getUid());
                        controller.showPapers(papers2);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /** The error view shows while the list holds no paper, and hides once it holds one. */
    private void refreshEmptyState() {
        XListView list = controller.paperListView;
        // getCount includes header and footer rows, so they are subtracted; with 3 counted rows,
        // one header and one footer, one paper remains and the error view hides.
        if (list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0) {
            errorView.hideView();
        } else {
            errorView.showView();
        }
    }

    /**
     * Returns -1, 0 or 1 by comparison rather than subtraction, so extreme ints cannot overflow;
     * compareIndex(3, 5) is -1, which puts index 3 first.
     */
    public int compareIndex(int o1, int o2) {
        if (o1 == o2) return 0;
        else if (o1 > o2) return 1;
        else return -1;
    }



    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectedIndex >= 0) {
            // Updates the paper at the stored index, then clears the index so a later resume does
            // not repeat it.
            controller.updatePaperStatus(selectedIndex);
            selectedIndex = -1;
        }
        /* 刷新数量 */
        TextView tv = (TextView) titleBar.get_view().findViewById(R.id.select_num);
        if (AppPreferences.isDebugMode()) { // 测试包不显示
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            PersonalNav.bindCountText(tv);
        }
    }


    /**
     * Any post tagged "updatePaperList" triggers a controller refresh; the bundle's content is
     * ignored.
     */
    @Subscriber(tag = "updatePaperList")
    private void updatePaperList(Bundle bundle) {
        this.controller.refreshPapers();
    }

    @Override
    public TitleBar createTitleBar() {
        // Kept in a field so onResume and getTitleBar reach the same bar.
        titleBar = new ShopTitleBar(this);
        return titleBar;
    }

    private ShopTitleBar titleBar;

    public ShopTitleBar getTitleBar(){
        return titleBar;
    }


}
