/*
 * Runs a network check by resolving two server hostnames on a background thread, then loading a
 * signed log address that reports the resolved IPs in a WebView. The worker thread always posts to
 * the handler, even after a lookup failure, so the page loads whether or not both names resolved.
 * webView is looked up in setListeners and then used by initExtra and the handler, so those calls
 * depend on it already being set. The WebViewClient keeps ordinary links inside the view, hands
 * video and zip links to other apps, and toggles a frame animation while pages load.
 */
package com.obdera.accmobile.personal.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 主要用于进行网络诊断
 */
public class NetWorkActivity extends BaseModelActivity {
    private WebView webView;
    private ImageView loadingBar;
    /**
     * Stays empty unless both lookups succeed, and the empty value is what gets reported.
     */
    private String portalIp = "";
    private String memberIp = "";

    @Override
    protected void init() {
        setContentView(R.layout.network_detail);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        webView = (WebView) findViewById(R.id.network_web);
        loadingBar = (ImageView) findViewById(R.id.loading_bar);
        titleBar.getTitle_text().setText("检测网络");
        titleBar.getRight_button().setVisibility(View.GONE);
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
        // Starts the lookups before the WebView clients are attached; the load itself waits for
        // the handler message.
        resolveHosts();
        WebSettings vws = webView.getSettings();
        // The log page is loaded with JavaScript enabled.
        vws.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void resolveHosts() {
        new Thread() {
            @Override
            public void run() {
                try {
                    InetAddress ifgPortal = InetAddress
                            .getByName("portal.example");
                    InetAddress ifgMember = InetAddress
                            .getByName("member.example");
                    // Both assignments follow both lookups, so if either name fails to resolve,
                    // neither IP is stored.
                    portalIp = ifgPortal.getHostAddress();
                    memberIp = ifgMember.getHostAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent from outside the try, so the log page is still requested after an
                // exception.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Built on the activity's main thread, so loadUrl runs there even though the message comes
     * from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            webView.loadUrl(buildLogUrl());
        }
    };

    /**
     * 构造日志上传URL
     */
    private String buildLogUrl() {
        Map<String, String> o = new HashMap<String, String>();
        String serviceTime = DateUtil.format(new Date());
        String pkey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY");
        // The data string is the same one that is signed and sent, so the hash and the "data"
        // parameter match.
        String infoData = "portal：" + portalIp + " member：" + memberIp;
        // The signature is an MD5 digest of platformSource "1", then the time, the data and the
        // configured key joined in that order, and it is sent as "pkey" in place of the key
        // itself.
        String md5 = DigestUtil.digest("1" + serviceTime + infoData + pkey);
        o.put("pkey", md5);
        o.put("time", serviceTime);
        o.put("platformSource", "1");
        o.put("data", infoData);
        return StringUtil.buildUrl("http://member.example/mobile/api/log.shtm", o);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matches by substring anywhere in the address, so a query string containing ".mp4"
            // also counts as a video link.
            if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1 || url.indexOf(".flv") != -1) {

                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                // The MIME type comes from the address's extension and may be null for an unknown
                // extension.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;

            } else if (url.indexOf(".zip") != -1) {
                // Zip links are passed on with no MIME type, so any app that can view the address
                // may take them.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Every other link is loaded in this same view and never handed to the system browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("news is loading", url);
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("news load finish", url);
            hideLoading();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
    };

    @Override
    protected void release() {

    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        final AnimationDrawable animation = (AnimationDrawable) loadingBar.getDrawable();
        // start() is posted to the view's queue so it runs after the now-visible view has been
        // attached and drawn.
        loadingBar.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        // Assumes the loading image's drawable is an AnimationDrawable, as showLoading does.
        AnimationDrawable animation = (AnimationDrawable) loadingBar.getDrawable();
        animation.stop();
    }
}
