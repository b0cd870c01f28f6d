/*
 * Lets the user browse free course-ware for a region taken from the intent. It first loads that
 * region's subject list, then the course-ware groups of the selected subject. initExtra builds the
 * handler and calls loadData, which requests subjects when online and otherwise uses the subjects
 * and groups that CourseService caches by area id. A successful subject response replaces the
 * cached subjects, selects the first one, shows its name with a drop-down arrow in the title, and
 * chains into requestCwares; failures of either request fall back to the cache through
 * showCacheOrError or the handler's 1002 branch. The shared fields subject, subjects and
 * cwareGroups are overwritten along these paths and by the title-bar SubjectPopup, whose selection
 * starts a new course-ware load.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CwareGroupAdapter;
import com.obdera.accmobile.jijiao.api.CwareGroupFreeRequest;
import com.obdera.accmobile.jijiao.api.DataCallback;
import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.SubjectPopup;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费课程
 *
 */
public class CourseFreeActivity extends BaseModelActivity {
    private Subject subject;
    private List<Subject> subjects;
    private Region region;
    private Drawable arrowDrawable;
    private SubjectPopup subjectPopup;
    private EListView listView;
    private LoadingDialog loadingDialog;

    private Handler handler;

    private ArrayList<CwareGroup> cwareGroups = new ArrayList<CwareGroup>();
    private CwareGroupAdapter adapter;

    /**
     * 子项点击事件
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // adapter is only created in showCwares, so a child click presupposes that groups have
            // been shown.
            Cware cware = (Cware) adapter.getChild(groupPosition, childPosition);
            if ("1".equals(cware.getIsOpen())) {
                Intent courseIntent = new Intent(activity, VideoActivity.class);
                // The new bundle copies the incoming extras, region included, so VideoActivity
                // receives them too, plus the item, the current subject and isFree set to true.
                Bundle bundle = new Bundle(getIntent().getExtras());
                bundle.putSerializable("cware", cware);
                bundle.putSerializable("subject", subject);
                bundle.putBoolean("isFree", true);

                courseIntent.putExtras(bundle);
                startActivity(courseIntent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
            } else {
                ToastUtil.showToast(activity, "课程暂未开通,请时常关注");
            }
            // Returning false leaves the click unconsumed for the list's default handling.
            return false;
        }
    };

    /**
     * 父项展开事件，此时关闭其他展开的项
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            int groupCount = adapter.getGroupCount();
            // Collapses every group except the one just expanded, so at most one stays open.
            for (int i = 0; i < groupCount; i++) {
                if (groupPosition != i) {
                    listView.collapseGroup(i);
                }
            }
        }
    };

    /**
     * 初始化布局
     */
    @Override
    protected void init() {
        setContentView(R.layout.ji_course_free_layout);
    }

    /**
     * 读取传入的地区
     */
    @Override
    protected void findViews() {
        // region must be present: hasCache, hasSubjectCache and requestSubjects all dereference it
        // without a check.
        region = (Region) getIntent().getExtras().get("region");
    }

