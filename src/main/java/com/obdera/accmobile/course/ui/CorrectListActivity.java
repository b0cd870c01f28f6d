/*
 * Shows the paged errata list for one subject. Its data, paging and empty-state handling come from
 * BaseModelListActivity. findViews reads the subject ID and sets paging to start at 1 under the
 * "pageNumStart" key. createRequest builds the request with that ID. A tapped item is reported
 * through CourseRequests.updateErrata, then its detail opens as an H5 page titled with the errata
 * name. start is the entry point and refuses an empty subject ID.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.course.adapter.ErrataListAdapter;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.accmobile.course.url.MemberRequestType;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.course.request.GenericRequest;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;

/**
 * 课程勘误列表页面
 */

public class CorrectListActivity extends BaseModelListActivity {

    private String eduSubjectId;

    @Override
    protected void findViews() {
        super.findViews();

        eduSubjectId = getIntent().getStringExtra("eduSubjectID");

        // The base list sends nextStartIndex under this key, so the first page requested is 1.
        startIndexKey = "pageNumStart";
        nextStartIndex = 1;

        noDataHint = "暂无勘误";
        titleBar.getTitle_text().setText("勘误表");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return loadData();
    }

    /**
     * The adapter wraps the base class's shared dataList, so rows follow whatever the list loader
     * adds.
     */
    protected ErrataListAdapter loadData() {
        return new ErrataListAdapter(activity, dataList);
    }

    @Override
    protected HttpRequest createRequest() {
        RequestParams requestParam = MemberRequestType.GET_ERRATA_LIST;
        // Clears any params the object already holds, so only eduSubjectID is sent.
        requestParam.getParams().clear();
        requestParam.putParam("eduSubjectID", eduSubjectId);

        // The request is built once and reused on later calls. Those calls still change the same
        // requestParam object above.
        if (dataRequest == null) {
            dataRequest = new GenericRequest<>(requestParam, 0);
        }
        return dataRequest;
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initListeners() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() { // 返回回退
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each item is cast to ErrataListBean. The corrigendum ID is turned into a string
                // by joining it to an empty string.
                CourseRequests.updateErrata(""
                        + ((ErrataListEntity.ErrataListBean) dataList.get(position)).getCorrigendumID());
                String url = CourseRequests.getErrataDetailUrl(""
                        + ((ErrataListEntity.ErrataListBean) dataList.get(position)).getCorrigendumID());
                // The final false is passed to PubH5DetailAcitivty.launch as given.
                PubH5DetailAcitivty.launch(activity, url,
                        ((ErrataListEntity.ErrataListBean) dataList.get(position)).getCorrigendumName(), false);

            }
        });
    }

    /**
     * 跳转勘误列表
     * 
     * @param context 上下文
     * @param eduSubjectId 科目ID
     */
    public static void start(Context context, String eduSubjectId) {
        // An empty or null ID is logged and nothing starts.
        if (!StringUtil.isNotEmpty(eduSubjectId)) {
            Logger.error(TAG, context.getClass().getName() + "start: eduSubjectID null");
            return;
        }
        Intent intent = new Intent(context, CorrectListActivity.class);
        intent.putExtra("eduSubjectID", eduSubjectId);
        context.startActivity(intent);
    }
}
