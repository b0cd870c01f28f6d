/*
 * Shows exam-practice pages for one exam type, with one tab and page per subject and a popup list
 * for jumping to a subject. init reads the type extra. Type 3 loads subjects from the server
 * asynchronously, and the other types read the user's subjects for the last home major from local
 * storage. refreshPager builds the tab indicator and pager adapter on the first non-empty data and
 * afterwards only updates the adapter. Both tab taps and popup picks write selectedIndex, which
 * the popup uses to mark the current subject when it reopens.
 */
package com.obdera.accmobile.home.activities;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.adapter.IndicatorTitleAdapter;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.request.SubjectRequest;
import com.obdera.accmobile.course.url.CourseUrl;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.home.adapter.CourseTabAdapter;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页下的刷题界面 包括试题中心, 机考模拟, 全真模拟, 作业
 */
public class HomeExamActivity<S> extends BaseModelFragmentActivity implements AdapterView.OnItemClickListener {

    private String subjectId;
    private LinearLayout indicatorContainer;
    private ScrollIndicatorView indicatorView;
    private SViewPager viewPager;
    private IndicatorViewHelper indicatorController;
    private CourseTabAdapter pagerAdapter;
    private ImageView editCateButton;
    private View popStartView;
    private PopupWindow titlePopup;
    private View popupView;
    private ListView titleListView;
    private RelativeLayout popupRoot;
    private IndicatorTitleAdapter titleAdapter;

    private int type;   // 0 试题中心   1 机考模拟   2 全真模拟   3 作业

    /**
     * Subjects behind the tabs. A null or empty list makes refreshPager show the error view and
     * stops the popup from opening.
     */
    List<SubjectInfo2> subjects = new ArrayList<>();
    private int selectedIndex = 0;   // 默认是条目角标0， 即第一个fragment。。。

    @Override
    protected void updateUI() {
        // The followed subjects read in init are shown once findViews has bound the pager (homework's come later).
        if (type != 3) {
            refreshPager();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_exam);
    }

