/*
 * Shows the web page named by the "url" extra inside the JS-enabled web activity base class, with
 * a share button on the title bar. onSetView reads the extras and webUrl hands the URL to the base
 * class. The title comes from the "title" extra, or from the app's label when that is empty. A tap
 * on share builds a NewsItem from the title, URL and "shareContent" extra.
 */
package com.obdera.accmobile.home.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/**
 * 名师名课
 *
 */
public class FamousTeacherDetailActivity extends X5JSWebActivity implements View.OnClickListener{

	private String title, shareContent;
	private String url;

	@Override
	public TitleBar createTitleBar() {
		return new com.obdera.accmobile.app.ui.widget.TitleBar(this);
	}

	@Override
	protected void onSetView() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            titleBar.getTitle_text().setText(title);
        } else {
            titleBar.getTitle_text().setText(getAppName());
        }
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setText("分享");
        titleBar.getRight_button().setOnClickListener(this);
        
        //设置要分享的内容
        shareContent = getIntent().getStringExtra("shareContent");
	}
	
	@Override
	protected String webUrl() {
		return url;
	}

	@Override
	protected String setTitle() {
		return null;
	}

	/**
	 * Reads the application label through PackageManager for this package. It is used only as the
	 * fallback title.
	 */
	public String getAppName() {
		PackageManager pm = null;
		ApplicationInfo aInfo = null;
		try {
			pm = getApplicationContext().getPackageManager();
			aInfo = pm.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) pm.getApplicationLabel(aInfo);
	}
	
    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // An empty anonymous JsBridge subclass bound to webView. The base class gets the interface
        // name from jsFunction.
        jsBridge = new JsBridge(webView) {
        };
    }

	/**
	 * The only view with this listener is the right button, so every call shares the page.
	 * "share_web" is passed to ShareUtils, and the web view's share flag is set only when webView
	 * exists.
	 */
	@Override
	public void onClick(View v) {
        NewsItem item = new NewsItem();
        item.setContent(shareContent);
        item.setTitle(title);

        item.setUrl(url);
        ShareUtils.showSharePopup(this, item, "share_web");
        if (webView != null) {
            webView.setShareFlag(true);
        }
	}
}
