/*
 * Lists lesson-application records for one year and month chosen from a date filter. On start,
 * requestClassDates fetches the available dates, writes the first year and its first month into
 * the static RecordYearAdapter.dateSelection, and then calls requestApplyList. requestApplyList
 * sends that year and month and refills applyList for ApplyLessonAdapter. The title bar's right
 * button opens a FilterPopupWindow over dateList, and confirming it calls requestApplyList again
 * with whatever dateSelection then holds. Each row's two buttons open WareListActivity for the
 * row's class, each with a different flag value.
 */
package com.obdera.accmobile.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.ApplyLessonAdapter;
import com.obdera.accmobile.school.adapter.RecordYearAdapter;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.views.FilterPopupWindow;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 补课申请
 */
public class MakeUpLessonActivity<S> extends BaseModelActivity {
    private ListView lessonListView;
    private ApiRequest<S> applyListRequest;
    private ApplyLessonAdapter lessonAdapter;
    /**
     * The one list instance handed to the adapter: reloads clear and refill it and then notify the
     * adapter, rather than replacing the list.
     */
    List<NewApplyLesson.ApplyListEntity> applyList = new ArrayList<NewApplyLesson.ApplyListEntity>();
    private FilterPopupWindow datePopup;
    private ApiRequest<S> classDateRequest;
    /**
     * Stays null until a successful date response with at least one element; the filter button
     * ignores taps while it is null.
     */
    List<RecordDateEntity.DateEntity> dateList;
    int selectedPosition = -1;

    private int pageOffset = 0;
    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    protected void init() {
        setContentView(R.layout.activity_make_up_lesson);
    }

    @Override
    protected void findViews() {
        // Loading starts from this hook by sending the date request; the apply list is only
        // requested from that request's callback.
        requestClassDates();// 获取日期列表
    }

