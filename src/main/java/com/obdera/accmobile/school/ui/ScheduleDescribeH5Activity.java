/*
 * Shows a web page inside the X5 web view that X5JSWebActivity supplies, and shapes the title bar
 * around it; the page address comes from the "describeUrl" intent extra. The title bar's left
 * button walks back through web history before closing the screen, while its close button leaves
 * at once. The page title and load progress reach the title bar and progress bar through a
 * WebChromeClient.
 */
package com.obdera.accmobile.school.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ScheduleDescribeH5Activity extends X5JSWebActivity {
	@Override
	protected void setJSFunction() {
		this.jsBridge = new JsBridge(this.webView) {
			@Override
			public int hashCode() {
				return super.hashCode();
			}
		};
	}

	/**
	 * 设置标题栏
	 */
	@Override
	public TitleBar createTitleBar() {
		WebTitleBar titleBar = new WebTitleBar(this);
		titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getRight_button().setVisibility(View.GONE);
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
		return titleBar;
	}
	/**
	 * Steps back one page when the web view has history, and closes the activity only from the
	 * first page.
	 */
	private void goBackOrFinish(){
        if(this.webView.canGoBack()){
            this.webView.goBack();
        }else{
            finish();
        }
    }

	@Override
	protected void onSetView() {
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView webView, String title) {
				// Titles longer than 16 characters are cut. A 20-character title shows its first
				// 16 characters plus "...", while a title of exactly 16 shows whole. An empty or
				// null title falls back to "问卷".
				if (title != null && title.length() > 16) {
					if (ScheduleDescribeH5Activity.this.titleBar != null)
						ScheduleDescribeH5Activity.this.titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
				} else if (!TextUtils.isEmpty(title))
					ScheduleDescribeH5Activity.this.titleBar.getTitle_text().setText(title);
				else
					ScheduleDescribeH5Activity.this.titleBar.getTitle_text().setText("问卷");
			}

			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				ScheduleDescribeH5Activity.this.progressBar.setProgress(newProgress);
				// 加载进度
				if (ScheduleDescribeH5Activity.this.progressBar != null && newProgress != 100) {
					ScheduleDescribeH5Activity.this.progressBar.setVisibility(View.VISIBLE);
				} else if (ScheduleDescribeH5Activity.this.progressBar != null) {
					ScheduleDescribeH5Activity.this.progressBar.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	protected String setTitle() {
		return "问卷";
	}

	@Override
	protected String webUrl() {
		// Returns null if the launching intent carried no "describeUrl" extra.
		return getIntent().getStringExtra("describeUrl");
	}

	@Override
	protected String jsFunction() {
		// This is the same name SchoolActivity passes to addJavascriptInterface for its own
		// bridge.
		return "JavaScriptInterface";
	}

}
