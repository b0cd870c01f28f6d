/*
 * Shows the signed-in user's live-class groups and sends them to the right next screen when they
 * pick one. loadClassInfo fetches the user's courses by account name, flattens every nested class
 * into one row list for the adapter, and falls back to an empty notice when nothing comes back.
 * Tapping a row calls enterClass, which asks the server for that class's grouping status and keeps
 * the returned name, student number and page addresses in fields. handleStateCode then reads those
 * fields and opens the scan page, an error page or the questionnaire, or shows a toast.
 * loadClassInfo's callback writes into classAdapter, so setListeners must have built the adapter
 * before that response arrives.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.activities.datafree.HomeCommonWebActivity;
import com.obdera.accmobile.personal.adapter.LiveGroupClassAdapter;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.startup.util.ProgressDialogUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播分班
 */
public class MyLiveClassGroupActivity extends BaseModelActivity implements View.OnClickListener {
    private LRecyclerView recyclerView;
    /**
     * Flattened rows, one per class, across all course groups; rebuilt only when a response has at
     * least one group.
     */
    private List<LiveGroupGetClassInfoResponse.ZbClassListBean> classList;
    private LiveGroupClassAdapter classAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private int courseCode;
    private String selectedCourse;//选中的直播codeStr（courseId）
    private String className;//直播班级名称
    private String studentNo;//学员编号
    private String codeUrl;//二维码图片地址
    private String imgUrl;//直播分班图解地址
    private String wjUrl;//调查问卷地址
    /**
     * Set nowhere in the code shown here.
     */
    private boolean hasLoaded = false;
    private String resultMessage;
    private String courseId;
    /**
     * Grouping result from the last enterClass call; handleStateCode switches on it.
     */
    private int stateCode;//状态码

    @Override
    protected void init() {
        setContentView(R.layout.activity_live_class_group_layout);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("我的直播分班");
        // Loading starts here, so the list itself comes from the callback and not from this call.
        loadClassInfo();
    }

