/*
 * Shows an exam countdown page in a WebView for the subject in majorId. initExtra calls
 * requestCountDown, which fetches JSON with Volley and passes its "countDownLink" to the handler;
 * the handler either loads that link or shows the error view. Tapping the title opens
 * SubjectSelectActivity. A result with code 2 switches majorId and majorName to the chosen entry
 * of SubjectDao's list and fetches again. selectingSubject and position are shared by onClick,
 * onActivityResult and onKeyDown, so closing after a title tap returns result code 2 with the
 * chosen position.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.dao.SubjectDao;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.home.utils.CountdownMessageUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTimeActivity extends BaseModelActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private String majorId = "";
    private String majorName;
    private boolean selectingSubject;
    private int position;
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity. what 0
     * means the request or its JSON failed. what 1 carries the link to load in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 网络异常
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    showErrorView();
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    String url = (String) msg.obj;
                    // A null or empty link takes the same path as what 0. For example, a reply
                    // with a code other than "1", or one with no "countDownLink", ends here with
                    // "" and shows the error view.
                    if (url != null && !"".equals(url)) {
                        webView.setVisibility(View.VISIBLE);
                        hideErrorView();
                        webView.loadUrl(url);
                    } else {
                        webView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        showErrorView();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_exam_time_layout);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
        titleBar.getRight_button().setVisibility(View.GONE);
        // updateUI later sets clients on webView, so this lookup must run before it.
        webView = (WebView) findViewById(R.id.detail);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSaveFormData(false);
        setting.setSavePassword(false);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        majorId = StringUtil.nullToEmpty(getIntent().getStringExtra("majorID"));
        majorName = getIntent().getStringExtra("majorName");
        titleBar.getTitle_text().setText("考试安排");
    }

    @Override
    protected void updateUI() {
        titleBar.getTitle_text().setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible for every value below 100 and is hidden once the page
                // reports 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed page is replaced by an inline HTML error message, so the user does
                // not see the WebView's default error page.
                webView.loadData("页面请求失败,请检查网络是否异常!",
                        "text/html; charset=UTF-8", null);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView. Returning true tells the WebView that the
                // app has already handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initExtra() {
        requestCountDown();
    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.bar_left_btn:
                // Only after a title tap does closing report result code 2 with position, so the
                // caller can follow the subject picked here. Otherwise no result is set.
                if (selectingSubject) {
                    this.selectingSubject = false;
                    intent = new Intent();
                    intent.putExtra("position", this.position);
                    setResult(2, intent);
                }
                finish();
                break;
            case R.id.bar_title:
                // Set before the picker opens so that the back paths below know a selection took
                // place. onActivityResult switches on resultCode, so the request code 0 is never
                // checked.
                this.selectingSubject = true;
                intent = new Intent(activity, SubjectSelectActivity.class);
                intent.putExtra("flag", "0");
                intent.putExtra("category", "0");
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * 从服务端请求倒计时链接
     */
    private void requestCountDown() {
        // The request URL is built from the current majorId, so a change of subject must update
        // majorId before this call.
        String url = CountdownMessageUtil.fetchCountdownMessage(activity, majorId);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // getString throws JSONException when "code" is missing, which sends
                            // what 0. For example, {"code":"1","countDownLink":"L"} loads L, while
                            // {"code":"0"} sends what 1 with "".
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = jsonObject
                                        .optString("countDownLink");
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "";
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            System.out.print("e--->" + e.toString());
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(tag, "获取倒计时失败" + error.toString());
                        handler.sendEmptyMessage(0);
                    }
                });
        // Queued with a null tag, so the request is sent asynchronously and the listeners above
        // report its outcome.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                // With result code 1, position becomes the index of the entry in SubjectDao's list
                // whose course id equals majorId. If majorId is "" or nothing matches, position
                // keeps its old value.
                if (!("".equals(majorId))) {
                    ArrayList<CourseEntity3> courses = SubjectDao.querySubjects();
                    for (int i = 0; i < courses.size(); i++) {
                        if (majorId.equals(courses.get(i).getCourseId())) {
                            position = i;
                            break;
                        }
                    }
                }
                break;
            case 2:
                if (data != null) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        // The returned index, which defaults to 0, picks the new subject from
                        // SubjectDao's list. Its id and name replace majorId and the title, and
                        // the countdown is fetched again. With no network, only a toast appears
                        // and nothing changes.
                        position = data.getIntExtra("position", 0);
                        ArrayList<CourseEntity3> courses = SubjectDao.querySubjects();
                        majorId = courses.get(position).getCourseId();
                        majorName = courses.get(position).getCourseName();
                        titleBar.getTitle_text().setText(majorName);
                        requestCountDown();
                    } else {
                        Toast.makeText(activity, R.string.global_no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key does the same as the left button. It returns true so that the default
            // back handling does not run a second time.
            if (selectingSubject) {
                selectingSubject = false;
                Intent intent = new Intent();
                intent.putExtra("position", this.position);
                setResult(2, intent);
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
