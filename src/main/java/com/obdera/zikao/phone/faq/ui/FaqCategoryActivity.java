/*
 * Shows the categories of one topic or course in a pull-to-refresh list and opens
 * SelectChapterActivity for the category the user taps. The topic id and title come from the
 * intent, in a form that depends on the "from" extra. The first load goes through FaqService with
 * handler; requestCategories sends a tagged Volley request whose listeners fill or fail the list,
 * and release cancels requests with that tag. The isRefreshing and isLoadingMore flags decide
 * whether failures only stop the pull refresh or show the full loading and error views. When
 * chapter selection returns RESULT_OK, this screen passes it on to its caller and finishes.
 */
package com.obdera.zikao.phone.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetUtil;
import com.obdera.frame.widget.MyToast;
import com.obdera.baseui.widget.XListView;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.data.Topic;
import com.obdera.zikao.phone.faq.adapter.CategoryAdapter;
import com.obdera.zikao.phone.faq.entity.Category;
import com.obdera.zikao.phone.faq.entity.FaqCourse;
import com.obdera.zikao.phone.faq.task.CategoryRequest;
import com.obdera.zikao.phone.faq.ui.widget.FaqService;
import com.obdera.zikao.phone.faq.util.FaqApi;

import java.util.List;

/**
 * 问答的科目类别
 */

@SuppressLint({"HandlerLeak"
        , "InflateParams"})
public class FaqCategoryActivity extends BaseUIActivity {
    XListView courseListView;
    // Read by requestCategories and handleLoadError to choose between stopping a pull refresh and
    // showing the full loading or error views.
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    // Static, so the source of the last opened category screen is visible outside the instance
    // until the next one overwrites it.
    public static String fromSource;
    private String courseName;// 课程名字
    private String topicId;// 课程id
    private FaqService loader;

    private Handler handler = new CategoryHandler(this);

    // Static package-level entry points that forward to the private openChapterSelect and
    // showCategoryList.
    static void access$3200(FaqCategoryActivity activity, Category category) {
        activity.openChapterSelect(category);
    }

    static void access$3300(FaqCategoryActivity activity, List list) {
        activity.showCategoryList(list);
    }

    @Override
    protected View createContentView() {

        return inflater.inflate(R.layout.faq_my_course_layout, null);
    }

    @Override
    protected void initData() {

        loader = new FaqService(context);

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        // From FaqMajorActivity the id and name come from a Topic; from FaqCourseActivity a
        // FaqCourse's numeric id is turned into a string. Any other source leaves both null, so
        // the title and category URL get null.
        if ("FaqMajorActivity".equals(fromSource)) {
            Topic topic = (Topic) intent
                    .getSerializableExtra("topic");
            topicId = topic.getId();
            courseName = topic.getName();
        } else if ("FaqCourseActivity".equals(fromSource)) {
            FaqCourse hotCourse = (FaqCourse) intent
                    .getSerializableExtra("course");
            topicId = hotCourse.getId() + "";
            courseName = hotCourse.getName();
        }
    }

    @Override
    protected void initViews() {
        courseListView = (XListView) findViewById(R.id.faq_course_grid);
        courseListView.setPullRefreshEnable(true);
        // Pull refresh is on and load-more is off, so the list is always replaced as a whole.
        courseListView.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        courseListView.setOnItemClickListener(new CategoryItemClickListener(this));

        courseListView.setXListViewListener(new CategoryRefreshListener(this),
                new String[]{"200000" + topicId});
        setRetryListener(new CategoryRetryListener(this));
    }

    @Override
    protected void initContent() {
        titleBar.hideRightButton();
        titleBar.setTitle(courseName);
        // The first load goes through loader and handler rather than requestCategories.
        fetchData();
    }

    @Override
    protected void onBackClick() {
        finish();
        overridePendingTransition(0, R.anim.activity_left_out);
    }

    // A pull refresh skips showLoading. Offline, a load-more or a refresh only stops a running
    // refresh; otherwise the error view with retry is shown.
    final void requestCategories() {
        if (NetUtil.isNetworkAvailable(context)) {
            if (isRefreshing == false) {
                showLoading();
            }
            FaqApi api = new FaqApi();
            String categoryURL = api.getCategoryUrl(topicId);
            Logger.info(tag, "categoryURL : " + categoryURL);
            CategoryRequest request = new CategoryRequest(categoryURL,
                    new CategoryResponseListener(this), new CategoryErrorListener(this), context);
            // 给请求设置标签
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else if (isLoadingMore || isRefreshing) {
            if (isRefreshing) {
                courseListView.stopRefresh();
                isRefreshing = false;
            }
        } else {
            hideLoading();
            showErrorView(true);
        }
    }

    // A refresh failure stops the pull animation and shows a server-down toast; a load-more
    // failure only hides loading; otherwise the loading view is hidden and the error view with
    // retry is shown.
    final void handleLoadError() {
        if (isRefreshing) {
            courseListView.stopRefresh();
            MyToast.showToast(context, R.string.global_generic_server_down);
            isRefreshing = false;
        } else if (isLoadingMore) {
            hideLoading();
        } else {
            hideLoading();
            courseListView.stopRefresh();
            showErrorView(true);
        }
    }

    final void fetchData() {
        loader.loadCategories(handler, topicId);
    }


    private void showCategoryList(List<Category> categories) {
        CategoryAdapter adapter = new CategoryAdapter(
                context, categories);
        // A new adapter is set on each load, replacing the previous list completely.
        courseListView.setAdapter(adapter);
    }

    private void openChapterSelect(Category category) {
        Intent chapterIntent = new Intent(context, SelectChapterActivity.class);
        chapterIntent.putExtra("category", category);
        chapterIntent.putExtra("CourseName", courseName);
        // Request code 1; the result is handled in onActivityResult below.
        startActivityForResult(chapterIntent, 1);
        // 设置另一个Activity加载的动画
        overridePendingTransition(R.anim.activity_left_in, 0);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // A RESULT_OK from chapter selection is passed up and this screen closes, so a finished
        // selection unwinds both screens.
        if (result == RESULT_OK) {
            setResult(result);
            finish();
        }
    }

    @Override
    protected void release() {
        BaseApplication.getInstance().cancelRequests(tag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves with the same exit animation as the title-bar back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_left_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