    @Override
    protected void init() {
        // The type defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        if (type == 3) {    // 作业
            loadSubjects();
        } else {
            subjectId = AppPreferences2.getInstance().getHomeLastMajorId();
            // Without a stored major id the list stays empty, so updateUI shows the error view.
            if (subjectId != null) {
                subjects = SubjectUserDao.queryUserSubjectsByMajor(subjectId);
            }
        }
        setTitleForType(type);
    }

    @Override
    protected void findViews() {
        popStartView = findViewById(R.id.pop_start);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_home_exam_indicator);
        editCateButton = (ImageView) findViewById(R.id.iv_edit_cate);
        indicatorView = (ScrollIndicatorView) findViewById(R.id.fi_exam_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_exam_viewPager);

        // The edit button's touch area is enlarged by 100 on every side.
        DensityUtils.expandTouchArea(editCateButton, 100, 100, 100, 100);
        editCateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleDialog();
            }
        });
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

    /**
     * 加载科目数据
     */
    private void loadSubjects() {
        CourseUrl url = CourseUrl.SUBJECT_LIST;
        SubjectRequest request = new SubjectRequest(url, new DataCallback<SubjectInfo2>() {
            @Override
            public void buildDataCallBack(DataResult<SubjectInfo2> result) {
                // On failure the list stays empty, so refreshPager shows the error view.
                if (result != null && result.isSuccess() && result.getData() != null) {
                    subjects = result.getData();
                }
                // Runs for success and failure alike, so the loading view is always hidden.
                refreshPager();
            }
        });
        request.execute();
    }

    /**
     * 刷新viewpager
     */
    private void refreshPager() {
        loadingView.hideView();
        if (subjects == null || subjects.size() == 0) {
            errorView.showView();
            errorView.resetView();
        } else {
            errorView.hideView();
            // The indicator and adapter are set up once. Later data only swaps the list inside the
            // existing adapter.
            if (pagerAdapter == null) {
                // Tab text colour shifts between main_color and text_black1_color as the selection
                // moves.
                indicatorView.setOnTransitionListener(new IndicatorTransitionListener().setColor(getResources()
                        .getColor(R.color.main_color), getResources().getColor(R.color.text_black1_color)));
                indicatorController = new IndicatorViewHelper(indicatorView, viewPager);
                viewPager.setCanScroll(true);
                indicatorView.setSplitAuto(false);
                // Keeps up to subjects.size() pages on each side of the current one, so no subject
                // page is destroyed while swiping.
                viewPager.setOffscreenPageLimit(subjects.size());
                pagerAdapter = new CourseTabAdapter(getSupportFragmentManager(), subjects, this, type);
                // A newly built adapter always starts on the first tab.
                selectedIndex = 0;
                indicatorController.setAdapter(pagerAdapter);

                // A tab tap records the index and moves the pager with animation.
                indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(View selectItemView, int select, int preSelect) {
                        selectedIndex = select;
                        indicatorController.setCurrentItem(selectedIndex, true);
                    }
                });
            } else {
                pagerAdapter.setSubjects(subjects);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示title弹出框
     */
    private void showTitleDialog() {
        // With no subjects there is nothing to list, so the popup never opens.
        if (subjects == null || subjects.isEmpty())
            return;
        // The first call builds and shows the popup. Later calls toggle it, refreshing the
        // highlighted row from selectedIndex before showing it again.
        if (titlePopup == null) {
            popupView = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
            popupRoot = (RelativeLayout) popupView.findViewById(R.id.root_layout);
            popupRoot.setFocusable(true);
            popupRoot.setFocusableInTouchMode(true);
            titleListView = (ListView) popupView.findViewById(R.id.gv_title_container);
            // setOverScrollMode exists only from API level 9.
            if (Build.VERSION.SDK_INT > 8) {
                titleListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            titleAdapter = new IndicatorTitleAdapter(subjects, context, selectedIndex);
            titleListView.setAdapter(titleAdapter);
            titleListView.setOnItemClickListener(this);

            // The focusable, full-screen window receives key events, and a tap on its background
            // outside the list closes it.
            titlePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            titlePopup.setOutsideTouchable(true);
            popupView.setBackgroundColor(0xA0B2B2B2);
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTitleDialog();
                }
            });
            // Back on ACTION_DOWN closes the popup. Returning false lets the event continue to
            // other handlers.
            popupRoot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (null != titlePopup && titlePopup.isShowing()) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismissTitleDialog();
                        }
                    }
                    return false;
                }
            });
            titlePopup.showAsDropDown(popStartView);
        } else {
            if (titlePopup.isShowing()) {
                dismissTitleDialog();
            } else {
                titleAdapter.setSelectedIndex(selectedIndex);
                titleAdapter.notifyDataSetChanged();
                titlePopup.showAsDropDown(popStartView);
            }
        }
    }

    /**
     * 隐藏title弹出框
     */
    private void dismissTitleDialog() {
        titlePopup.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes on every click. The pager moves only for an index within the list, and
        // only once refreshPager has built the indicator.
        dismissTitleDialog();
        if (subjects != null && position < subjects.size()) {
            selectedIndex = position;
            if (indicatorController != null) {
                indicatorController.setCurrentItem(selectedIndex, true);
            }
        }
    }

    /**
     * 设置title的名字
     *
     * @param type 0 试题中心   1 机考模拟   2 全真模拟   3 作业
     */
    private void setTitleForType(int type) {
        // Any type outside 0 to 3 leaves the title text unchanged.
        switch (type) {
            case 0:
                titleBar.getTitle_text().setText("试题中心");
                break;
            case 1:
                titleBar.getTitle_text().setText("机考模拟");
                break;
            case 2:
                titleBar.getTitle_text().setText("全真模拟");
                break;
            case 3:
                titleBar.getTitle_text().setText("作业");
                break;
            default:
                break;
        }
    }
}
