/*
 * Lets the user pick which subjects the shake feature uses. Majors are fetched with
 * FaqMajorLoader; on success a background thread flags subjects that are already stored or bought,
 * then the UI thread copies them into subjectList and builds a tab pager with one page per major.
 * The clear button deletes the stored records and resets every flag; the finish button gathers
 * flagged subjects on a background thread, saves them through ShakeSubjectRecordDao and goes back.
 * The FaqItem state value, 1 for chosen and 0 otherwise, is the selection state that the pages and
 * both buttons read and write.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentFragmentActivity;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.faq.entity.FaqItem;
import com.obdera.accmobile.faq.entity.FaqMajor;
import com.obdera.accmobile.faq.request.loader.FaqMajorLoader;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.widget.skinloader.util.DimenUtils;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 科目选择界面
 */
public class ShakeSubjectSelectActivity extends BaseModelTranslucentFragmentActivity {

    /**
     * Majors shown in the pager; the adapter is given this same list instance, so it is cleared
     * and refilled rather than replaced.
     */
    private List<FaqMajor> subjectList = new ArrayList<>();

    // 顶部
    private ScrollIndicatorView indicatorView;
    private IndicatorViewHelper pagerIndicator;
    private ShakeSubjectTabAdapter tabAdapter;
    private SViewPager viewPager;
    private FaqMajorLoader subjectLoader;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShakeSubjectSelectActivity.class));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_shake_subject_select_layout);
    }

    @Override
    protected void findViews() {
        indicatorView = (ScrollIndicatorView) findViewById(R.id.siv_subject_select);
        viewPager = (SViewPager) findViewById(R.id.svp_subject_select);
        viewPager.setCanScroll(true);

        loadSubjects();
    }

    private void loadSubjects() {
        // Without a network the load is skipped and the error view offers a retry that reruns this
        // method.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            errorView.setErrorText("网络异常");
            errorView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSubjects();
                }
            });
            errorView.showView();
            return;
        }
        subjectLoader = new FaqMajorLoader(FaqRequestType.MAJOR, new DataCallback<FaqMajor>() {
            @Override
            public void buildDataCallBack(final DataResult<FaqMajor> result) {
                // A failed result, null data or an empty list all count as failure, with a retry
                // that calls this method again.
                if (!result.isSuccess() || result.getData() == null || result.getData().size() == 0) {
                    loadingView.hideView();
                    errorView.setErrorText("获取科目异常");
                    errorView.showView();
                    errorView.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSubjects();
                        }
                    });
                } else {
                    final List<FaqMajor> subjects = result.getData();
                    // Marking reads the database, so it runs on a worker thread; updateSubjectList
                    // then switches back to the UI thread.
                    final Thread thread = new Thread() {
                        public void run() {
                            super.run();
                            markSelectedSubjects(subjects);
                            updateSubjectList(subjects);
                        }
                    };
                    thread.start();
                }
            }
        });
        subjectLoader.execute();
        // Shown after the request starts; both callback branches hide it.
        loadingView.showView();
    }

    private void updateSubjectList(final List<FaqMajor> subjects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refills the shared list before setupPager builds a new adapter over it.
                errorView.hideView();
                loadingView.hideView();
                subjectList.clear();
                subjectList.addAll(subjects);
                setupPager();
            }
        });
    }

    private void markSelectedSubjects(List<FaqMajor> list) {
        // Ids come from two sources, the stored shake choices for this uid and the subject ids of
        // the user's bought courses; both count as chosen.
        final List<String> selectedSubjectIds = ShakeSubjectRecordDao.loadSelectedSubjects(AppPreferences.getUid());
        final List<String> courseSubjectIds = CourseDao.queryBuySubjectIds(AppPreferences.getUid());
        // loadSelectedSubjects always returns a list, so only the course ids need a null check.
        if (courseSubjectIds != null) {
            selectedSubjectIds.addAll(courseSubjectIds);
        }
        // Flags are set on the loaded FaqItem objects in place; a subject matching any id gets
        // state 1, and duplicates across the two sources just set it again. Subjects with no match
        // keep the state they came with.
        for (FaqMajor obj : list) {
            for (FaqItem subject : obj.getSubjects()) {
                for (String id : selectedSubjectIds) {
                    if (subject.getSubjectId().equals(id)) {
                        subject.setState(1);
                    }
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        // 标题栏
        titleBar.getTitle_text().setText("科目选择");
        this.titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShakeSubjectSelectActivity.this.onBackPressed();
            }
        });
        // 清除按钮
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored records are removed at once, while in-memory flags reset to 0 and the
                // pages are rebuilt through notifyDataSetChanged.
                ShakeSubjectRecordDao.clearSelectedSubjects();
                for (FaqMajor major : subjectList) {
                    for (FaqItem item : major.getSubjects()) {
                        item.setState(0);
                    }
                }
                tabAdapter.notifyDataSetChanged();
            }
        });
        // 完成按钮
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every item with state 1 across all majors, saves them off the UI
                // thread, then closes the screen on the UI thread after the save returns; with no
                // item flagged the save just clears the table.
                final Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final List<FaqItem> selectedList = new ArrayList<>();
                        for (FaqMajor major : subjectList) {
                            for (FaqItem item : major.getSubjects()) {
                                if (item.getState() == 1) {
                                    selectedList.add(item);
                                }
                            }
                        }
                        ShakeSubjectRecordDao.saveSelectedSubjects(AppPreferences.getUid(), selectedList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShakeSubjectSelectActivity.this.onBackPressed();
                            }
                        });
                    }
                };
                thread.start();
            }
        });
    }

    /**
     * description : 初始化界面
     */
    private void setupPager() {
        if (context != null) {
            tabAdapter = new ShakeSubjectTabAdapter(context, getSupportFragmentManager(), subjectList);
            int selectedColor = ContextCompat.getColor(context, R.color.main_color);
            int unSelectedColor = ContextCompat.getColor(context, R.color.text_black2_color);

            indicatorView.setOnTransitionListener(new IndicatorTransitionListener().setColor(selectedColor, unSelectedColor));
            IndicatorScrollBar indicatorScrollBar = new IndicatorScrollBar(context, this.getResources().getColor(R.color.acc_main_color), 2);
            // The scroll bar under the selected tab is 18 dp wide and 2 dp high.
            indicatorScrollBar.setWidth(DimenUtils.dp2px(this.context, 18.0));
            indicatorScrollBar.setHeight(DimenUtils.dp2px(this.context, 2.0));

            indicatorView.setCurrentItem(0);
            indicatorView.setScrollBar(indicatorScrollBar);
            // The listener reads pagerIndicator only when a tab is selected, so assigning it a few
            // lines later is enough.
            indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View selectItemView, int select, int preSelect) {
                    pagerIndicator.setCurrentItem(select, true);
                }
            });

            // Keeps every major's page alive, so 5 majors keep 5 pages and none is destroyed while
            // swiping between them.
            viewPager.setOffscreenPageLimit(subjectList.size());
            pagerIndicator = new IndicatorViewHelper(indicatorView, viewPager);
            pagerIndicator.setAdapter(tabAdapter);
            pagerIndicator.setOnIndicatorPageChangeListener(new IndicatorViewHelper.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preSelect, int select) {
                    if (subjectList != null && subjectList.size() > select) {
                    }
                }
            });
        }
    }

}
