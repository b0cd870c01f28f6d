/*
 * Shows one class's appointment records through BaseModelListActivity. createAdapter wraps the
 * base class's dataList in an AppointmentAdapter, and createRequest fills the shared
 * GET_APPOINTMENT parameters with the class id. findViews sets the empty-list hint, the paging key
 * pageNumStart starting at 1, and turns loading more off, so a single page is fetched.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.course.adapter.AppointmentAdapter;
import com.obdera.accmobile.course.request.GenericRequest;
import com.obdera.accmobile.course.url.MemberRequestType;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

/**
 * 预约记录界面
 */

public class AppointmentRecordActivity extends BaseModelListActivity {
    private String classId;
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Delegates to loadData, which wraps the base class's dataList, so both see the same
        // records.
        return loadData();
    }
    /**
     * 进入该页面
     * @param context 当前activity的context
     * @param classId 当前课程id
     */
    public static void start(Context context, String classId) {
        // An empty or null id only logs and opens nothing.
        if (StringUtil.isNotEmpty(classId)) {
            Intent intent = new Intent(context, AppointmentRecordActivity.class);
            intent.putExtra("classID", classId);
            context.startActivity(intent);
        } else {
            Logger.info(TAG, "AppointmentRecordActivitystart: classID null");
        }
    }

    @Override
    protected void findViews() {
       super.findViews();
        noDataHint = "暂无记录";
        classId = getIntent().getStringExtra("classID");
        // Names the paging parameter, with the first page numbered 1.
        startIndexKey = "pageNumStart";
        nextStartIndex = 1;
        titleBar.getTitle_text().setText("预约记录");
        // Only the first page is ever loaded.
        loadMoreEnabled = false;
    }

    protected AppointmentAdapter loadData() {
       return new AppointmentAdapter(activity, dataList);
    }

    @Override
    protected HttpRequest createRequest() {
        // GET_APPOINTMENT is a shared static object, so its parameters are cleared and refilled on
        // every call; without this, the class id from an earlier screen could still be sent.
        RequestParams params = MemberRequestType.GET_APPOINTMENT;
        params.getParams().clear();
        params.addParam("classID", classId);
        // The request is created once and reused; it sees each new classID only because it holds
        // the same params object that is changed in place.
        if (dataRequest == null) {
            dataRequest = new GenericRequest<>(params, 0);
        }
        return dataRequest;
    }

    @Override
    protected void updateUI() {
        //标题栏左侧按钮监听
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title-bar button goes back through onBackPressed.
                onBackPressed();
            }
        });
    }

}
