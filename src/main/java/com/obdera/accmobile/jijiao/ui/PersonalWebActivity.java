/*
 * Shows a web page for editing the signed-in user's profile and closes itself when the page
 * reports success through a JavaScript bridge. getUrl builds the page address from the cached
 * login user id, the current time and the app version name, and signs them with a digest sent as
 * the pkey parameter. initWebSettings installs a chrome client that copies the page title into the
 * title bar and drives the progress bar while the page loads.
 */
package com.obdera.accmobile.jijiao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;
import java.util.HashMap;

/**
 * 修改个人资料webvIew
 */
public class PersonalWebActivity extends X5JSNewWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initView() {

        // Page script can call only jxjyModifyUserInfoSuccess on this bridge, because it is the
        // method annotated @JavascriptInterface. It shows a long toast and finishes the activity,
        // which returns the user to the previous screen.
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void jxjyModifyUserInfoSuccess() {//修改个人资料成功回调

                Toast.makeText(PersonalWebActivity.this,"修改成功", Toast.LENGTH_LONG).show();
                PersonalWebActivity.this.finish();
            }
        };

    }


    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }



    @Override
    protected void initWebSettings() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles longer than 16 characters are cut to their first 16 followed by "...", so
                // a 20-character title shows 16 characters plus the ellipsis. A null or empty
                // title falls back to the fixed heading.
                if (title != null && title.length() > 16) {
                    if (titleBar != null)
                        titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
                } else {
                    if (!TextUtils.isEmpty(title))
                        titleBar.getTitle_text().setText(title);
                    else
                        titleBar.getTitle_text().setText("修改个人资料");
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while the page is loading and is hidden once progress
                // reaches 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

  @Override
  protected  String  getTitleText(){
      return "修改个人资料";
  }

    @Override
    protected String getUrl() {

        if (webView != null) {


            // Registers a separate bridge object with no methods under the name
            // "JavaScriptInterface" each time the URL is built. This is a different object from
            // the jsInterface created in initView.
            webView.addJavascriptInterface(new JsBridge(webView) {
            }, "JavaScriptInterface");


        }

        // The user id comes from the local login cache, keyed by the uid and area id that
        // PageExtra currently holds.
        String userid = LocalCacheDao.getLoginUserId(PageExtra.getUid(), PageExtra.getAreaId());
        String presentTime = DateUtil.format(new Date());
        String version =    AppInfoUtil.getVersionName(BaseApplication.context);
        HashMap<String,String> params = new HashMap<String,String>();
        // The digest input is the fixed prefix, the user id, the version, the platform source "1"
        // and the timestamp, concatenated in that order. The same values are also sent as plain
        // parameters, and any change to the order produces a different pkey.
        params.put("pkey", DigestUtil.digest("YOUR_PKEY_SALT" + userid   + version + "1" + presentTime));    //计算pkey
        params.put("userId",userid);
        params.put("platformSource","1");
        params.put("time", presentTime);
        params.put("version",version);
        return StringUtil.buildUrl("http://edu.example/m/AppUserInfo/Index",params);

    }

    @Override
    protected String getJsInterfaceName() {
        return "and";
    }

    @Override
    protected void onImageLongClick() {

    }

}
