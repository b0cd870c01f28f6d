/*
 * Shows one of three trial-course screens, picked by the "type" intent extra: "0" is a free
 * course-ware list built from a CourseEntity, "1" is a mock-exam screen keyed by a major ID, and
 * "2" is a FAQ screen for a subject. init reads the extras and builds the chosen fragment with its
 * arguments, findViews and updateUI set the title, and updateUI attaches the fragment to the
 * single container fl_course_cware_list. The FAQ fragment reports a tapped question as JSON
 * through faqCallback, which may open the question detail screen. Only the fields for the chosen
 * type are filled; the others stay null.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.dao.SubjectDao;
import com.obdera.accmobile.course.entity.CourseEntity;
import com.obdera.accmobile.coursefree.fragment.CwareListFragment;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.ui.FaqDetailFragment;
import com.obdera.accmobile.faq.util.JsonUtils;
import com.obdera.accmobile.home.fragment.ExamQuanzhenFragment;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.framework.util.StringUtil;

/**
 * 功    能： 试听课
 */
public class AuditionCourseActivity extends BaseModelFragmentActivity {

    /**
     * Set only for type "0", where updateUI reads it for the title.
     */
    private CourseEntity courseEntity;

    private String type;

    private CwareListFragment freeCourseFragment;

    /**
     * Set for types "1" and "2". findViews uses it for the title, so it stays null for type "0".
     */
    private SubjectInfo2 subject;

    private boolean isBuy;

    private BaseFragment mockExamFragment;

    private FaqDetailFragment faqFragment;

    /**
     * Handed to the FAQ fragment in init, case "2". It receives the tapped question as a JSON
     * string.
     */
    private FaqDetailFragment.JumpListener faqCallback = new FaqDetailFragment.JumpListener() {

        @Override
        public void onJumpDyClass(String questionData) {
            LogUtil.logError(">>>>>>>>>>>>>>" + questionData);
            // A null or empty payload is ignored, so nothing opens.
            if (StringUtil.isNotEmpty(questionData)) {
                try {
                    FaqQuestionDetailsResponse faqQuestionDetailsResponse = JsonUtils
                            .fromJson(questionData, FaqQuestionDetailsResponse.class);
                    if (faqQuestionDetailsResponse != null) {
                        // Only questions whose flag is "0" open a detail screen; any other flag
                        // does nothing. Parse errors and any other exception thrown inside the try
                        // are caught and printed, so bad JSON also leaves the screen as it is.
                        if (faqQuestionDetailsResponse.getQuestionFlag().equals("0")) {
                            openFaqQuestion(faqQuestionDetailsResponse);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.course_audition_main);
    }

    @Override
    protected void init() {

        type = getIntent().getStringExtra("type");

        // Any type other than "0", "1" or "2" builds no fragment, and updateUI then attaches
        // nothing.
        switch (type) {

            case "0":

                courseEntity = (CourseEntity)getIntent().getSerializableExtra("adc");
                freeCourseFragment = new CwareListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("adc", courseEntity);
                freeCourseFragment.setArguments(bundle1);
                break;
            case "1":

                subject = (SubjectInfo2)getIntent().getSerializableExtra("subject");
                mockExamFragment = new ExamQuanzhenFragment();
                Bundle bundle2 = new Bundle();
                // The mock-exam fragment gets no subject, only the major ID that SubjectDao finds
                // for the subject's eduSubjectId.
                bundle2.putSerializable("majorId", SubjectDao.queryMajorId(subject.getEduSubjectId()));
                mockExamFragment.setArguments(bundle2);
                break;
            case "2":

                subject = (SubjectInfo2)getIntent().getSerializableExtra("subject");
                isBuy = getIntent().getBooleanExtra("isBuy", false);

                faqFragment = new FaqDetailFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("subject", subject);
                bundle3.putBoolean("isBuy", isBuy);
                // isMyFaq false marks this as the general FAQ list, not the user's own questions.
                bundle3.putBoolean("isMyFaq", false);
                faqFragment.setArguments(bundle3);
                faqFragment.setJumpListener(faqCallback);
                break;
        }
    }

    @Override
    protected void findViews() {

        // 类型"0"没有科目信息，标题在updateUI中设置
        if (subject != null) {
            // Depends on subject having been set by init before this runs.
            titleBar.getTitle_text().setText(subject.getSubjectName());
        }
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void updateUI() {
        switch (type) {

            case "0":
                titleBar.getTitle_text().setText(courseEntity.getEduSubjectName());
                addFragment(freeCourseFragment, R.id.fl_course_cware_list);
                break;
            case "1":
                // Types "1" and "2" overwrite the subject title from findViews with a fixed label.
                titleBar.getTitle_text().setText("全真模拟");
                addFragment(mockExamFragment, R.id.fl_course_cware_list);
                break;
            case "2":
                titleBar.getTitle_text().setText("答疑精华");
                addFragment(faqFragment, R.id.fl_course_cware_list);
                break;

        }

    }

    /**
     * Copies the question's identifying fields into extras for FaqQuestionInfoActivity.
     */
    private void openFaqQuestion(FaqQuestionDetailsResponse faqQuestionDetailsResponse) {

        Intent intent = new Intent(this, FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", faqQuestionDetailsResponse.getBoardID());
        intent.putExtra("boardName", faqQuestionDetailsResponse.getBoardName());
        intent.putExtra("categoryID", faqQuestionDetailsResponse.getCategoryID());
        intent.putExtra("majorID", faqQuestionDetailsResponse.getMajorID());
        intent.putExtra("title", faqQuestionDetailsResponse.getTitle());
        intent.putExtra("questionID", faqQuestionDetailsResponse.getQuestionID());
        intent.putExtra("source", faqQuestionDetailsResponse.getSource());
        intent.putExtra("questionFlag", faqQuestionDetailsResponse.getQuestionFlag());
        // The question flag is sent twice, under "questionFlag" and "faq_category_type".
        intent.putExtra("faq_category_type", faqQuestionDetailsResponse.getQuestionFlag());
        intent.putExtra("topicID", faqQuestionDetailsResponse.getTopicID());
        intent.putExtra("faqID", faqQuestionDetailsResponse.getFaqID());
        // isEsse is always true from this screen.
        intent.putExtra("isEsse", true);
        startActivity(intent);
    }

}
