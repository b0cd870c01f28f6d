/*
 * Lists the downloaded courseware for the current user and subject, and opens a video screen for
 * an item that is open. Each time the activity resumes, a background thread reads the list from
 * CourseService and swaps it into cwares. It then sends what=1 to the handler made in initExtra.
 * The handler rebuilds the adapter, or shows the empty layout when there is nothing to list.
 * Requests that carry this activity's tag are cancelled in release.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.DownloadChildAdapter;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * 下载课程列表Activity
 *
 */
public class DownloadCoursesActivity extends BaseModelActivity {

    /**
     * Created in initExtra. The loader thread depends on it, so initExtra must have run before
     * loadCourses posts to it.
     */
    private Handler handler;
    private ListView listView;
    private DownloadChildAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Replaced as a whole by the loader thread and read on the handler's thread in refreshList.
     */
    private ArrayList<Cware> cwares = new ArrayList<Cware>();

    @Override
    protected void init() {
        setContentView(R.layout.ji_download_course_layout);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        listView = (ListView) findViewById(R.id.courseListView);
        emptyLayout = (LinearLayout) findViewById(R.id.nullPage);
        titleBar.getTitle_text().setText("下载课程");
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void updateUI() {
        listView.setOnItemClickListener(itemClickListener);

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 课程列表点击
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Cware cware = adapter.getCware(position);
            // Only an isOpen value of exactly "1" opens the course. Comparing from the literal
            // means a null isOpen just shows the not-open toast.
            if ("1".equals(cware.getIsOpen())) {
                openCourse(cware);
            } else {
                ToastUtil.showToast((Context) activity, (CharSequence) "未开通");
            }
        }
    };

    @Override
    protected void initExtra() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        refreshList();
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up downloads that changed while another screen was in
        // front.
        loadCourses();
    }

    /**
     * 获取课程
     */
    private void loadCourses() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread. Only the assignment to cwares is shared with
                // the handler, which reads it after the message below.
                cwares = CourseService.getDownloadCwares(PageExtra.getUid(), PageExtra.getSubjectID());
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // A new adapter is built on each refresh instead of updating the old one, so the click
        // listener always reads the current list.
        if (cwares != null && cwares.size() > 0) {
            adapter = new DownloadChildAdapter((Context) this, cwares);
            listView.setAdapter(adapter);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // With no courses, the adapter is removed and the empty layout takes the list's place.
            listView.setAdapter(null);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开课程
     */
    private void openCourse(final Cware cware) {
        Intent intent = new Intent((Context) this, DownloadVideoActivity.class);
        Bundle bundle = new Bundle();
        // The extras carry the courseware ids, URL, study id and name as strings under fixed keys;
        // the receiving activity must read the same keys.
        bundle.putString("cwID", cware.getCwId());
        bundle.putString("cwareID", cware.getCwareId());
        bundle.putString("cwareUrl", cware.getCwareUrl());
        bundle.putString("studyID", cware.getStudyID());
        bundle.putString("cwareName", cware.getCwareName());
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    /**
     * 释放请求
     */
    @Override
    protected void release() {
        Logger.info("info", "release " + tag + "'S  request");
        // Cancels every queued request that carries this activity's tag.
        BaseApplication.getInstance().cancelRequests(tag);
    }

}