    /**
     * 获取日期列表显示
     */
    private void requestClassDates() {
        // The request and its callback are built once and reused by the retry button; each later
        // call just executes it again.
        if (classDateRequest == null) {
            classDateRequest = new ApiRequest(SchoolApiType.SCHOOL_GET_CLASS_DATE, new DataCallback<RecordDateEntity>() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    if (result.isSuccess()) {
                        List<RecordDateEntity> list = result.getData();
                        if (list != null && list.size() > 0) {
                            // Only the first element of the response carries the dates.
                            dateList = list.get(0).getDate();
                            if (dateList != null && dateList.size() > 0) {
                                // 获取到日期列表，默认选中第一个日期
                                RecordYearAdapter.dateSelection.setTitle(dateList.get(0).getYear());
                                // Together with the line above, this seeds the static
                                // dateSelection: the title gets the first year and the content
                                // gets that year's first month value. requestApplyList later sends
                                // them as its "year" and "month" parameters.
                                RecordYearAdapter.dateSelection.setContent(dateList.get(0).getMonth().get(0).getMonthTime());
                                requestApplyList();
                            } else {
                                // A response whose date list is empty only shows a toast and
                                // leaves the screen open, unlike the empty response below.
                                ToastUtil.showToast(MakeUpLessonActivity.this, "\u672a\u83b7\u53d6\u5230\u8bb0\u5f55\u6570\u636e");
                            }
                        } else {
                            // An empty response closes the screen. A failed result shows the
                            // error view with retry.
                            ToastUtil.showToast(MakeUpLessonActivity.this, "\u6682\u65e0\u8bb0\u5f55");
                            finish();
                        }
                    } else {
                        showErrorView();
                        // Retry is offered only for this failure; its listener hides the error
                        // view and runs requestClassDates again.
                        errorView.setRetryVisible(true);
                    }
                }
            });
        }
        classDateRequest.execute();
    }

    @Override
    protected void setListeners() {
        lessonListView = (ListView) findViewById(R.id.lv_make_up_lessons);
        titleBar.getTitle_text().setText("\u8bb0\u5f55");
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        // Sets the icon used while the popup is closed; the click and dismiss handlers switch
        // between this icon and nav_btn_sx_sq_n.
        setRightButtonIcon(R.drawable.nav_btn_sx_xl_n);
        titleBar.getRight_button().setText("\u7b5b\u9009");
    }

    @Override
    protected void updateUI() {
        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideErrorView();
                // initExtra is empty in this class, so a retry hides the error view and reloads
                // the dates.
                initExtra();
                requestClassDates();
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
                // Taps before the dates arrive are ignored, since the popup is built from
                // dateList.
                if (dateList == null) {
                    return;
                }
                // The popup is built on the first tap after the dateList has loaded,
                // then reused for every later tap.
                if (datePopup == null) {
                    datePopup = new FilterPopupWindow(MakeUpLessonActivity.this, dateList);
                    // A focusable popup with a background set can be closed by touching outside it
                    // or pressing back, and that also runs the dismiss listener below.
                    datePopup.setFocusable(true);
                    datePopup.setBackgroundDrawable(new BitmapDrawable());
                    datePopup.setOnFilterConfirmListener(new FilterPopupWindow.OnFilterConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // Re-requests with the current dateSelection and then closes the
                            // popup, which restores the icon and full window alpha through the
                            // dismiss listener.
                            requestApplyList();
                            datePopup.dismiss();
                        }
                    });
                    datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            setRightButtonIcon(R.drawable.nav_btn_sx_xl_n);
                            setBackgroundAlpha(MakeUpLessonActivity.this, 1f);
                        }
                    });
                }
                // While the popup shows, the right button has the alternate icon and the window is
                // at half alpha; the dismiss listener reverses both on every way the popup closes.
                setRightButtonIcon(R.drawable.nav_btn_sx_sq_n);
                setBackgroundAlpha(MakeUpLessonActivity.this, 0.5f);
                datePopup.showAsDropDown(titleBar.get_view());
            }
        });
    }


    /**
     * setCompoundDrawables draws a drawable at its own bounds, so setBounds with the minimum size
     * is needed or the icon has no size. The icon goes on the right with a 5dp gap converted to
     * pixels.
     */
    private void setRightButtonIcon(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getRight_button().setCompoundDrawablePadding(DensityUtils.dip2px(5));
        titleBar.getRight_button().setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void initExtra() {
    }

    private void requestApplyList() {
        // Without a network the request is not sent; the error text is set and the error view
        // shown instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (applyListRequest == null) {
                // Built once; its callback refills the shared applyList on each response.
                applyListRequest = new ApiRequest<>(SchoolApiType.SCHOOL_GET_APPLY_lIST, new DataCallback<NewApplyLesson>() {

                    @Override
                    public void buildDataCallBack(DataResult result) {
                        hideLoadingView();
                        if (result.isSuccess()) {
                            List<NewApplyLesson> list = result.getData();
                            if (list != null && list.size() > 0) {
                                hideErrorView();
                                // The list is cleared before the new entries are checked, so a
                                // month without records also empties the rows left from the
                                // previous month.
                                applyList.clear();
                                if (list.get(0).getApplyList() != null &&
                                        list.get(0).getApplyList().size() > 0) {
                                    applyList.addAll(list.get(0).getApplyList());

                                    if (applyList != null && !applyList.isEmpty()) {
                                        showAdapter();
                                    } else {
                                        showErrorView();
                                        errorView.setRetryVisible(false);
                                        errorView.setErrorTextRes(R.string.data_empty);
                                    }
                                } else {
                                    // Notifying the adapter of the emptied list removes the old
                                    // rows; the error view then shows a message with retry hidden.
                                    if (lessonAdapter != null) {
                                        lessonAdapter.notifyDataSetChanged();
                                    }
                                    errorView.showView();
                                    errorView.setErrorText("\u672c\u6708\u6ca1\u6709\u8bb0\u5f55");
                                    errorView.setRetryVisible(false);
                                }
                            }
                        } else {
                            // A failed list request shows the error view without retry; choosing
                            // and confirming a date in the filter sends the request again.
                            showErrorView();
                            errorView.setRetryVisible(false);
                        }
                    }
                });
            }
            // Parameters are written before every execute, so the reused request always carries
            // the current dateSelection: month from content, year from title.
            applyListRequest.getParams().put("month", RecordYearAdapter.dateSelection.getContent());
            applyListRequest.getParams().put("year", RecordYearAdapter.dateSelection.getTitle());
            applyListRequest.execute();
        } else {
            errorView.setErrorText("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            showErrorView();
        }
    }

    private void showAdapter() {
        // The adapter is created once over applyList with the click listener; later calls only
        // notify it, because applyList is refilled in place.
        if (lessonAdapter == null) {
            lessonAdapter = new ApplyLessonAdapter(applyList, this);
            lessonAdapter.setListener(itemClickListener);
            lessonListView.setAdapter(lessonAdapter);
        } else {
            lessonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both handlers open WareListActivity with the row's classID and differ only in the flag
     * extra: "1" for the video button and "3" for the book button.
     */
    private ApplyLessonAdapter.OnApplyLessonClickListener itemClickListener = new ApplyLessonAdapter.OnApplyLessonClickListener() {
        @Override
        public void onVideoClick(NewApplyLesson.ApplyListEntity entity) {
            Intent intent;
            intent = new Intent(MakeUpLessonActivity.this, WareListActivity.class);
            intent.putExtra("classID", entity.getClassID());
            intent.putExtra("flag", "1");
            startActivity(intent);
        }

        @Override
        public void onBookClick(NewApplyLesson.ApplyListEntity entity) {
            Intent intent;
            intent = new Intent(MakeUpLessonActivity.this, WareListActivity.class);
            intent.putExtra("classID", entity.getClassID());
            intent.putExtra("flag", "3");
            startActivity(intent);
        }
    };


    /**
     * Changes the whole window's alpha (0.5 while the popup shows, 1 after it closes) and keeps
     * FLAG_DIM_BEHIND set on the window.
     */
    public void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
