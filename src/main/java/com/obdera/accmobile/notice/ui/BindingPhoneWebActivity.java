/*
 * Web screen that loads the member-service phone-binding page for the signed-in user. It closes
 * itself when the page reports success through the JavaScript bridge. The title bar built in
 * createTitleBar supplies the heading and the back button, which is why setTitle returns null.
 */
package com.obdera.accmobile.notice.ui;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class BindingPhoneWebActivity extends X5JSWebActivity {
	private TitleBar titleBar;
	private String bindPath = "/mobilewap/wap/bangding/bindMobile.shtm?uid=";

	@Override
	protected void setJSFunction() {
		// The page calls bindMobilePhoneSucess through this bridge, which shows a success toast
		// and finishes the activity.
		jsBridge = new JsBridge(webView) {
			@JavascriptInterface
			public void bindMobilePhoneSucess() {
				Toast.makeText(BindingPhoneWebActivity.this, "关联成功！", Toast.LENGTH_SHORT).show();
				BindingPhoneWebActivity.this.finish();
			}
		};
	}

	@Override
	public BaseTitleBar createTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.getTitle_text().setText("绑定手机");
		return titleBar;
	}

	@Override
	protected void onSetView() {
		// titleBar is assigned only in createTitleBar, so this relies on that method having run
		// first.
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected String webUrl() {
		// The URL is the configured memberapi base plus bindPath, with the signed-in user's id as the uid
		// value, e.g. "<memberapi>/mobilewap/wap/bangding/bindMobile.shtm?uid=<uid>".
		return ConfigManager.getInstance().getProperty("memberapi") + bindPath + AppPreferences.getUid();
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	
}