    /**
     * 初始化控件
     */
    @Override
    protected void setListeners() {
        listView = (EListView) findViewById(R.id.cwareListView);
        titleBar.getRight_button().setVisibility(View.GONE);
        arrowDrawable = getResources().getDrawable(R.drawable.ji_qiehuannianfen_downward);
        // setCompoundDrawables only draws a drawable whose bounds are already set, so the arrow is
        // sized to its minimum width and height once here and reused for the title.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    /**
     * 设置监听
     */
    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(backClickListener);
        // The title text doubles as the subject picker; titleClickListener opens the popup.
        titleBar.getTitle_text().setOnClickListener(titleClickListener);

        listView.setOnGroupExpandListener(groupExpandListener);
        listView.setOnChildClickListener(childClickListener);

        listView.setRefreshListener(new EListView.RefreshListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    listView.stopRefresh();
                    ToastUtil.showToast(activity, "请连接网络");
                } else {
                    // A refresh reloads the subject list, and on success requestSubjects resets
                    // the selection to the first subject rather than keeping the current one.
                    requestSubjects();
                }
            }
        }, PageExtra.getUid(), "courseFree");
    }

    /**
     * 初始化其他数据
     */
    @Override
    protected void initExtra() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1001 follows a successful course-ware response that has already replaced
                    // cwareGroups; an empty result still tries the cache of the current subject.
                    case 1001:
                        listView.refreshComplete();
                        if (cwareGroups != null && cwareGroups.size() > 0) {
                            showCwares();
                        } else {
                            if (hasCache(subject)) {
                                showCwares();
                            } else {
                                // The list is hidden when neither fresh nor cached groups exist;
                                // showCwares makes it visible again once data arrives.
                                listView.setVisibility(View.GONE);
                                ToastUtil.showToast(activity, "获取课程失败");
                            }
                        }
                        break;
                    // 1002 covers both callback failure and Volley errors, and only the cache of
                    // the current subject is tried.
                    case 1002:
                        listView.refreshComplete();
                        if (hasCache(subject)) {
                            showCwares();
                        } else {
                            listView.setVisibility(View.GONE);
                            ToastUtil.showToast(activity, "获取课程失败");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // loadData runs once, right after the handler exists, rather than on each resume, so
        // returning from VideoActivity does not reload.
        loadData();

    }

    protected void loadData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // When online, subjects are always fetched first; the course-ware request only follows
            // from a successful subject response.
            requestSubjects();
        } else {
            if (hasSubjectCache()) {
                // Keeps a subject already chosen and only falls back to the first cached subject
                // when there is none yet.
                if (subject == null) {
                    subject = subjects.get(0);
                }
                // The title shows the subject name with the arrow at its end to mark it as a
                // drop-down.
                titleBar.getTitle_text().setText(subject.getStudyName());
                titleBar.getTitle_text().setCompoundDrawables(null, null, arrowDrawable, null);
                if (hasCache(subject)) {
                    showCwares();
                } else {
                    listView.setVisibility(View.GONE);
                    ToastUtil.showToast(this, "请连接网络");
                }
            } else {
                ToastUtil.showToast(this, "请连接网络");
            }
        }

    }

    /**
     * 判断是否存在课程缓存
     */
    private boolean hasCache(Subject subject) {
        // Besides answering the question, this replaces cwareGroups with the cached groups for
        // this area and subject, which is why callers call showCwares right after a true result.
        cwareGroups = CourseService.getFreeCwareGroups(region.getAreaId(), subject.getStudyId());
        return cwareGroups != null && cwareGroups.size() > 0;
    }

    /**
     * 判断是否存在科目学习缓存
     */
    private boolean hasSubjectCache() {
        // Likewise replaces subjects with the area's cached list, which loadData and
        // showCacheOrError then pick from.
        subjects = CourseService.getSubjects(region.getAreaId());
        return subjects != null && subjects.size() > 0;
    }

    /**
     * 请求科目
     */
    @SuppressWarnings("unchecked")
    private void requestSubjects() {
        // The dialog cannot be cancelled by the user; both the response and the error path hide it
        // first.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // The app's version name serves as the key in the signature and is also sent as the
        // version parameter.
        String appKey = AppInfoUtil.getVersionName(this);
        String time = DateUtil.format(new Date());
        // The signature is a digest of a fixed salt followed by region id, area id, platform
        // source "1", version name and timestamp; the same values are also sent as separate
        // parameters, so changing one means changing the other.
        String pkey = DigestUtil.digest("your_sign_salt" + region.getId() + region.getAreaId() + "1" + appKey + time);
        params.put("agentID", region.getId());
        params.put("areaId", region.getAreaId());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("version", appKey);
        String url = StringUtil.buildUrl("http://courses.example/mobileapi/Area/GetAreaStudy", params);
        // The listener is a raw Response.Listener, hence the cast to String below and the
        // unchecked suppression on the method.
        StringRequestWithBody stringRequest = new StringRequestWithBody(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String result) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives an empty string for a missing code, so a response without
                    // code is treated like any code other than "1" and falls back to the cache.
                    if (jsonObject.optString("code").equals("1")) {
                        // getJSONArray throws when subjectList is missing; the catch below sends
                        // that case to the cache fallback too.
                        JSONArray jsonArray = jsonObject.getJSONArray("subjectList");
                        if (jsonArray.length() > 0) {
                            // The area's cached subjects are cleared only when the response has at
                            // least one subject, so an empty list keeps the old cache.
                            CourseService.deleteSubjects(region.getAreaId());
                            subjects = new ArrayList<Subject>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonSubject = jsonArray.getJSONObject(i);
                                Subject subject = new Subject();
                                subject.setShowOder(jsonSubject.optString("showOrder"));
                                subject.setStudyId(jsonSubject.optString("studyId"));
                                subject.setStudyName(jsonSubject.optString("studyName"));
                                subject.setStudyNeed(jsonSubject.optString("studyNeed"));
                                subjects.add(subject);
                                CourseService.saveSubject(subject, region.getAreaId());
                            }
                            // A fresh list always selects its first subject and drops any earlier
                            // choice, e.g. after a pull-to-refresh.
                            subject = subjects.get(0);
                            titleBar.getTitle_text().setText(subject.getStudyName());
                            titleBar.getTitle_text().setCompoundDrawables(null, null, arrowDrawable, null);
                            // Chains straight into loading the groups of the newly selected
                            // subject.
                            requestCwares(subject);
                        } else {
                            showCacheOrError();
                        }
                    } else {
                        showCacheOrError();
                    }

                } catch (JSONException e) {
                    showCacheOrError();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                showCacheOrError();
            }
        });
        Logger.info(tag, "url = " + url);
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * 加载缓存或错误信息
     */
    private void showCacheOrError() {
        // No course-ware request follows on this path, so the refresh indicator is stopped here.
        listView.stopRefresh();
        if (hasSubjectCache()) {
            if (subject == null) {
                subject = subjects.get(0);
            }
            titleBar.getTitle_text().setText(subject.getStudyName());
            titleBar.getTitle_text().setCompoundDrawables(null, null, arrowDrawable, null);
            if (hasCache(subject)) {
                showCwares();
            } else {
                listView.setVisibility(View.GONE);
                ToastUtil.showToast(activity, "获取数据失败");
            }
        } else {
            // With neither a network response nor cached subjects, only the error toast is shown
            // and the list is left as it was.
            ToastUtil.showToast(activity, "获取数据失败");
        }
    }

    /**
     * 获取课程
     */
    private void requestCwares(Subject subject) {
        listView.startRefresh();
        // Stores the subject before the request, so the handler's cache fallback reads the groups
        // of the subject just requested.
        this.subject = subject;
        CwareGroupFreeRequest request = new CwareGroupFreeRequest(this, subject, region, new ResultCallback<ArrayList<CwareGroup>>() {
            @Override
            public void onSuccess(ArrayList<CwareGroup> data) {
                cwareGroups = data;
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1002);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(1002);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * 读取等待条
     */
    private void showLoading() {
        // Each call builds a new dialog and overwrites the field, so hideLoading dismisses only
        // the most recent one.
        loadingDialog = LoadingDialog.create(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("正在加载...");
        loadingDialog.show();
    }

    /**
     * 隐藏等待条
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示课程
     */
    private void showCwares() {
        // The list is shown only when there are groups; otherwise it is hidden and an error toast
        // is shown.
        if (cwareGroups != null && cwareGroups.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                // After the first load the same adapter is kept and only given the new groups.
                adapter.setGroups(cwareGroups);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CwareGroupAdapter(activity, cwareGroups, true);
                listView.setAdapter(adapter);
            }
        } else {
            listView.setVisibility(View.GONE);
            ToastUtil.showToast(activity, "获取数据失败");
        }
    }

    /**
     * 返回键监听
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            // Leaves with the same exit animation as the back key.
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        }
    };

    /**
     * 科目标题栏点击事件
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Nothing to pick until a subject list has been loaded or read from the cache.
            if (subjects == null || subjects.isEmpty()) {
                return;
            }
            // The popup is built on the first tap from the subjects list at that moment, with the
            // first subject preselected.
            if (subjectPopup == null) {
                subjectPopup = new SubjectPopup(activity, subjects, subjectSelectListener, "user_of_listener");
                subjectPopup.setSelectedSubject(subjects.get(0));
                subjectPopup.showAsDropDown(titleBar.getTitle_text());
            } else {
                // Later taps toggle the popup: an open popup is closed, and a closed one is
                // reopened with the current subject preselected.
                if (subjectPopup.isShowing()) {
                    subjectPopup.dismiss();
                } else {
                    subjectPopup.setSelectedSubject(subject);
                    subjectPopup.showAsDropDown(titleBar.getTitle_text());
                }
            }
        }
    };

    /**
     * 选择科目
     */
    private DataCallback<Subject> subjectSelectListener = new DataCallback<Subject>() {
        @Override
        public void onResult(Subject selectSubject) {
            // The title and the subject field are updated before loading, so the fallbacks and the
            // next popup opening use the selection.
            titleBar.getTitle_text().setText(selectSubject.getStudyName());
            titleBar.getTitle_text().setCompoundDrawables(null, null, arrowDrawable, null);
            subject = selectSubject;
            // Online, the groups are always requested fresh; offline, only the cache for the
            // chosen subject is tried, and the list is hidden if it is empty.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                requestCwares(selectSubject);
            } else {
                if (hasCache(selectSubject)) {
                    showCwares();
                } else {
                    listView.setVisibility(View.GONE);
                    ToastUtil.showToast(activity, "请连接网络");
                }
            }

        }
    };

    /**
     * 返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the screen like the title-bar button, and returning true keeps
            // the default handling from also running.
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {
        Logger.info("info", "release " + tag + "'S  request");
        // Cancels every request queued under this activity's tag, for both the subject and the
        // course-ware requests.
        BaseApplication.getInstance().cancelRequests(tag);
    }
}
