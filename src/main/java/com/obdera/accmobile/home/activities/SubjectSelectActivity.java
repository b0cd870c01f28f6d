/*
 * Lists the user's chosen subjects or, in the other mode, their course list, both read from local
 * DAOs, and returns the tapped row's index to the caller. A category extra of "1" selects subject
 * mode (SubjectUserDao, result code 1); any other value selects course mode (SubjectDao, result
 * code 2). onResume reloads the list each time, so returning from the add screen shows fresh data.
 * A footer row opens CareSubjectExpandActivity, and leaving with back compares the current list
 * with the one captured on the first load.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.dao.SubjectDao;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.home.adapter.SubscribeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectActivity extends BaseModelActivity implements View.OnClickListener {
    private RelativeLayout logoLayout;
    private RelativeLayout subscribeLayout;
    private RelativeLayout addLayout;
    private ListView subjectListView;
    private ListView subscribeListView;
    private SubscribeAdapter subjectAdapter;
    private boolean changed;
    private String flag, category;
    private List<SubjectInfo2> currentSubjects;
    /**
     * Holds the first subject query result for the comparison in saveAndFinish.
     */
    private List<SubjectInfo2> originalSubjects;
    private ArrayList<CourseEntity3> originalList;
    private ArrayList<CourseEntity3> currentList;
    private boolean hasAnim = false;
    private List<CourseItem> items = new ArrayList<>();
    private String[] tabTitles = new String[]{"兴趣课程推荐", "复习经验", "答疑精华"};
    /**
     * Keeps the subject snapshot from being overwritten on later loads; course mode uses a null
     * check on originalList for the same purpose.
     */
    private boolean firstLoad = true;

    @Override
    protected void init() {
        setContentView(R.layout.activity_subject_select_layout);
    }

    @Override
    protected void findViews() {

        flag = getIntent().getStringExtra("flag");
        category = getIntent().getStringExtra("category");
        hasAnim = getIntent().getBooleanExtra("hasAnim", false);
    }

    @Override
    protected void setListeners() {
        logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
        subscribeLayout = (RelativeLayout) findViewById(R.id.subscribe_layout);
        subjectListView = (ListView) findViewById(R.id.subject_listview);
        subscribeListView = (ListView) findViewById(R.id.subscribe_listview);
        // A flag of "1" reveals the subscribe section, which is otherwise left at its layout
        // default.
        if (flag != null && "1".equals(flag)) {
            subscribeLayout.setVisibility(View.VISIBLE);
        }
        if (category != null && "1".equals(category)) {
            titleBar.getTitle_text().setText("科目选择");
        } else {
            titleBar.getTitle_text().setText("辅导选择");
            logoLayout.setVisibility(View.VISIBLE);
        }
        // The add row is a list footer, so its position equals items.size(); the bounds checks in
        // the item listener skip it.
        View view = getLayoutInflater().inflate(R.layout.add_bottom_layout, null);
        addLayout = (RelativeLayout) view.findViewById(R.id.add_layout);
        addLayout.setOnClickListener(this);
        subjectListView.addFooterView(view);

    }


    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                setResult(1, null);
                saveAndFinish();
                break;

            // Uses request code 1; a result code of 1 from that screen reloads the list in
            // onActivityResult.
            case R.id.add_layout:
                startActivityForResult(new Intent(this, CareSubjectExpandActivity.class), 1);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter already exists here because onResume created it before the add row could be
        // tapped. onResume reloads the list again right after this.
        if (resultCode == 1) {
            loadSubjects();
            subjectAdapter.setItemsAndRefresh(items);
        }
    }

    /**
     * Clears and refills the items field. Subject rows carry name, subject id and specialty id;
     * course rows carry only the name.
     */
    private void loadSubjects() {
        items.clear();

        if (category != null && "1".equals(category)) {
            currentSubjects = SubjectUserDao.queryUserSubjects();
            if (firstLoad) {
                firstLoad = false;
                originalSubjects = currentSubjects;
            }
            for (SubjectInfo2 subj : currentSubjects) {
                CourseItem item = new CourseItem();
                item.setName(subj.getSubjectName());
                item.setSubjectId(subj.getEduSubjectId());
                item.setSpecialtyId(subj.getSpecialtyId());
                items.add(item);
            }

        } else {
            // The exams kept by the follow screen, in the order the countdown indexes them.
            currentList = SubjectDao.querySubjects();
            // Only the first course query is kept as the baseline; later loads replace currentList
            // alone.
            if (originalList == null) {
                originalList = currentList;
            }
            for (CourseEntity3 major : currentList) {
                CourseItem item = new CourseItem();
                item.setName(major.getCourseName());
                items.add(item);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSubjects();
        // Runs on every resume: it builds the adapter the first time, then swaps in the refreshed
        // list and resets the item listener.
        if (items != null || items.size() > 0) {
            if (subjectAdapter == null) {
                subjectAdapter = new SubscribeAdapter(this, items);
                subjectListView.setAdapter(subjectAdapter);
            } else {
                subjectAdapter.setItems(items);
                subjectAdapter.notifyDataSetChanged();
            }

            subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap returns the row index with result code 1 in subject mode or 2
                    // otherwise, then closes. Positions past the data, such as the footer, are
                    // ignored.
                    if (category != null && "1".equals(category) && currentSubjects != null) {
                        if (position < currentSubjects.size()) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            if (category != null && "1".equals(category)) {
                                setResult(1, intent);
                            } else {
                                setResult(2, intent);
                            }
                            finish();
                        }
                    } else {
                        if (items == null || position < items.size()) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            if (category != null && "1".equals(category)) {
                                setResult(1, intent);
                            } else {
                                setResult(2, intent);
                            }
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result 1 with no data and goes through saveAndFinish; any other key keeps
        // its default handling.
        if (keyCode == event.KEYCODE_BACK) {
            setResult(1, null);
            saveAndFinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Compares the lists element by element: subjects by name, courses by id. A size difference
     * alone counts as a change; for example originals [A, B] against current [A, C] set changed at
     * index 1. If either list is null the comparison is skipped.
     */
    private void saveAndFinish() {
        if (category != null && "1".equals(category)) {
            if (currentSubjects != null && originalSubjects != null) {

                if (currentSubjects.size() == originalSubjects.size()) {
                    for (int i = 0; i < currentSubjects.size(); i++) {
                        if (!currentSubjects.get(i).getSubjectName().equals(originalSubjects.get(i).getSubjectName())) {
                            changed = true;
                            break;
                        }
                    }
                } else {
                    changed = true;
                }
            }
        } else {
            if (originalList != null && currentList != null) {
                if (originalList.size() == currentList.size()) {
                    for (int i = 0; i < originalList.size(); i++) {
                        if (!originalList.get(i).getCourseId().equals(currentList.get(i).getCourseId())) {
                            changed = true;
                            break;
                        }
                    }
                } else {
                    changed = true;
                }
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