    @Override
    protected void setListeners() {
        recyclerView = (LRecyclerView) findViewById(R.id.rcv_live_class_group);
        classAdapter = new LiveGroupClassAdapter(this);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        lRecyclerAdapter = new LRecyclerViewAdapter(classAdapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        // The list has no pull-to-refresh, so it reloads only through the error view's retry
        // button.
        recyclerView.setPullRefreshEnabled(false);
        // Starts with the list visible and any error view hidden; showEmpty reverses this if the
        // load finds no rows.
        showList();
    }

    @Override
    protected void updateUI() {
        //重试
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the empty notice before reloading, so a second empty result has to call
                // showEmpty again.
                MyLiveClassGroupActivity.this.showList();
                loadClassInfo();
            }
        });
        //返回
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //列表点击事件
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a click position beyond the rows the adapter holds, so a stale
                // index after a reload is ignored instead of throwing.
                if (classAdapter.getList().size() > position) {
                    LiveGroupGetClassInfoResponse.ZbClassListBean bean = classAdapter.getList().get(position);
                    // Kept in a field so the messageHandler can later re-enter the same class.
                    selectedCourse = bean.getCourseStr();
                    enterClass(selectedCourse, AppPreferences.getAccountName(), courseId);
                }
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    /**
     * 加载我的所有直播
     */
    private void loadClassInfo() {
        // Every callback path hides this again, whatever the result.
        showLoadingView();
        FaqApi.getInstance().getLiveGroupClassInfo(AppPreferences.getAccountName(), new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                hideLoadingView();
                // A null or empty result list ends the load with only the loading view hidden, and
                // no empty notice is shown.
                if (dataResult.getResultList() != null && dataResult.getResultList().size() > 0) {
                    // Reads only the first element as the whole response.
                    LiveGroupGetClassInfoResponse response = (LiveGroupGetClassInfoResponse) dataResult.getResultList().get(0);
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone; either way a closing screen ignores the late response.
                    if (Build.VERSION.SDK_INT >= 17 && !isFinishing() && !isDestroyed()
                            || Build.VERSION.SDK_INT < 17 && !isFinishing()) {
                        if (response != null) {
                            if (response.getCode() == 1) {//请求成功
                                courseCode = response.getCourseCode();
                                List<LiveGroupGetClassInfoResponse.ZbClassListBean> zbClassList = response.getZbClassList();
                                // Nested groups are flattened: groups holding 2 and 1 classes give
                                // 3 rows, each with courseStr set to the class's courseId and its
                                // title used as the display name.
                                if (zbClassList != null && zbClassList.size() > 0) {
                                    classList = new ArrayList<>();
                                    for (LiveGroupGetClassInfoResponse.ZbClassListBean b : zbClassList) {
                                        if (b.getClassList() != null && b.getClassList().size() > 0) {
                                            for (LiveGroupGetClassInfoResponse.ZbClassListBean.ClassListBean classListBean : b.getClassList()) {
                                                LiveGroupGetClassInfoResponse.ZbClassListBean clazzBean = new LiveGroupGetClassInfoResponse.ZbClassListBean();
                                                clazzBean.setIsSplitClass(classListBean.getIsSplitClass());
                                                clazzBean.setCourseStr(classListBean.getCourseId());
                                                clazzBean.setCourseEduName(classListBean.getTitle());
                                                classList.add(clazzBean);
                                            }
                                        }
                                    }
                                }
                                // If this response had no groups, classList still holds the rows
                                // from any earlier successful load, and those are shown again.
                                if (classList != null && classList.size() > 0) {
                                    classAdapter.setData(classList);
                                } else {
                                    showEmpty();
                                }
                                //请求已经完成
                                Message msg = messageHandler.obtainMessage();
                                // Marks the load as finished; messageHandler has no case for 1, so
                                // this message changes nothing there.
                                msg.what = 1;
                                messageHandler.sendMessage(msg);
                            } else {
                                // Any code other than 1 is treated as "no groups" and followed by
                                // a message with what = 2.
                                showEmpty();
                                Message msg = messageHandler.obtainMessage();
                                msg.what = 2;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 进入直播分班
     *
     * @param selectedCourse 课程code
     * @param appVersion     app版本号
     * @param courseId       课程id
     */
    private void enterClass(String selectedCourse, String appVersion, String courseId) {
        // Blocks the screen while the server decides which grouping step applies; the callback
        // dismisses it before checking the result.
        ProgressDialogUtil.show(this, "正在进入...");
        FaqApi.getInstance().getLiveGroupSynthetical(selectedCourse, appVersion, courseId, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                ProgressDialogUtil.dismiss(MyLiveClassGroupActivity.this);
                if (result.getResultList() != null && result.getResultList().size() > 0) {
                    //直播班级综合业务
                    LiveGroupGetSyntheticaltResponse response = (LiveGroupGetSyntheticaltResponse) result.getResultList().get(0);
                    Activity activity = MyLiveClassGroupActivity.this;
                    // Same API 17 split as in loadClassInfo; the null branch can only matter on
                    // API 17 and above, since the older branch calls isFinishing directly.
                    if (Build.VERSION.SDK_INT >= 17 && (activity == null || !activity.isFinishing() && !activity.isDestroyed()) ||
                            Build.VERSION.SDK_INT < 17 && !activity.isFinishing()
                            ) {
                        if (response != null) {
                            // Fields are overwritten only on success, so on failure
                            // handleStateCode is not reached and the fields keep values from an
                            // earlier tap.
                            if (response.getCode() == 1) {
                                className = response.getClassName();
                                studentNo = response.getStudentNo();
                                codeUrl = response.getCodeUrl();
                                imgUrl = response.getImgUrl();
                                wjUrl = response.getWjUrl();
                                stateCode = response.getStateCode();
                                // The server message is shown later only for the -1 to -5 cases.
                                resultMessage = response.getMsg();
                                //业务类型code处理
                                handleStateCode(stateCode);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 处理业务类型的不同逻辑
     *
     * @param code 返回的接口状态码
     */
    private void handleStateCode(int code) {
        // Routes each server state to a screen: already grouped goes to the scan page, no matching
        // rule or full class goes to the error page with the code, and a missing questionnaire
        // opens a web page.
        switch (code) {
            //有多个符合的分班策略
            case -11:
                LogUtil.logError("有多个符合的分班策略");
                break;
            //已经分过班
            case -9:
            // 1 and -9 both open the scan page with the name, student number, QR code address and
            // guide image address taken from the last response.
            case 1:
                LogUtil.logError("9已经分过班");
                Intent i = new Intent(activity, ClassGroupingScanActivity.class);
                i.putExtra("live_group_class_name", className);
                i.putExtra("live_group_student_id", studentNo);
                i.putExtra("live_group_scan_code_url", codeUrl);
                i.putExtra("live_group_desc_url", imgUrl);
                activity.startActivity(i);
                break;
            //没有找到分班策略
            case -8:
            // The error page gets the raw code (-8 or -7) so it can tell the two cases apart.
            case -7:
                LogUtil.logError("辅导下没有找到分班策略/没有符合的分班策略");
                Intent intent = new Intent(activity, ClassGroupingErrorActivity.class);
                intent.putExtra("live_group_error_code", code);
                activity.startActivity(intent);
                break;
            //未完善调查问卷信息
            case -6:
                LogUtil.logError("6学员没有做调差问卷，msg返回调查问卷地址");
                // Opens the questionnaire in the shared web screen, using wjUrl from the same
                // response.
                Intent intent6 = new Intent(activity, HomeCommonWebActivity.class);
                intent6.putExtra("commwebview_title", "调查问卷");
                intent6.putExtra("commwebview_url", wjUrl);
                intent6.putExtra("is_visible", true);
                activity.startActivity(intent6);
                break;
            //-1到-5依次记录，最后提示msg
            case -1:
                LogUtil.logError("参数或加密错误");
            case -2:
                LogUtil.logError("网站未传");
            case -3:
                LogUtil.logError("3主库没有查到课程");
            case -4:
                LogUtil.logError("4在教务库配置的不是直播课");
            //没有配置调查问卷
            case -5:
                LogUtil.logError("5辅导没有配置调查问卷");
                ToastUtils.showShortToast(resultMessage);
                break;
            //班级满员
            case 10:
                LogUtil.logError("10班级满员");
                // Full class reuses the error page, with code 10 passed through.
                Intent intent10 = new Intent(activity, ClassGroupingErrorActivity.class);
                intent10.putExtra("live_group_error_code", code);
                activity.startActivity(intent10);
                break;
            // Any other code, including 0, does nothing.
            default:
                break;
        }
    }

    /**
     * Bound to the thread that builds the activity, so enterClass runs on the UI thread from here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Cases 3 and 5 both re-run enterClass with the last selected course; the 1 and 2
                // sent by loadClassInfo fall past every case.
                case 3:
                    enterClass(selectedCourse, AppPreferences.getAccountName(), courseId);
                    break;
                case 5:
                    enterClass(selectedCourse, AppPreferences.getAccountName(), courseId);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 隐藏空视图，显示内容视图
     */
    private void showList() {
        hideErrorView();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏内容视图，显示空视图
     */
    private void showEmpty() {
        // Hides the list and reuses the error view as the "no grouping records" notice.
        recyclerView.setVisibility(View.GONE);
        showErrorView();
        errorView.setShown(false);
        errorView.setErrorText("暂无分班记录");
    }
}
