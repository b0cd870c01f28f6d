/*
 * Builds a course-detail panel once, from the detail bean. The first bind hides the loading area,
 * stores the bean's parts in fields, and appends one view per part that is present. The parts go
 * in a fixed order: sign block, continue-edu option, no-paper option, recommend header, paper
 * books, then e-books. The loaded flag turns later binds into no-ops, so sections are not added
 * twice. Clear drops the stored data but leaves the flag and the added views in place.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.gsonBean.ContinueEduBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.CourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.NoPaperBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean;
import com.obdera.accmobile.coursefree.widget.ClassLineView;
import com.obdera.accmobile.coursefree.widget.ClassSelectView;
import com.obdera.accmobile.coursefree.widget.CourseSignView;
import com.obdera.accmobile.coursefree.widget.SingleClassSelectView;
import com.obdera.accmobile.home.utils.LoadingStateView;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailHolder extends BaseCourseHolder {
    private Context context;
    private LinearLayout itemContainer;
    private FrameLayout loadingContainer;
    private LoadingStateView loadingManager;
    private LinearLayout rootView;

    private CourseDetailBean courseDetail;
    private ContinueEduBean continueEdu;
    private List<PaperBookListBean> paperBooks = new ArrayList<>();
    private List<EBookListBean> eBooks = new ArrayList<>();
    private List<FreeCourseListBean> freeCourses = new ArrayList<>();
    private NoPaperBean noPaper;
    private String sectionTitle = "";
    private String bookTitle = "";
    private ClassLineView recommendHeaderView;
    private ClassSelectView paperBookView;
    private ClassSelectView ebookView;
    /**
     * Set by the first bind and not reset by clear.
     */
    private boolean loaded = false;


    public CourseDetailHolder(View view) {
        super(view);
        context = view.getContext();
        rootView = view.findViewById(R.id.ll_root_view);
        itemContainer = view.findViewById(R.id.ll_item_container);
        loadingContainer = view.findViewById(R.id.fl_loading_view_container);
        loadingManager = new LoadingStateView(view.getContext());
        // The loading and empty views fill the width and take a fixed height from a dimension
        // resource.
        int loadHeigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, loadHeigh);
        loadingContainer.addView(loadingManager.getLoadingView().get_view(), params);
        loadingContainer.addView(loadingManager.getEmptyView().get_view(), params);
    }


    @Override
    public void bind(int type, CourseDetail courseDetail) {
        // This guard matters because showCourseDetail only adds views and never removes them. A
        // second call would append another copy of every section.
        if (!loaded) {
            loaded = true;
            showCourseDetail(courseDetail.getDetail());
        }
    }

    /**
     * Clear does not reset the loaded flag or remove the views.
     */
    @Override
    public void clear() {
        courseDetail = null;
        continueEdu = null;
        // showCourseDetail replaces the initial empty lists with whatever the bean returns, so
        // the fields are given fresh lists here and the bean's own lists are left untouched.
        if (paperBooks != null) {
            paperBooks = new ArrayList<>();
        }
        if (eBooks != null) {
            eBooks = new ArrayList<>();
        }
        if (freeCourses != null) {
            freeCourses = new ArrayList<>();
        }
    }

    /**
     * Reveals the item container, hides the loading and empty views, copies the bean's parts into
     * fields, and appends the section views.
     */
    private void showCourseDetail(FreeCourseDetailBean data) {
        itemContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        loadingManager.hideEmpty();
        loadingManager.hideLoading();
        courseDetail = data.getCourseDetail();
        continueEdu = data.getContinuEdu();
        paperBooks = data.getPaperbookList();
        freeCourses = data.getFreeCourseList();
        eBooks = data.getEbookList();
        noPaper = data.getNoPaper();

        // The sign view is added on every call, built from the course detail and the free-course
        // list.
        CourseSignView sign = new CourseSignView(context, courseDetail, freeCourses);
        itemContainer.addView(sign.getView());
        // This option needs both the bean and its course ID. Its text is the extra info, " ¥ ",
        // then the price, for example "Exam pack ¥ 30".
        if (continueEdu != null && continueEdu.getCourseid() != null) {
            SingleClassSelectView continueEduView = new SingleClassSelectView(context, continueEdu.getCourseid(),
                    context.getString(R.string.select_title_continue), continueEdu.getAdditionInfo() + " ¥ " + continueEdu.getPrice());
            itemContainer.addView(continueEduView.getView());
        }

        // The no-paper option follows the same rule. Its text is the mobile title, two spaces, "¥
        // ", then the price.
        if (noPaper != null && noPaper.getCourseid() != null) {
            SingleClassSelectView noPaperView = new SingleClassSelectView(context, noPaper.getCourseid(),
                    context.getString(R.string.select_title_no_paper), noPaper.getMobileTitle() + "  ¥ " + noPaper.getPrice());
            itemContainer.addView(noPaperView.getView());
        }
        // One shared header covers both book lists and appears if either list has at least one
        // item.
        if ((paperBooks != null && paperBooks.size() > 0)
                || (eBooks != null && eBooks.size() > 0)) {
            recommendHeaderView = new ClassLineView(context, "为您推荐");
            itemContainer.addView(recommendHeaderView.getView());
        }
        // The paper-book selector is added only for a non-empty list.
        if (paperBooks != null && paperBooks.size() > 0) {
            paperBookView = new ClassSelectView(context, paperBooks,
                    context.getString(R.string.select_title_paper_book));
            itemContainer.addView(paperBookView.getView());
        }
        // The e-book selector follows the same non-empty rule.
        if (eBooks != null && eBooks.size() > 0) {
            ebookView = new ClassSelectView(context, eBooks,
                    context.getString(R.string.select_title_ebook));
            itemContainer.addView(ebookView.getView());
        }
    }
}
