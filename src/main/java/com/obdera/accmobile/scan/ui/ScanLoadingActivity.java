/*
 * Takes the scanned text from the "URI" extra, spins a loading image, and routes the text by its
 * content. A fixed code-preserve URL sends a sign request, and JSON with scanType opens a user
 * profile. A fixed codeLogin URL opens the login confirm screen, and JSON with dl triggers a
 * course sign. A key=token_count form stores both values and starts a ScanTask, whose callback
 * opens the result page. Anything else is opened as a browsable link. Sign results appear in a
 * non-cancelable dialog whose OK button finishes the activity.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.scan.model.QrCodeInfo;
import com.obdera.accmobile.scan.model.ScanResult;
import com.obdera.accmobile.scan.callback.ScanCallback;
import com.obdera.accmobile.scan.task.ScanTask;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.SchoolUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanLoadingActivity<S> extends BaseModelActivity {
    private Context context;
    /**
     * Set once a course sign or profile jump has started; startScanTask does nothing while it is
     * true.
     */
    private boolean hasSigned = false;
    private ImageView loadingImage;
    /**
     * Receives the ScanTask outcome. What 0 carries a ScanResult in obj and opens the result page
     * with data; -1 and -2 open it without data; other codes are ignored and leave this screen up.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case -2:
                case -1:
                    ScanLoadingActivity.this.openResultPage(false);
                    return;
                case 0:
                    ScanLoadingActivity.this.scanResult = (ScanResult) msg.obj;
                    ScanLoadingActivity.this.openResultPage(true);
                    return;
                default:
                    return;
            }
        }
    };
    private ScanResult scanResult;
    private ScanTask scanTask;
    private String scanUri;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        // loadingImage must already be assigned by setListeners when this runs. The animation
        // starts before routing, so it spins during any network work.
        startRotateAnimation();
        handleScanUri();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_scan_loading);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
        this.loadingImage = (ImageView) findViewById(R.id.loading_circle);
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {
    }

    private void startRotateAnimation() {
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading_circle);
        rotateAnim.setInterpolator(new LinearInterpolator());
        if (rotateAnim != null) {
            this.loadingImage.startAnimation(rotateAnim);
        }
    }

    private void handleScanUri() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, scanUri stays null and goes to the emptiness check below.
            this.scanUri = bundle.getString("URI");
        }
        if (StringUtil.isEmpty(this.scanUri)) {
            Toast.makeText(this, "扫描内容为空", 0).show();
            finish();
        } else if (this.scanUri.contains("http://manage.mobile.school-site.example/school/auth/mianshou/getCodePreserve")) {
            // The sign request needs an account name, so a logged-out user is sent to login and
            // this screen closes.
            if (AppPreferences.isLogin()) {
                requestSign(this.scanUri, AppPreferences.getAccountName());
                return;
            }
            LoginHelper.openLoginAccount(this);
            finish();
        } else {
            // Only scanType "1" leads anywhere: the profile page for the userID. Other types just
            // close. If parsing or the comparison throws, control falls through to the token
            // parsing below.
            if (this.scanUri != null && this.scanUri.contains("scanType")) {
                try {
                    QrCodeInfo codeInfo = parseScanInfo(this.scanUri);
                    if (codeInfo.getScanType().equals("1")) {
                        Intent intent = new Intent(this, MyInfoMainActivity.class);
                        intent.putExtra("uid", codeInfo.getUserId());
                        startActivity(intent);
                        finish();
                        this.hasSigned = true;
                        return;
                    }
                    finish();
                    return;
                } catch (Exception e) {
                }
            } else if (this.scanUri == null || !this.scanUri.contains("dl")) {
                // Both the URL and the configured site domain must match. Otherwise the text falls
                // through to token parsing and, failing that, to the browser.
                if (this.scanUri.contains("http://member.learning-site.example/uc/member/codeLogin") && BaseApplication.siteDomain.equals("@learning-site.example")) {
                    // Method 0 is a GET of the scanned URL itself, queued under this activity's
                    // tag. The confirm screen is opened right away without waiting for it.
                    BaseApplication.getInstance().addToRequestQueue(new InputStreamRequest(0, this.scanUri, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleStream((InputStream) response);
                        }

                        public void handleStream(InputStream inputStream) {
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    }), this.tag);
                    Intent codeLoginIntent = new Intent(this, ScanLoginConfirmActivity.class);
                    // The part after the first '=' up to any second '=' becomes the jump URL. For
                    // example, "...codeLogin?k=abc" stores "abc" with usable true, while text with
                    // no '=' gives usable false.
                    String[] strings = this.scanUri.split("=");
                    if (strings.length >= 2) {
                        AppPreferences.setJumpUrl(strings[1]);
                        codeLoginIntent.putExtra("usable", true);
                    } else {
                        codeLoginIntent.putExtra("usable", false);
                    }
                    startActivity(codeLoginIntent);
                    finish();
                    return;
                }
            } else if (AppPreferences.isLogin()) {
                // Reached when the text contains dl. A course sign also needs login, so logged-out
                // users go to the login page.
                doCourseSign();
                return;
            } else {
                LoginHelper.openLoginAccount(this);
                finish();
                return;
            }
            if (this.scanUri != null) {
                String[] pairs;
                String[] params = this.scanUri.split("=");
                // Expects exactly one '=' and one '_' after it. "x=abc_3" stores token "abc" and
                // pending count 3, then starts the scan task. "x=abc_z" throws
                // NumberFormatException and "a=b=c" has three pieces, so both reach the link
                // fallback.
                if (!(params == null || params.length != 2)) {
                    pairs = params[1].split("_");
                    if (pairs != null && pairs.length == 2) {
                        try {
                            AppPreferences.setToken(pairs[0]);
                            AppPreferences.setPendingCount(Integer.valueOf(pairs[1]).intValue());
                            startScanTask();
                            return;
                        } catch (NumberFormatException e) {
                            // Not a scan code; opened as a plain link below
                        }
                    }
                }
            }
            // Resetting token and count to -1 marks that no scan is pending, so startScanTask
            // would not run for this text.
            AppPreferences.setToken("-1");
            AppPreferences.setPendingCount(-1);
            Uri uri = Uri.parse(this.scanUri);
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                // The browsable category, with component and selector cleared, limits resolution
                // to activities that accept browsable VIEW intents, with no fixed target. If
                // starting fails, the exception is swallowed and the screen still closes.
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                viewIntent.setComponent(null);
                viewIntent.setSelector(null);
                startActivity(viewIntent);
            } catch (Exception e2) {
            }
            finish();
        }
    }

    private void doCourseSign() {
        try {
            // The whole scanned text must be a JSON object with dl equal to "ms"; anything else,
            // including a parse failure, shows the failure dialog.
            JSONObject info = new JSONObject(this.scanUri);
            if (info.optString("dl").equals("ms")) {
                this.hasSigned = true;
                String courseId = info.optString("courseID");
                RequestParams params = SchoolApiType.GET_CODE_SIGN;
                params.addParam("courseID", courseId);
                new HttpStringRequest(0, SchoolUrlFactory.getInstance().buildUrl(params), null) {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");
                            // Code "1" means success. For other codes the server msg is shown only
                            // when it is non-empty, and the body is logged either way.
                            if (code.equals("1")) {
                                ScanLoadingActivity.this.showMessageDialog("签到成功");
                                return;
                            }
                            if (!(msg == null || msg.length() == 0)) {
                                ScanLoadingActivity.this.showMessageDialog("" + msg);
                            }
                            Logger.error(ScanLoadingActivity.this.tag, "签到失败json" + body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ScanLoadingActivity.this.showMessageDialog("签到失败！");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.error(ScanLoadingActivity.this.tag, "签到失败" + error);
                        ScanLoadingActivity.this.showMessageDialog("签到失败！");
                    }
                }.execute();
            } else {
                showMessageDialog("签到失败！");
            }
        } catch (Exception e) {
            showMessageDialog("签到失败！");
        }
    }

    /**
     * Appends the account name as another query parameter, so url is expected to already carry a
     * query string. The response is handled the same way as in doCourseSign.
     */
    private void requestSign(String url, String sid) {
        String finalUrl = url + "&userName=" + sid;
        new HttpStringRequest(0, finalUrl, null) {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    if (code.equals("1")) {
                        ScanLoadingActivity.this.showMessageDialog("签到成功");
                        return;
                    }
                    if (!(msg == null || msg.length() == 0)) {
                        ScanLoadingActivity.this.showMessageDialog("" + msg);
                    }
                    Logger.error(ScanLoadingActivity.this.tag, "签到失败json" + body);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ScanLoadingActivity.this.showMessageDialog("签到失败!");
                }
            }

            @Override
            public void onError(String error) {
                Logger.error(ScanLoadingActivity.this.tag, "签到失败" + error);
                ScanLoadingActivity.this.showMessageDialog("签到失败!");
            }
        }.execute();
    }

    private void startScanTask() {
        // Runs only when a real pending count was stored (not -1) and no sign has started; without
        // a network connection it only shows a toast. The task is created once and reused.
        if (!(AppPreferences.getPendingCount() == -1 || this.hasSigned)) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (this.scanTask == null) {
                    this.scanTask = new ScanTask(this.scanCallback);
                }
                this.scanTask.start();
                return;
            }
            ToastUtil.showToast((Context) this, (CharSequence) "操作失败，请检查您的网络连接");
        }
    }

    /**
     * The result page is started after 1000 ms and this activity finishes after 1500 ms, half a
     * second later. scanResult is read when the first runnable fires, not when it is posted.
     */
    private void openResultPage(final boolean hasData) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent homeScanIntent = new Intent(ScanLoadingActivity.this.context, ScanResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("hasData", hasData);
                bundle.putSerializable("scanResult", ScanLoadingActivity.this.scanResult);
                homeScanIntent.putExtras(bundle);
                ScanLoadingActivity.this.startActivity(homeScanIntent);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanLoadingActivity.this.finish();
            }
        }, 1500);
    }

    /**
     * Missing keys become empty strings. On malformed JSON the exception is printed and a
     * QrCodeInfo with nothing set is returned.
     */
    private QrCodeInfo parseScanInfo(String info) {
        QrCodeInfo codeInfo = new QrCodeInfo();
        try {
            JSONObject jsonObject = new JSONObject(info);
            codeInfo.setScanType(jsonObject.optString("scanType", ""));
            codeInfo.setUserId(jsonObject.optString("userID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return codeInfo;
    }

    /**
     * The dialog is not cancelable, so back or outside taps cannot dismiss it. The only exit is
     * OK, which also finishes the activity.
     */
    public void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((CharSequence) "温馨提示");
        builder.setMessage((CharSequence) msg);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton((CharSequence) "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ScanLoadingActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
