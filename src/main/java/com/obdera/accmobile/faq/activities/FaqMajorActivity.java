/*
 * Loads the list of majors with FaqMajorLoader and shows them in an expandable list, each major a
 * group and its items the children. Tapping a child opens FaqCategoryActivity for that item's
 * board, or shows a toast when the item has no board. initExtra performs every load: on start, on
 * the error view's retry and on pull-to-refresh, and it checks the network first.
 * buildDataCallBack resets the loading, error and refresh states and then either installs a fresh
 * adapter or shows the error text.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.FaqExpandableAdapter;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.entity.FaqItem;
import com.obdera.accmobile.faq.entity.FaqMajor;
import com.obdera.accmobile.faq.request.loader.FaqMajorLoader;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class FaqMajorActivity extends BaseModelActivity implements
        DataCallback<FaqMajor> {

    private EListView expandableList;
    /**
     * Set from each callback; the child click handler reads it by group and child position.
     */
    private List<FaqMajor> majors;
    private FaqExpandableAdapter adapter;
    private RequestParams requestParams;
    private FaqMajorLoader presenter;

    @Override
    protected void init() {
        setContentView(R.layout.faq_major_activity);
    }

    @Override
    protected void findViews() {

        requestParams = FaqRequestType.MAJOR;
        presenter = new FaqMajorLoader(requestParams, this);
    }

    @Override
    protected void setListeners() {
        expandableList = (EListView) findViewById(R.id.faq_all_major);
    }

    @Override
    protected void updateUI() {
        expandableList
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // Assumes the adapter shows majors as groups and their items as children
                        // in the same order as these lists.
                        FaqItem faqItem = majors.get(groupPosition).getItems()
                                .get(childPosition);
                        FaqBoard faqBoard = new FaqBoard();
                        // A board ID that is empty or the literal text "null" counts as no board,
                        // and the toast says the course offers no FAQ.
                        if (!TextUtils.isEmpty(faqItem.getBoardId())
                                && !"null".equals(faqItem.getBoardId())) {
                            faqBoard.setBoardName(faqItem.getBoardName());
                            faqBoard.setBoardId(faqItem.getBoardId());

                            Intent intent = new Intent(activity,
                                    FaqCategoryActivity.class);
                            intent.putExtra("board", faqBoard);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(FaqMajorActivity.this, "该课程暂不提供答疑");
                        }
                        // Returning false leaves the click unconsumed, so the list's default child
                        // handling still runs.
                        return false;
                    }
                });

        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initExtra();
            }
        });

        expandableList.setEListViewListener(new EListView.OnEListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the full load, including the network check and the loading view.
                initExtra();
            }

            @Override
            public void onLoadMore() {

            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
            presenter.execute();
        } else {
            // Offline, no request is sent; the error view shows, and its retry listener calls
            // initExtra again.
            errorView.setErrorText("获取数据失败，请检查网络");
            showErrorView();
        }
    }

    @Override
    public void buildDataCallBack(DataResult<FaqMajor> result) {
        // These resets run for every reply, before the data is checked, so no loading or error
        // view is left over from an earlier attempt.
        hideErrorView();
        hideLoadingView();
        expandableList.stopRefresh();
        majors = result.getData();
        if (majors != null && majors.size() > 0) {
            adapter = new FaqExpandableAdapter(this, majors);
            expandableList.setAdapter(adapter);
        } else {
            errorView.setErrorText("获取数据失败，请检查网络");
            showErrorView();
        }
    }

}
