/*
 * Decides what the face-to-face class home screen shows, based on the user's authority as reported
 * by the server. initExtra checks the network and calls requestAuthority, whose reply sets
 * authCode, roleId, isTeacher and courseId and saves the teacher flag to AppPreferences. On code
 * "1" that reply chains into requestIndexIcons, whose result feeds updateView. updateView shows a
 * grid of enabled icons when there are any; otherwise it calls showWebFallback, which swaps the
 * grid for the web view and loads the page URL fetched by loadNoFaceCourse. Back presses and the
 * left title button step through web history first and close the screen when there is none.
 */
package com.obdera.accmobile.school.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.school.adapter.GridIconAdapter;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.entity.gson.NoFaceCourseData;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.SchoolUrlFactory;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 面授班主页
 */
public class SchoolActivity<S> extends BaseModelActivity {
    /**
     * Starts false and changes only on a code "1" reply. This is the value onError writes to
     * preferences when no such reply has arrived.
     */
    private boolean isTeacher = false;//是否是老师
    /**
     * Holds the "code" string of the last authority reply. updateView treats "1", "2" and "3" as
     * known codes and any other value as a reason to show the web page.
     */
    private String authCode = "2";//用户权限码
    /**
     * Sent as the "roleID" parameter of the icon request, so requestAuthority must set it before
     * requestIndexIcons runs.
     */
    private String roleId = "3";//用户角色ID
    private WebTitleBar titleBar11;//标题
    private X5ProgressWebView webView;//webView
    private GridView gridView;//ICON 表格
    private ApiRequest<S> indexIconRequest; //首页 ICON 请求
    private ApiRequest<S> noFaceCourseRequest; //无面授课程请求
    /**
     * Holds only icons whose status is "1". It stays null until an icon reply with a non-null list
     * arrives, and it keeps its old contents if a later reply fails.
     */
    private List<IndexIcon.IconListEntity> iconList;//首页 ICON
    private String courseId; //courseId for school

    private GridIconAdapter adapter;

    @Override
    protected void init() {
        setContentView(R.layout.activity_school_main);
    }

    @Override
    protected void findViews() {}

    @Override
    public TitleBar createTitleBar() {
        titleBar11 = new WebTitleBar(this);
        return titleBar11;
    }

