/*
 * Shows a free question bank split into one tab and page per subject of the currently selected
 * course, and lets the user switch course from a drop-down list under the title. findViews reads
 * the last saved course and subject from QbankCache and starts the classification request. A
 * successful reply fills courseList, and setupViewPager then resolves the saved course and subject
 * to indexes and builds the pages. Choosing a course in the popup saves it with its first subject
 * and rebuilds the pager. onDestroy saves the course on screen together with the subject of the
 * page being shown.
 */
package com.obdera.accmobile.newexam.ui;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.adapter.CourseClassAdapter;
import com.obdera.accmobile.newexam.adapter.CourseSelectAdapter;
import com.obdera.accmobile.newexam.adapter.SubjectPagerAdapter;
import com.obdera.accmobile.newexam.cache.QbankCache;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.fragment.QbankFragmentFactory;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.widget.qbank_home.QbankHomeTitleView;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * S is the raw data type of the classification request; its result data is cast to a list of
 * QbCourseClassBean.
 */
public class QBankFreeHomeActivity<S> extends BaseModelFragmentActivity {
    private ViewPager viewPager;
    private SubjectPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    /**
     * Holds the courses from the last successful load; the popup list, index resolution and
     * onDestroy all read it by position.
     */
    private List<QbCourseClassBean.CoursesMsgBean> courseList = new ArrayList<>();

