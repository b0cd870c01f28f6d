/*
 * Shows practice records in three ViewPager pages: finished, offline and unfinished papers. Each
 * page has a clickable tab text and an underline view. The intent extras are read and the three
 * fragments are built in setContentView, because findViews needs the fragment list for the
 * adapter. The tab lists are filled in the same order as the pages, so one index selects both a
 * page and its tab. A title-bar button and a tips banner appear only on the last page, and only
 * when ExamDao still holds uncompleted papers for the subject. That button opens
 * OldQuesRecordActivity.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.newexam.adapter.DoQuestionRecordPagerAdapter;
import com.obdera.accmobile.newexam.fragment.AccomplishFragment;
import com.obdera.accmobile.newexam.fragment.FinishedRecordFragment;
import com.obdera.accmobile.newexam.fragment.OffLineRecordFragment;
import com.obdera.accmobile.newexam.ui.olddatadeal.OldQuesRecordActivity;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题记录
 */
public class DoQuestionRecordActivity extends BaseModelFragmentActivity {

    private ViewPager viewPager;
    /**
     * Each tab text has a matching underline view. Both are stored in tabTexts and tabBottoms at
     * the index of their page.
     */
    private TextView finishTab, noFinishTab, offLineTab;

    private ArrayList<Fragment> fragments;
    private ArrayList<TextView> tabTexts;
    private ArrayList<View> tabBottoms;
    private String subjectId, eduSubjectId, bizCode;
    /**
     * Overwritten on every hasRecords call. Nothing else in this class reads it.
     */
    private List<ExamPaper2> cachedRecords;

    private FrameLayout tipsContainer;
    private TextView tipsText;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_do_question_record);
        // These extras must be read before initFragments, because every fragment receives them.
        subjectId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        bizCode = getIntent().getStringExtra("bizCode");
        // Builds the fragments here, before findViews, because the pager adapter is created there
        // from this list.
        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        //普通做题记录
        fragments.add(FinishedRecordFragment.newInstance(bizCode, eduSubjectId));
        //离线做题记录
        fragments.add(OffLineRecordFragment.newInstance(bizCode, eduSubjectId));
        //未完成试卷
        fragments.add(AccomplishFragment.newInstance(bizCode, eduSubjectId, subjectId));

        // These lists are only created here. They are filled in findViews, which must therefore
        // run after setContentView.
        tabTexts = new ArrayList<>();
        tabBottoms = new ArrayList<>();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("做题记录");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.do_question_record_ViewPager);
        finishTab = (TextView) findViewById(R.id.tv_accomplish_finish);
        noFinishTab = (TextView) findViewById(R.id.tv_accomplish_noFinish);
        offLineTab = (TextView) findViewById(R.id.tv_accomplish_off_line);

        View offLineTabBuuomView = findViewById(R.id.tv_accomplish_off_line_buttomView);
        View finishTabBuuomView = findViewById(R.id.tv_accomplish_finish_buttomView);
        View noFinishTabBuuomView = findViewById(R.id.tv_accomplish_noFinish_buttomView);

        // The tabs are added as finish, offline, noFinish, so list indices 0 to 2 match the page
        // order.
        tabTexts.add(finishTab);
        tabTexts.add(offLineTab);
        tabTexts.add(noFinishTab);

        tabBottoms.add(finishTabBuuomView);
        tabBottoms.add(offLineTabBuuomView);
        tabBottoms.add(noFinishTabBuuomView);

        DoQuestionRecordPagerAdapter adapter = new DoQuestionRecordPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Page 0 starts selected, so its tab is highlighted by hand; onPageSelected only runs on
        // later changes.
        tabTexts.get(0).setTextColor(getResources().getColor(R.color.main_color));
        tabBottoms.get(0).setVisibility(View.VISIBLE);

        tipsContainer = (FrameLayout) findViewById(R.id.fl_tips_container);
        tipsText = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only hides the entry when no uncompleted papers remain, for example after returning from
        // the old-records screen. Showing it is left to onPageSelected.
        if (!hasRecords(eduSubjectId)) {
            showOldRecordEntry(false);
        }
    }

    @Override
    protected void setListeners() {
        finishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        offLineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        noFinishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every tab to the normal color with its underline hidden, then highlights
                // the selected one. Exactly one tab stays marked.
                for (int i = 0; i < tabTexts.size(); i++) {
                    tabTexts.get(i).setTextColor(getResources().getColor(R.color.black_222222));
                    tabBottoms.get(i).setVisibility(View.GONE);
                }
                tabTexts.get(position).setTextColor(getResources().getColor(R.color.main_color));
                tabBottoms.get(position).setVisibility(View.VISIBLE);
                // With three tabs the last index is 2, the unfinished-papers page. Only there can
                // the old-record entry appear, and only if the DAO returns records.
                if (position == tabTexts.size() - 1) {
                    showOldRecordEntry(hasRecords(eduSubjectId));
                } else {
                    showOldRecordEntry(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    public void showOldRecordEntry(boolean isShow) {
        if (isShow) {
            // The button text, visibility and click listener are set each time the entry is shown,
            // so hiding it only needs to change visibility.
            titleBar.getRight_button().setText("历史未交卷记录");
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
            // The tips text is selected while shown and deselected when hidden.
            tipsText.setSelected(true);
            titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), OldQuesRecordActivity.class);
                    // The subject ID is passed on so that the old-records screen works on the same
                    // subject.
                    intent.putExtra("eduSubjectID", eduSubjectId);
                    startActivity(intent);
                }
            });

        } else {
            tipsText.setSelected(false);
            titleBar.getRight_button().setVisibility(View.GONE);
            tipsContainer.setVisibility(View.GONE);
        }
    }

    public boolean hasRecords(String eduSubjectId) {
        // A null or empty subject ID is turned into "" before the DAO query.
        cachedRecords = ExamDao.queryUncompletedPapers(StringUtil.isEmpty(eduSubjectId) ? "" : eduSubjectId);
        // True only for a non-null, non-empty result.
        if (cachedRecords != null && cachedRecords.size() > 0)
            return true;
        return false;
    }
}
