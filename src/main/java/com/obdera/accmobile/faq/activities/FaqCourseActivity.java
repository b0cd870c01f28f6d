/*
 * Shows the boards of one subject, whose ID arrives in the "subjectID" extra, in a pull-to-refresh
 * list, and opens FaqCategoryActivity for the tapped board. findViews builds the request and the
 * FaqCourseLoader, and initExtra starts the first load. The loader answers through
 * buildDataCallBack, which either fills the adapter or shows the error view. listView is only
 * assigned in setListeners, so updateUI, initExtra and the callback rely on that step having run
 * first. The activity also finishes itself when an event tagged "FAQ_UPLOAD_SECC" is posted on the
 * default EventBus.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.BoardItemAdapter;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.request.loader.FaqCourseLoader;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * S is the callback's data type, but buildDataCallBack casts the result's data to a list of
 * FaqBoard whatever S is.
 */
public class FaqCourseActivity<S> extends BaseModelActivity implements
        DataCallback<S> {
    private XListView listView;
    private FaqCourseLoader presenter;
    private BoardItemAdapter adapter;
    /**
     * Holds the last loaded boards; the item click listener indexes into it, so it must match what
     * the adapter shows.
     */
    private List<FaqBoard> boards;
    private RequestParams requestParams;

    @Override
    protected void init() {
        setContentView(R.layout.activity_faq_list);
    }

    @Override
    protected void findViews() {
        // Registration here is paired with the unregister in onDestroy; without it the
        // FAQ_UPLOAD_SECC subscriber below is never called.
        EventBus.getDefault().register(this);

        String eduSubjectID = getIntent().getStringExtra("subjectID");
        // If the extra is missing, getStringExtra returns null and that null is the subject ID
        // added to the params the loader sends.
        requestParams = FaqRequestType.FAQ_BORAD;
        requestParams.addParam("subjectID", eduSubjectID);
        presenter = new FaqCourseLoader<S>(requestParams, this);
    }

    @Override
    protected void setListeners() {
        listView = (XListView) findViewById(R.id.xlv_faq_course);

        listView.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled, which is why onLoadMore below can stay empty.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void updateUI() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the list has a header row, so positions start at 1
                FaqBoard board = boards.get(position - 1);
                Intent intent = new Intent(activity, FaqCategoryActivity.class);
                intent.putExtra("board", board);
                startActivity(intent);
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                reloadList();
            }
        });
        listView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Without network the refresh header is stopped at once so it does not keep
                // spinning, and no error is shown.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    showLoadingView();
                    presenter.execute();
                } else {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {

            }
        }, new String[]{"200000" + AppPreferences.getUid()});
    }

    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText("提问");
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        // The list stays hidden until buildDataCallBack gets non-empty data.
        listView.setVisibility(View.GONE);
        showLoadingView();
        presenter.execute();
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Any post with this tag finishes the screen; the Bundle payload is ignored.
     */
    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void update(Bundle bundle) {
        closeActivity();
    }

    @Override
    protected void release() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void buildDataCallBack(DataResult<S> result) {
        boards = (List<FaqBoard>) result.getData();
        // The refresh header is stopped on every reply, whether it brought data or not.
        listView.stopRefresh();
        if (boards != null && boards.size() > 0) {
            hideLoadingView();
            listView.setVisibility(View.VISIBLE);
            setupAdapter();
        } else {
            listView.setVisibility(View.GONE);
            hideLoadingView();
            errorView.setErrorText("暂无答疑数据");
            errorView.setRetryVisible(false);
            showErrorView();
        }
    }

    /**
     * 重新加载列表
     */
    public void reloadList() {
        // Unlike onRefresh, this does not check the network or show the loading view; the list
        // reappears only when the callback gets data.
        listView.setVisibility(View.GONE);
        presenter.execute();
    }

    /**
     * 关闭界面
     */
    public void closeActivity() {
        this.finish();
    }

    /**
     * 初始化列表数据
     */
    private void setupAdapter() {
        // A new adapter is built on each successful load rather than updating the old one.
        adapter = new BoardItemAdapter(this, boards);
        listView.setAdapter(adapter);
    }
}