    @Override
    protected void setListeners() {
        // createTitleBar must already have built titleBar11, since its title, right button and
        // close button are changed below.
        showLoadingView();
        gridView = (GridView) findViewById(R.id.gv_school_main);
        webView = (X5ProgressWebView) findViewById(R.id.x5_web_school);
        titleBar11.getTitle_text().setText("面授班");
        titleBar11.hideRightButton();
        // INVISIBLE keeps the close button's space in the bar; showWebFallback makes the button
        // visible once the web page is shown.
        titleBar11.closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void updateUI() {
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying restarts the whole chain, from the network check through the authority
                // request.
                initExtra();
            }
        });
        //返回按钮逻辑
        titleBar11.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.x5WebView.canGoBack()) {
                    webView.x5WebView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar11.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestAuthority();
        } else {
            showErrorView();
        }
    }

    private void requestAuthority() {
        SchoolApiType authorityType = SchoolApiType.GET_USERAUTHORITY;
        new HttpStringRequest(0, SchoolUrlFactory.getInstance().buildUrl(authorityType), null) {
            @Override
            public void onSuccess(String s) {
                // Runs before parsing, so the loading view is gone whichever branch follows.
                hideLoadingView();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    authCode = jsonObject.optString("code");
                    if (authCode.equals("1")) {
                        roleId = jsonObject.optString("roleID");
                        // Role "1" or "2" counts as teacher. Any other role counts as student,
                        // including a missing one, which optString reads as an empty string.
                        if ("1".equals(roleId) || "2".equals(roleId)) {
                            isTeacher = true;
                        } else {
                            isTeacher = false;
                        }
                        // The adapter exists only after an earlier icon load, so on a retry its
                        // teacher flag is refreshed in place.
                        if (adapter != null) {
                            adapter.setTeacher(isTeacher);
                            adapter.notifyDataSetChanged();
                        }
                        // Stored so the schedule and class list screens can pick their request
                        // type and title bar from AppPreferences.
                        AppPreferences.setSchoolTeacher(isTeacher);
                        courseId = jsonObject.optString("courseID", "");
                        requestIndexIcons();
                    } else if (authCode.equals("3")) {
                        updateView();
                    } else {
                        showNetworkError();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is shown the same way as a failed request.
                    e.printStackTrace();
                    showNetworkError();
                }
            }

            @Override
            public void onError(String s) {
                hideLoadingView();
                showNetworkError();
                Logger.error(tag, "学习工具请求失败");
                // Saves the current flag even on failure, so preferences hold false unless an
                // earlier reply marked the user as a teacher.
                AppPreferences.setSchoolTeacher(isTeacher);
            }
        }.execute();
    }

    private void requestIndexIcons() {
        indexIconRequest = new ApiRequest<>(SchoolApiType.GET_INDEX_ICON, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                hideLoadingView();
                // Only the first data item is read. An unsuccessful or empty result leaves
                // iconList as it was.
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    IndexIcon index = (IndexIcon) result.getData().get(0);
                    List<IndexIcon.IconListEntity> list = index.getIconList();
                    if (list != null) {
                        iconList = new ArrayList<IndexIcon.IconListEntity>();
                        if (list.size() > 0) {
                            // Example: five icons with statuses "1", "0", "1", "1", "2" leave
                            // three in iconList, so updateView shows the grid.
                            for (IndexIcon.IconListEntity iconList1 : list) {
                                if ("1".equals(iconList1.getStatus())) {
                                    iconList.add(iconList1);
                                }
                            }
                        }
                    }
                }
                // Called on every outcome, so a failed icon request still leads to a screen: the
                // web page when no icons are held.
                updateView();
            }
        });
        indexIconRequest.getParams().put("roleID", roleId);
        indexIconRequest.execute();
    }

    private void updateView() {
        hideErrorView();
        // authCode holds whatever optString returned. Any code other than the three known ones
        // goes straight to the web page.
        if (!"3".equals(authCode) && !"1".equals(authCode) && !"2".equals(authCode)) {
            showWebFallback();
        } else if (iconList != null && iconList.size() != 0) {
            webView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // Both arguments are this activity. The adapter is built once, and later calls
                // reuse it with a fresh teacher flag and icon list.
                adapter = new GridIconAdapter(SchoolActivity.this, this);
                adapter.setTeacher(isTeacher);
                adapter.setItems(iconList);
                gridView.setAdapter(adapter);
            } else {
                adapter.setTeacher(isTeacher);
                adapter.setItems(iconList);
                gridView.setAdapter(adapter);
            }
        } else { //没有可显示的 ICON 时加载面授入口页面
            showWebFallback();
        }
    }

    private void showNetworkError() {
        showErrorView();
        errorView.setErrText("网络异常");
    }

    private void showWebFallback() {
        hideErrorView();
        gridView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        titleBar11.closeButton.setVisibility(View.VISIBLE);
        loadNoFaceCourse();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // When the web view has history, the key is consumed after stepping back. Otherwise
            // the activity finishes and the key is still passed to the superclass.
            if (webView != null && webView.x5WebView.canGoBack()) {
                webView.x5WebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadNoFaceCourse() {
        noFaceCourseRequest = new ApiRequest<>(SchoolApiType.GET_NOFACECOURSE, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                hideLoadingView();
                // An unsuccessful or empty reply leaves the web view without a new page to load.
                if (result.isSuccess() && result.getData() != null) {
                    List nList = result.getData();
                    if (nList != null && nList.size() > 0) {
                        NoFaceCourseData noFface = (NoFaceCourseData) nList.get(0);
                        String faceUrl = noFface.getFaceUrl();
                        webView.x5WebView.loadUrl(faceUrl);
                        // The bridge is registered right after loadUrl under the name
                        // "JavaScriptInterface", and every fallback call adds a new bridge object.
                        webView.x5WebView.addJavascriptInterface(new JsBridge(webView.x5WebView) {
                        }, "JavaScriptInterface");
                    }
                }
            }
        });
        noFaceCourseRequest.execute();
    }

}
