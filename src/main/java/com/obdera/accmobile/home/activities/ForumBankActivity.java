/*
 * Shows a forum page in a progress web view, reaching the page through its x5WebView field. It
 * works like the other forum activity, but it does not rewrite the URL or intercept links.
 * onNewIntent replaces url, title, forumId and noteId and loads the new URL, but it does not run
 * the title-bar or reply-bar setup again. The back key and the left button step back through page
 * history before closing, and both edit buttons need a logged-in user.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.framework.log.Logger;
import com.obdera.web.widget.X5ProgressWebView;

/**
 * 论坛
 */
public class ForumBankActivity extends BaseModelActivity implements
        View.OnClickListener {
    private X5ProgressWebView webView;
    private String url;
    private TitleBar forumTitleBar;
    private LinearLayout replyLayout;
    private String forumId;
    private String noteId;
    private String title = "";

    @Override
    protected void init() {
        setContentView(R.layout.activity_forum_bank);
    }

    @Override
    protected void findViews() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        forumId = getIntent().getStringExtra("forumId");
        noteId = getIntent().getStringExtra("noteId");
    }

    @Override
    public com.obdera.baseui.activity.view.TitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void setListeners() {
        forumTitleBar = (TitleBar) titleBar;
        forumTitleBar.getTitle_text().setText(title);
        forumTitleBar.getLeft_button().setVisibility(View.VISIBLE);
        //底部点击回复图片
        replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
        webView = (X5ProgressWebView) findViewById(R.id.webview);
        // Here the reply bar is shown explicitly for the post-detail title. For any other title
        // the right button is left as the title bar sets it, and only the reply bar is hidden.
        if ("帖子详情".equals(title)) {
            replyLayout.setVisibility(View.VISIBLE);
            forumTitleBar.getRight_button().setVisibility(View.VISIBLE);
            forumTitleBar.getRight_button().setText("写新帖");
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty catches both a null and an empty url, so neither is loaded.
        if (!TextUtils.isEmpty(url)) {
            Logger.log("ForumBankActivity", "url=" + url);
            webView.x5WebView.loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        forumId = intent.getStringExtra("forumId");
        noteId = intent.getStringExtra("noteId");
        // Later write or reply taps use the forumId and noteId set here, while the title bar still
        // shows the setup from setListeners.
        webView.x5WebView.loadUrl(url);
    }

    @Override
    protected void updateUI() {
        forumTitleBar.getLeft_button().setOnClickListener(this);
        forumTitleBar.getRight_button().setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        // The left button steps back through page history first, then closes.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                goBackOrFinish();
                break;
            case R.id.bar_right_btn:
                // The editor opens only when AppPreferences.isLogin() is true; otherwise
                // the login screen opens. The 0 passed to the toast is Toast.LENGTH_SHORT. New
                // post and reply differ only in the title extra.
                boolean isLogin = AppPreferences.isLogin();
                if (!isLogin) {
                    Toast.makeText(activity, "请先登录", 0).show();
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
                    Toast.makeText(activity, "请先登录", 0).show();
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
        if (webView.x5WebView.canGoBack()) {
            webView.x5WebView.goBack();
            return true;
        } else {
            finish();
            return false;
        }
    }
}
