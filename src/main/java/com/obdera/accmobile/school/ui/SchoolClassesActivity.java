/*
 * Lists the user's classes for QR sign-in in a horizontal RecyclerView and opens
 * PersonalQRActivity for the tapped class. initExtra sends GET_MY_CLASS with type "2" for teachers
 * and "1" otherwise, reading the flag that SchoolActivity saved in AppPreferences. Every reply
 * ends in showClasses, and so does the offline case. showClasses shows the list when classList
 * holds entries, and otherwise an error view whose text depends on the network state at that
 * moment.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.school.adapter.ClassListAdapter;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/*
 * 二维码签到的班级列表
 */
public class SchoolClassesActivity<S> extends BaseModelActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ClassListAdapter adapter;
    private ApiRequest classRequest; //我的班级请求
    /**
     * Null until a successful reply with at least one item arrives. A failed reply keeps whatever
     * list was loaded before.
     */
    private List<TeacherClassList.ClassListEntity> classList;
    
    @Override
    protected void init() {
        setContentView(R.layout.activity_school_classes);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("二维码签到");
    }

    @Override
    protected void setListeners() {
        recyclerView = (RecyclerView) findViewById(R.id.rcl_classses);
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {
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
            requestMyClasses();
        } else {
            // Offline on first entry the list is still null, so showClasses falls through to the
            // no-network message.
            showClasses();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void requestMyClasses() {
        classRequest = new ApiRequest<>(SchoolApiType.GET_MY_CLASS, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                // Only the first data item is read, as a TeacherClassList holding the classes.
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    TeacherClassList teacherClassList = (TeacherClassList) result.getData().get(0);
                    classList = teacherClassList.getClassList();
                    showClasses();
                } else {
                    showClasses();
                }
            }
        });
        classRequest.getParams().put("type", AppPreferences.isSchoolTeacher() ? "2" : "1");
        classRequest.execute();
    }

    private void showClasses() {
        // Hides the loading view on every path, including the offline one where it was never
        // shown.
        hideLoadingView();
        if (classList == null || classList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            showEmptyOrError();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            hideErrorView();
            if (adapter == null) {
                // The layout manager, adapter and click listener are set up only once, on the
                // first non-empty list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new ClassListAdapter(this);
                adapter.setClasses(classList);
                recyclerView.setAdapter(adapter);
                adapter.setListener(new ClassListAdapter.OnClassClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes classList directly, so the adapter's order must
                        // match that list. Example: tapping position 2 sends the third class's
                        // courseID and className, with "from" set to "school".
                        Intent intent = new Intent(SchoolClassesActivity.this, PersonalQRActivity.class);
                        intent.putExtra("courseID", classList.get(position).getCourseID());
                        intent.putExtra("courseName", classList.get(position).getClassName());
                        intent.putExtra("from", "school");
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            } else {
                adapter.setClasses((List<TeacherClassList.ClassListEntity>) null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showEmptyOrError() {
        showErrorView();
        // The network is checked again at this point. An empty list shows "暂无二维码" while online and
        // "无网络" when offline.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            errorView.showNetworkError();
            errorView.setErrText("无网络");
        } else {
            errorView.showEmpty();
            errorView.setErrText("暂无二维码");
        }
    }
}
