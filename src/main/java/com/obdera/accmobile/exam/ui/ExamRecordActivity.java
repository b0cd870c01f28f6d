/*
 * Shows a subject's exam records as two swipeable tabs, completed and uncompleted, each an
 * ExamRecordFragment given the subject's eduSubjectId under "subjectID". init must set subject
 * from the "subject" intent extra before findViews builds the pages. The uncompleted tab refreshes
 * the completed one whenever it resumes. The layout's own bar_left and bar_title controls serve as
 * the title bar.
 */
package com.obdera.accmobile.exam.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.IndicatorLinearLayout;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.adapter.ExamRecordPagerAdapter;
import com.obdera.accmobile.exam.ui.fragment.ExamRecordFragment;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public class ExamRecordActivity extends BaseModelFragmentActivity implements
        View.OnClickListener {
    private TextView leftButton, titleView;
    private ViewPager viewPager;
    private SubjectInfo2 subject;
    private ExamRecordFragment doneFragment;
    private ExamRecordFragment undoneFragment;

    public SubjectInfo2 getSubject() {
        return subject;
    }

    /**
     * No base title, error or loading view is created here or in the two overrides below; the
     * layout supplies its own title controls.
     */
    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.exam_record_activity);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void init() {
        // A missing extra leaves subject null, and findViews then throws on getEduSubjectId.
        subject = (SubjectInfo2) getIntent().getSerializableExtra("subject");
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void findViews() {
        leftButton = (TextView) this.findViewById(R.id.bar_left);
        titleView = (TextView) this.findViewById(R.id.bar_title);
        viewPager = (ViewPager) this.findViewById(R.id.faqPager);
        titleView.setText("做题记录");

        ExamRecordPagerAdapter page = new ExamRecordPagerAdapter(this,
                getSupportFragmentManager());
        doneFragment = new ExamRecordFragment<>();
        // The completed tab gets setOffline(true) and the uncompleted one setOffline(false); both
        // receive the same subjectID argument.
        doneFragment.setOffline(true);
        Bundle doneArgs = new Bundle();
        doneArgs.putString("subjectID", subject.getEduSubjectId());
        doneFragment.setArguments(doneArgs);
        undoneFragment = new ExamRecordFragment<>();
        undoneFragment.setOffline(false);
        Bundle undoneArgs = new Bundle();
        undoneArgs.putString("subjectID", subject.getEduSubjectId());
        undoneFragment.setArguments(undoneArgs);
        // Each time the uncompleted fragment resumes, the completed fragment is refreshed as well.
        undoneFragment.setResumeListener(new ExamRecordFragment.ResumeListener() {
            @Override
            public void onFragmentResume() {
                doneFragment.refresh();
            }
        });
        // Pages go in tab order, completed at index 0 and uncompleted at 1; Bundle.EMPTY is passed
        // because each fragment already carries its arguments.
        page.addPage(new ExamRecordPagerAdapter.PageItem("已完成", doneFragment,
                Bundle.EMPTY));

        page.addPage(new ExamRecordPagerAdapter.PageItem("未完成", undoneFragment,
                Bundle.EMPTY));

        viewPager.setAdapter(page);
        IndicatorLinearLayout indicator = (IndicatorLinearLayout) findViewById(R.id.indicator);
        // Bound after the adapter is set, so the indicator tracks both pages.
        indicator.setViewPager(viewPager);

    }

    @Override
    protected void setListeners() {
        this.leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Only the back control finishes the activity; other ids are ignored.
        switch (v.getId()) {
            case R.id.bar_left:
                this.finish();
                break;
            default:
                break;
        }
    }
}
