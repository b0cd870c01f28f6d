/*
 * Lists the user's video playback history, grouped under course names in an expandable list. Each
 * resume calls loadRecords, which decides between paid-subject records and free records. Online it
 * asks the server for the user's subjects; offline it reads the locally stored purchases. Paid
 * records are shown from the local database at once and shown again after a history sync finishes,
 * whether or not the sync succeeds. showRecords turns the flat list into sections, expands the
 * first one, and shows the error view with "您还没有看过视频" when there is nothing to show.
 */
package com.obdera.accmobile.coursenew.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.adapter.HistoryExpandableAdapter;
import com.obdera.accmobile.coursenew.db.CourseBuyDao;
import com.obdera.accmobile.coursenew.entity.CourseSection;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.request.CourseRequest;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.report.sdk.util.StringUtils;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录
 */
public class CourseRecordActivity extends BaseModelActivity {


    private RecyclerView recyclerView;
    /**
     * The adapter that RecyclerViewExpandableItemManager builds around HistoryExpandableAdapter;
     * the RecyclerView uses this one, not the inner adapter.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private HistoryExpandableAdapter adapter;
    private CheckBox autoPlayCheckBox;
    /**
     * Latest flat list from one of the position DAOs, replaced on each load and grouped by
     * showRecords.
     */
    private List<HistoryEntry> records;

    /**
     * Passed to the adapter through setUseHlsPlayer when the check box changes; it starts out
     * true.
     */
    private boolean autoPlay = true;

    /**
     * Subject to load paid records for; a null or empty value becomes "" in loadSubjectRecords.
     */
    private String eduSubjectId;

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the first, so the list also reflects playback done on
        // other screens.
        loadRecords();// 重新刷新
    }

    /**
     * 设置布局
     */
    private void setContentView() {
        setContentView(R.layout.course_new_record_activity);
    }

    @Override
    protected void init() {
        setContentView();
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    /**
     * 初始化视图
     */
    @Override
    protected void findViews() {

        recyclerView = (RecyclerView) findViewById(R.id.record_list);
        autoPlayCheckBox = (CheckBox) findViewById(R.id.tb_avchange);

        expandableManager = new RecyclerViewExpandableItemManager(null);

        adapter = new HistoryExpandableAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        wrappedAdapter = expandableManager.createWrappedAdapter(adapter);

        recyclerView.setAdapter(wrappedAdapter);

        // The manager must be attached after the wrapped adapter is set so that expandGroup in
        // showRecords can act on the list.
        expandableManager.attachRecyclerView(recyclerView);

        titleBar.getTitle_text().setText("听课记录");

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry hides the error view and loads again; loadRecords also shows the loading
                // view.
                hideErrorView();
                showLoadingView();
                loadRecords();
            }
        });

        autoPlayCheckBox.setSelected(autoPlay);

    }

    @Override
    protected void setListeners() {
        autoPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoPlay = isChecked;
                adapter.setUseHlsPlayer(autoPlay);
                // A full rebind is needed so every visible row picks up the new player setting.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void updateUI() {

    }

    private void loadRecords() {
        showLoadingView();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            CourseApi api = CourseApi.MYSUBJECT_LIST;
            new CourseRequest(api, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // Any exception in the callback, including a null result, ends on the error
                    // view instead of a crash.
                    try {
                        List subjects = result.getData() ;
                        // A non-empty subject list from the server means paid records are loaded;
                        // an empty one falls back to free records.
                        if (subjects != null && subjects.size() > 0) {
                            loadSubjectRecords();
                        } else {
                            loadDefaultRecords();
                        }
                    } catch (Exception e) {
                        errorView.setErrorText("您还没有看过视频");
                        showErrorView();
                    }
                }
            }).execute();
        } else {
            // Offline, the purchases stored locally for the current user take the place of the
            // server's subject list.
            List subjects = CourseBuyDao.getCourseBuys(AppPreferences.getUid());
            if (subjects != null && subjects.size() > 0) {
                loadSubjectRecords();
            } else {
                loadDefaultRecords();
            }
        }
    }

    private void loadDefaultRecords() {
        // Free records are read without a subject filter, and no history sync is done for them.
        records = LastPositionFreeDao.getAllRecords();
        showRecords();
    }

    private void loadSubjectRecords() {
        if (StringUtils.isEmpty(eduSubjectId)) {
            eduSubjectId = "";
        }
        // Local records are shown before the sync so the list appears at once; both sync outcomes
        // read and show the database again, so the screen updates a second time.
        records = LastPositionDao.getRecordsGrouped(eduSubjectId);
        showRecords();
        CourseHistorySync.fetchNextBeginTime(eduSubjectId, new CourseHistorySync.NextBeginTimeCallback() {
            @Override
            public void onSuccess() {
                records = LastPositionDao.getRecordsGrouped(eduSubjectId);
                showRecords();
            }

            @Override
            public void onFailure() {
                records = LastPositionDao.getRecordsGrouped(eduSubjectId);
                showRecords();
            }
        });
    }

    /**
     * Only neighbouring entries with the same cware name join one section, so the order from the
     * DAO matters. Example: names A, A, B, A give sections A (2 items), B (1), A (1). A null or
     * empty input returns null.
     */
    private List<CourseSection> groupRecordsBySubject(List<HistoryEntry> historyEntries) {
        List<CourseSection> sections = null;
        if (historyEntries != null && historyEntries.size() > 0) {
            sections = new ArrayList<>();
            String subject = "";
            CourseSection section;
            List<HistoryEntry> entries = null;
            HistoryEntry entry;
            for (int i = 0; i < historyEntries.size(); i++) {
                entry = historyEntries.get(i);
                // A null cware name throws here; showRecords catches it and shows the error view.
                if (entry.getCwareName().equals(subject)) {
                    // 本课程
                    if (entries != null) {
                        entries.add(entry);
                    }
                } else {
                    // set courseName
                    subject = entry.getCwareName();
                    section = new CourseSection();
                    section.setName(entry.getCwareName());
                    entries = new ArrayList<>();
                    entries.add(entry);
                    section.setItems(entries);
                    sections.add(section);
                }
            }
        }
        return sections;
    }

    /**
     * 显示记录
     */
    private void showRecords() {
        try {
            if (records != null) {
                List<CourseSection> groupedCourses = groupRecordsBySubject(records);
                // A null list, no sections, or an exception all end in the same error text.
                if (groupedCourses != null && groupedCourses.size() > 0) {
                    hideErrorView();
                    hideLoadingView();
                    adapter.setCourses(groupedCourses);
                    adapter.notifyDataSetChanged();
                    if (groupedCourses != null && groupedCourses.size() > 0) {
                        // Only the first section is expanded; the others stay collapsed until
                        // tapped.
                        expandableManager.expandGroup(0);
                    }
                } else {
                    errorView.setErrorText("您还没有看过视频");
                    showErrorView();
                }
            } else {
                errorView.setErrorText("您还没有看过视频");
                showErrorView();
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorView.setErrorText("您还没有看过视频");
            showErrorView();
        }
    }

}
