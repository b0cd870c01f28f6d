/*
 * Hosts a web page at the ShopUrlFactory URL for OrderApiType.HasSelectedEditor and returns
 * "JavaScriptInterface" as the bridge name for its JS bridge. When the page reports deleted
 * courses, the bridge strips their ids from the comma-separated selection kept in AppPreferences2
 * and writes back the rest. Both title bar buttons just close the screen.
 */
package com.obdera.accmobile.shopping.activities;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMainWebActivity extends X5JSWebActivity {

    /**
     * Kept from createTitleBar so that setupTitleBarListeners can reach its buttons.
     */
    private TitleBar titleBar;

    @Override
    protected void setJSFunction() {

        addJsBridge(); //js回调，来进行数据刷新

    }

    @Override
    public BaseTitleBar createTitleBar() {
        TitleBar title1 = new TitleBar(this);
        titleBar = title1;
        return title1;
    }


    @Override
    protected void onSetView() {
        initWebConfig();
        setupTitleBarListeners();
    }

    @Override
    protected String setTitle() {
        return null;
    }


    private void initWebConfig() {

    }

    /**
     * titleBar的监听
     */
    private void setupTitleBarListeners() {
        // The right button is blanked and given the back-arrow selector, and like the left one it
        // only closes the screen.
        titleBar.getRight_button().setText("");
        titleBar.getRight_button().setBackgroundResource(R.drawable.navigationbar_back_selector);

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void addJsBridge() {
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void deleteCartCourseSuccess(String data) {

                try {

                    JSONObject content = new JSONObject(data);
                    String courseId = content.getString("deleCourseIDS");
                    String oldSelectIds = AppPreferences2.getInstance().getSelectIds();


                    if (StringUtil.isNotEmpty(courseId)) {
                        if (courseId.contains(",")) {
                            String[] couId = courseId.split(",");
                            if (couId.length > 0) {
                                for (int i = 0; i < couId.length; i++) {
                                    // contains is a substring test, but the replace matches only a
                                    // whole entry, so a partial hit changes nothing.
                                    if (oldSelectIds.contains(couId[i])) {
                                        // Each id is removed as a whole comma-separated entry. This
                                        // leaves empty slots that the loop below drops.
                                        oldSelectIds = ("," + oldSelectIds + ",").replace("," + couId[i] + ",", ",");
                                    }
                                }
                            }
                        } else {
                            // Example: stored "3,5,7" and id "5" give ",3,7,", which the loop
                            // below turns into "3,7".
                            oldSelectIds = ("," + oldSelectIds + ",").replace("," + courseId + ",", ",");
                        }
                        String[] oldSelectId = oldSelectIds.split(",");
                        String temSelectId = "";
                        // Rejoins the non-empty pieces with single commas, so for example ",,3,,"
                        // ends as "3".
                        for (int i = 0; i < oldSelectId.length; i++) {
                            if (StringUtil.isNotEmpty(oldSelectId[i])) {
                                if (temSelectId.isEmpty()) {
                                    temSelectId = oldSelectId[i];
                                } else {
                                    temSelectId += "," + oldSelectId[i];
                                }
                            }
                        }

                        AppPreferences2.getInstance().setSelectIds(temSelectId);
                    }

                    ToastUtil.showToast(ChatMainWebActivity.this, "删除成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
    }

    @Override
    protected String webUrl() {
        return ShopUrlFactory.getInstance().getUrl(OrderApiType.HasSelectedEditor);
    }


    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }
}
