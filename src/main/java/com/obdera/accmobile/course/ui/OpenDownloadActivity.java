/*
 * Lets the user ask the server to enable course downloads early: a checkbox image toggles
 * agreement, and only while it is ticked does the OK button send a signed GET request. A reply
 * with code 1 records the opening in the local download database and closes the screen; other
 * replies and network errors show a toast. agreed is the only state, read by onClick to gate the
 * request and by updateOkButton to pick the button background.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 申请提前开通下载权限的界面
 */
public class OpenDownloadActivity extends BaseModelActivity implements View.OnClickListener {

    private ImageView checkboxImage;
    private TextView okButton;

    //是否同意
    private boolean agreed = false;


    @Override
    protected void init() {
        setContentView(R.layout.open_download_layout);
    }

    @Override
    protected void findViews() {
        // The request callbacks use activity as the context for their toasts.
        activity = this;
    }

    /**
     * Binds the views and sets the title; updateOkButton runs once here, so the button starts in
     * the gray, unagreed style.
     */
    @Override
    protected void setListeners() {
        checkboxImage = (ImageView) findViewById(R.id.imageView);
        okButton = (TextView) findViewById(R.id.okButton);

        titleBar.getTitle_text().setText("申请提前开通下载权限");
        titleBar.getRight_button().setText("");

        //更新下载按钮的显示图片
        updateOkButton();
    }

    @Override
    protected void updateUI() {

        //返回纽
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkboxImage.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageView://选中或者取消选中
                // Each tap flips agreed and swaps the checkbox image to match, then restyles the
                // button.
                if (agreed) {
                    agreed = false;
                    checkboxImage.setImageResource(R.drawable.checkbox_unselected);
                } else {
                    agreed = true;
                    checkboxImage.setImageResource(R.drawable.checkbox_selected);
                }
                //更新下载按钮的显示图片
                updateOkButton();
                break;
            case R.id.okButton://申请打开下载权限
                // Without agreement the tap does nothing and shows no message.
                if (agreed) {
                    String pkey; //签名
                    String time;     //时间戳
                    String platformSource = "1"; //平台来源
                    String version = AppInfoUtil.getVersionName(activity);
                    String userID = AppPreferences.getUid();
                    // random goes into the query string but is not part of the digested string.
                    String random = String.valueOf(new Random().nextLong());
                    time = DateUtil.format(new Date());
                    // The signed input is userID, time, platformSource, version and ltime joined
                    // in that order, followed by the sign key; changing the order or any field
                    // changes pkey.
                    pkey = userID + time + platformSource + version + AppPreferences2.getInstance().getLtime();
                    pkey += AppPreferences2.getInstance().getSignKey();
                    pkey = DigestUtil.digest(pkey);
                    Map<String, String> params = new HashMap<>();
                    params.put("pkey", pkey);
                    params.put("time", time);
                    params.put("platformSource", platformSource);
                    params.put("version", version);
                    params.put("userID", userID);
                    params.put("ltime", AppPreferences2.getInstance().getLtime());
                    params.put("random", random);

                    // The endpoint is the courseapi base plus the OPEN_COURSE_DOWNLOAD_URL path,
                    // with every parameter carried in the query string.
                    String url = properties.getProperty("courseapi") + properties.getProperty("OPEN_COURSE_DOWNLOAD_URL");
                    String downloaded_url = StringUtil.buildUrl(url, params);
                    StringRequestWithBody request = new StringRequestWithBody(Request.Method.GET, downloaded_url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject resultObject = new JSONObject(result);
                                int code = resultObject.optInt("code");
                                String msg = resultObject.optString("msg");
                                // Code 1 marks cware download as opened in the local database for
                                // the current language and uid, then closes the screen.
                                // Any other code only shows the server message.
                                if (code == 1) {
                                    DownloadDbUtils.updateCwareDownloadOpen(AppPreferences.getLanguage(), AppPreferences.getUid(), 1);
                                    ToastUtil.showToast(activity, msg);
                                    finish();
                                } else {
                                    ToastUtil.showToast(activity, msg);
                                }

                            } catch (Exception e) {
                                // A reply that is not valid JSON is only logged, and the user sees
                                // no message.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(activity, "请求失败请稍后重试");
                        }
                    });

                    Logger.info(tag, "downloaded_url = " + downloaded_url);
                    BaseApplication.getInstance().addToRequestQueue(request, tag);
                }
                break;
        }

    }

    /**
     * 更新下载按钮的图片背景
     */
    private void updateOkButton() {
        // Blue when agreed and gray otherwise; the button stays clickable either way, and onClick
        // checks agreed itself.
        if (agreed) {
            okButton.setBackgroundResource(R.drawable.registe_btn_blue);
        } else {
            okButton.setBackgroundResource(R.drawable.login_btn_test_normal_gray);
        }
    }

    @Override
    protected void release() {

    }
}