    private ApiRequestBuilder<S> classifyRequest;
    private QbankHomeTitleView titleView;
    private PopupWindow popupWindow;
    private boolean popupShowing;
    private CourseSelectAdapter popAdapter;
    /**
     * The cached selection; findViews and showPopupWindow read it from QbankCache, and it is
     * matched against courseList by string ID.
     */
    private FreeQbankSelectTutorshipBean selectedTutorship;
    /**
     * Stays null until a course is picked in the popup; onDestroy prefers it over
     * selectedCourseIndex once set.
     */
    private QbCourseClassBean.CoursesMsgBean selectedCourse;
    /**
     * Both indexes start at 0 and keep that value when no cached ID matches.
     */
    private int selectedCourseIndex;
    private int selectedSubjectIndex;
    /**
     * The popup is shown as a drop-down below this view.
     */
    private View popAnchorView;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_qbank_free_home);
    }

    @Override
    protected void init() {
        // Asks the app preferences to keep the screen on.
        AppPreferences.setKeepScreenOn(true);
    }

    @Override
    public TitleBar createTitleBar() {
        titleView = new QbankHomeTitleView(this);
        return titleView;
    }

    @Override
    protected void findViews() {
        //读取选择的专业选择模式
        selectedTutorship = QbankCache.getSelectedTutorship();

        popAnchorView = findViewById(R.id.qbank_free_popwindow_top_view);

        // A cached selection without a course name leaves the title empty until a course is
        // picked.
        if (!StringUtil.isEmpty(selectedTutorship.getCourseEduName())) {
            titleView.setTitle(selectedTutorship.getCourseEduName());
        } else {
            titleView.setTitle("");
        }

        tabLayout = (TabLayout) findViewById(R.id.qbank_free_home_tablayout);
        viewPager = (ViewPager) findViewById(R.id.qbank_free_home_viewPager);

        // Pages and tabs are built only after the request returns, in onCourseClassLoaded.
        loadCourseClassify();
    }

    /**
     * 初始化viewpager
     */
    private void setupViewPager() {
        List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList = resolveSubjectList();

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // One fragment per subject, in list order, so page i belongs to subjectList.get(i); a null
        // or empty list gives an adapter with no pages.
        if (subjectList != null && subjectList.size() > 0) {
            for (int i = 0; i < subjectList.size(); i++) {
                fragmentList.add(QbankFragmentFactory.create(String.valueOf(subjectList.get(i).getEduSubjectID())));
            }
        }
        pagerAdapter = new SubjectPagerAdapter(this, getSupportFragmentManager(), subjectList, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the subject matched by resolveSubjectList, so the last viewed subject is
        // restored.
        viewPager.setCurrentItem(selectedSubjectIndex);

        //不需要loading页了
        loadingView.hideView();
        statusView.hideView();
    }

    //--处理好专业数据后再匹配下自由模式的科目
    private List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> resolveSubjectList() {
        List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> list;

        //读取选择的专业的列表及第一科目
        for (int i = 0; i < courseList.size(); i++) {
            // IDs are compared as strings; if several courses match, the last one wins. For
            // courses with IDs 10, 20, 30 and a cached "20", selectedCourseIndex becomes 1.
            if (TextUtils.equals(selectedTutorship.getCourseEduID(), String.valueOf(courseList.get(i).getCourseEduID()))) {
                selectedCourseIndex = i;
            }
        }
        // Reads by index, so courseList is expected to hold at least one course here.
        list = courseList.get(selectedCourseIndex).getSubjectList();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Same string match for the subject, giving the page to open; with no match the
                // previous value is kept.
                if (TextUtils.equals(selectedTutorship.getEduSubjectID(), String.valueOf(list.get(i).getEduSubjectID()))) {
                    selectedSubjectIndex = i;
                }
            }
        }
        return list;
    }

    @Override
    protected void setListeners() {
        // The title text and the right-hand arrow both toggle the popup, using popupShowing to
        // tell whether it is already open.
        titleView.getTitle_text().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupShowing) {
                    showPopupWindow();
                } else if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        titleView.getIvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupShowing) {
                    showPopupWindow();
                } else if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        titleView.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 显示专业选择窗口
    private void showPopupWindow() {
        // Set before the window appears; only the dismiss listener clears it again.
        popupShowing = true;
        View contentView = getLayoutInflater().inflate(R.layout.qbank_free_home_popwindow_layout, null);
        RelativeLayout parent_layout = (RelativeLayout) contentView.findViewById(R.id.qbank_free_popup_parent_layout);

        RecyclerView recycler = (RecyclerView) contentView.findViewById(R.id.qbank_free_popwindow_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        popAdapter = new CourseSelectAdapter();
        recycler.setAdapter(popAdapter);

        popAdapter.setOnCourseSelectListener(new CourseClassAdapter.CourseSelectListener() {
            @Override
            public void onCourseSelected(int position) {
                // Saves the chosen course with its first subject, or an empty subject ID when the
                // course has none, so the next visit starts on that course.
                QbankCache.saveSelection(String.valueOf(courseList.get(position).getCourseEduID()),
                        subjectIdAt(courseList.get(position), 0),
                        courseList.get(position).getCourseEduName());

                // From here on onDestroy saves this course instead of the one at
                // selectedCourseIndex.
                selectedCourse = courseList.get(position);
                //更新title
                titleView.getTitle_text().setText(selectedCourse.getCourseEduName());

                //更新科目item数据
                List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList = selectedCourse.getSubjectList();
                ArrayList<Fragment> fragmentList = new ArrayList<>();
                if (subjectList != null && subjectList.size() > 0) {
                    for (int i = 0; i < subjectList.size(); i++) {
                        Logger.log("--->", "" + String.valueOf(subjectList.get(i).getEduSubjectID()));
                        fragmentList.add(QbankFragmentFactory.create(String.valueOf(subjectList.get(i).getEduSubjectID())));
                    }
                }
                // A fresh adapter replaces the old pages with one fragment per subject of the new
                // course.
                pagerAdapter = new SubjectPagerAdapter(QBankFreeHomeActivity.this, getSupportFragmentManager(), subjectList, fragmentList);
                viewPager.setAdapter(pagerAdapter);

                popupWindow.dismiss();
            }
        });


        // The window is focusable, so it takes key and touch input while it is open.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Half the display height; for a 1920 pixel display the list area becomes 960 pixels tall.
        int height = getWindowManager().getDefaultDisplay().getHeight() * 1 / 2;
        parent_layout.getLayoutParams().height = height;

        // 设置PopupWindow其他属性
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the window
        // dismiss it, which in turn runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 显示PopupWindow在指定位置
        popupWindow.showAsDropDown(popAnchorView, 0, 0);

        // The arrow points up while the list is open and down again once it is dismissed.
        titleView.setIvTitleRight(R.drawable.nav_btn_up);

        if (popAdapter != null) {
            // Re-reads the cache so the list gets the selection saved most recently, including one
            // saved by an earlier popup pick.
            selectedTutorship = QbankCache.getSelectedTutorship();
            popAdapter.setData(courseList, selectedTutorship);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the window, whether a pick, an outside touch or a title
                // tap, resets the flag and the arrow here.
                popupShowing = false;
                titleView.setIvTitleRight(R.drawable.nav_btn_down);
            }
        });
    }

    @Override
    protected void updateUI() {


    }

    /**
     * 加载专业科目列表
     */
    private void loadCourseClassify() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingView.showView();
            // The request and its callback are built once and reused on later calls.
            if (classifyRequest == null) {
                classifyRequest = new ApiRequestBuilder<S>(ExamRequestType.GET_QBANK_CLASSIFY, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult<S> result) {
                        // Only a successful result is handled here; a failed one leaves the screen
                        // as it is.
                        if (result.isSuccess()) {
                            List<QbCourseClassBean> classBeanList = (List<QbCourseClassBean>) result.getData();
                            onCourseClassLoaded(classBeanList);
                        }
                    }
                });
            }
            // Written before every execute; putting the same key again replaces the old value.
            classifyRequest.getParams().put("typeFlag", "5");
            classifyRequest.execute();
        } else {
            AppUtil.showToast(QBankFreeHomeActivity.this, "");
        }
    }


    public void onCourseClassLoaded(List<QbCourseClassBean> courseClassBeans) {
        if (courseClassBeans != null && courseClassBeans.size() != 0) {
            QbCourseClassBean qbCourseClassBean = courseClassBeans.get(0);
            // Only the first element of the reply is used, and only when its code is 1.
            if (qbCourseClassBean != null && qbCourseClassBean.getCode() == 1) {
                List<QbCourseClassBean.CoursesMsgBean> courseClassBeanList = qbCourseClassBean.getCoursesMsg();
                // The list is cleared and refilled in place, so objects that hold this list see
                // the new courses.
                courseList.clear();
                courseList.addAll(courseClassBeanList);
                //有了数据后初始化viewpager
                setupViewPager();

            }
        }
    }

    //退出页面记录数据
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a popup pick, the course at selectedCourseIndex is saved together with the
        // subject of the current page.
        if (selectedCourse == null) {
            if (courseList != null && courseList.size() > 0)
                QbankCache.saveSelection(String.valueOf(courseList.get(selectedCourseIndex).getCourseEduID()),
                        subjectIdAt(courseList.get(selectedCourseIndex), viewPager.getCurrentItem()),
                        courseList.get(selectedCourseIndex).getCourseEduName());
        } else {
            // subjectIdAt gives an empty ID when the current page index lies outside the course's
            // subject list.
            QbankCache.saveSelection(String.valueOf(selectedCourse.getCourseEduID()),
                    subjectIdAt(selectedCourse, viewPager.getCurrentItem()),
                    selectedCourse.getCourseEduName());
        }
    }

    //专业下第index个科目的ID，专业没有这个科目时为空
    private static String subjectIdAt(QbCourseClassBean.CoursesMsgBean course, int index) {
        List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList = course.getSubjectList();
        // For a course with 3 subjects, index 2 gives the third subject's ID, while index 3 or any
        // larger index gives "".
        return subjectList != null && subjectList.size() > index ? String.valueOf(subjectList.get(index).getEduSubjectID()) : "";
    }
}
