/*
 * Shows a forum page in a web view, with a title bar, an optional reply bar and buttons for a new
 * post or a reply. findViews reads the intent extras and prefixes the configured "BBS" base
 * address when "from" is non-zero. setListeners sets up the views and loads the URL, and updateUI
 * then attaches the click handlers, so setListeners must run first. Topic links on three forum
 * hosts open a new post-detail screen through WebLauncher instead of loading in place. The back
 * key and the left button step back through page history before closing the activity.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.entity.WebShareParams;
import com.obdera.web.bridge.WebLauncher;
import com.obdera.web.utils.UrlParser;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 论坛
 *
 */
public class ForumActivity extends BaseModelActivity implements
        View.OnClickListener {
    private X5WebView webView;
    private ProgressBar progressBar;
    private String url;
    private TitleBar forumTitleBar;
    private LinearLayout replyLayout;
    private String forumId;
    private String noteId;
    private String title = "";
    private int from = 0;//非0时url前拼接论坛地址

    @Override
    protected void init() {
        setContentView(R.layout.activity_forum_layout);
    }

    @Override
    protected void findViews() {
        url = getIntent().getStringExtra("url");
        from = getIntent().getIntExtra("from", 0);
        title = getIntent().getStringExtra("title");
        forumId = getIntent().getStringExtra("forumId");
        noteId = getIntent().getStringExtra("noteId");
        if (from != 0) {
            // For example, with from = 1 and url "p/7", the page loaded is the "BBS" property
            // value followed by "p/7". With from = 0 the url is used as given.
            url = ConfigManager.getInstance().getProperties().getProperty("BBS") + url;
        }
    }

    @Override
    public com.obdera.baseui.activity.view.TitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void setListeners() {
        // This cast holds because createTitleBar returns this TitleBar subclass.
        forumTitleBar = (TitleBar) titleBar;
        forumTitleBar.getTitle_text().setText(title);
        forumTitleBar.getLeft_button().setVisibility(View.VISIBLE);
        //底部点击回复图片
        replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
        webView = (X5WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        // Only the post-detail title gets the write-new-post button and keeps the reply bar. Every
        // other title hides both.
        if ("帖子详情".equals(title)) {
            forumTitleBar.getRight_button().setVisibility(View.VISIBLE);
            forumTitleBar.getRight_button().setText("写新帖");
        } else {
            forumTitleBar.getRight_button().setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
        }
        initWebView();
        // With no "url" extra nothing is loaded and the web view stays empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void updateUI() {
        forumTitleBar.getLeft_button().setOnClickListener(this);
        forumTitleBar.getRight_button().setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        // setOnClickListener replaces the listener set on the left button above. Both paths call
        // goBackOrFinish, so the behaviour is the same.
        forumTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }

    @Override
    protected void initExtra() {
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadData("页面请求失败,请检查网络是否异常!",
                        "text/html; charset=UTF-8", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL counts as a topic link only when it holds one host's forum path and also
                // "topic-". The current page then stays where it is, and a new screen opens titled
                // "帖子详情", the same title setListeners checks for, with forumId and noteId parsed
                // from the URL.
                if (url.indexOf("m.portal-one.example/bbs/forum") != -1
                        && url.indexOf("topic-") != -1) {
                    WebShareParams params = new WebShareParams();
                    params.setUrl(url);
                    params.setTitle("帖子详情");
                    params.setForumId(UrlParser.parseForumId(url));
                    params.setNoteId(UrlParser.parseNoteId(url));
                    WebLauncher.launch(activity, params);
                } else if (url.indexOf("m.portal-two.example/bbs/forum") != -1
                        && url.indexOf("topic-") != -1) {
                    WebShareParams params = new WebShareParams();
                    params.setUrl(url);
                    params.setTitle("帖子详情");
                    params.setForumId(UrlParser.parseForumId(url));
                    params.setNoteId(UrlParser.parseNoteId(url));
                    WebLauncher.launch(activity, params);
                } else if (url.indexOf("m.portal-three.example/bbs/forum") != -1
                        && url.indexOf("topic-") != -1) {
                    WebShareParams params = new WebShareParams();
                    params.setUrl(url);
                    params.setTitle("帖子详情");
                    params.setForumId(UrlParser.parseForumId(url));
                    params.setNoteId(UrlParser.parseNoteId(url));
                    WebLauncher.launch(activity, params);
                } else {
                    view.loadUrl(url);
                }
                // Returns true in every branch, because each branch has already handled the
                // navigation itself.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                goBackOrFinish();
                break;
            case R.id.bar_right_btn:
                // Both buttons open the editor only when AppPreferences.isLogin() is
                // true; otherwise a toast asks the user to log in and the login screen opens. New
                // post and reply differ only in the title extra.
                boolean isLogin = AppPreferences.isLogin();
                if (!isLogin) {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                    PersonalNav.openLogin(this);
                    return;
                }
                Intent intent = new Intent(this, ForumEditActivity.class);
                intent.putExtra("title", "写新帖");
                intent.putExtra("forumId", forumId);
                intent.putExtra("noteId", noteId);
                startActivity(intent);
                break;
            case R.id.replyLayout:
                boolean isLogin2 = AppPreferences.isLogin();
                if (!isLogin2) {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                    PersonalNav.openLogin(this);
                    return;
                }
                Intent intent2 = new Intent(this, ForumEditActivity.class);
                intent2.putExtra("title", "发表回帖");
                intent2.putExtra("forumId", forumId);
                intent2.putExtra("noteId", noteId);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goBackOrFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true after stepping back one page. It returns false after calling finish, and
     * onKeyDown passes that value on as its result.
     */
    private boolean goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            finish();
            return false;
        }
    }
}
