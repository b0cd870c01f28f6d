/*
 * Shows a web page for editing the selected cart items inside a title bar whose left and right
 * buttons both close it. The page calls back through the JsBridge method deleteCartCourseSuccess,
 * which stores the "combineCourse" value from its JSON argument as the selected IDs in
 * AppPreferences2.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车编辑网页
 */

public class EditorHasSelectedWebActivity extends X5JSWebActivity {

	private TitleBar titleBar;

	@Override protected String webUrl() {

		// The page URL comes from ShopUrlFactory for the HasSelectedEditor entry.
		OrderApiType couponApi = OrderApiType.HasSelectedEditor;
		return ShopUrlFactory.getInstance().getUrl(couponApi);
	}

	@Override
	protected void setJSFunction() {

		jsBridge = new JsBridge(webView) {
			@JavascriptInterface
			public void deleteCartCourseSuccess(String combineCourse) {

				try {
					// Expects a JSON string with a "combineCourse" key; a parse failure or a
					// missing key is only printed, so no IDs are stored and no toast appears.
					JSONObject jsonObject = new JSONObject(combineCourse);
					String selectIDs = jsonObject.getString("combineCourse");
					AppPreferences2.getInstance().setSelectIds(selectIDs);
					ToastUtil.showToast((Context) EditorHasSelectedWebActivity.this, (CharSequence) "删除成功");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

	}

	@Override protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override protected String setTitle() {

		return null;
	}

	@Override public BaseTitleBar createTitleBar() {

		titleBar = new TitleBar(this);
		titleBar.getTitle_text().setText("购物车");
		return titleBar;
	}

	@Override protected void onSetView() {
		// Uses the titleBar set in createTitleBar, so createTitleBar must have run first.
		titleBar.getRight_button().setText("完成");
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {

				EditorHasSelectedWebActivity.this.finish();

			}
		});
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {

				EditorHasSelectedWebActivity.this.finish();

			}
		});

	}

}
