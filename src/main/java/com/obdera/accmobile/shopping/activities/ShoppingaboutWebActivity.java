/*
 * Shows a web page from the "url" extra with an optional title-bar button for calling customer
 * service; ShoppingMainWebActivity opens it with isComPare set to "1" for class comparison. The
 * X5JSWebActivity base reads the address, bridge name and bridge object from webUrl, jsFunction
 * and setJSFunction. onSetView shows the phone button only when the flag equals "1" and hides it
 * otherwise.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.personal.view.CallConfirmDialog;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class ShoppingaboutWebActivity extends X5JSWebActivity {
    String pageUrl = "";

    String compareFlag = "";
    private IconTitleBar titleBar;

    @Override
    public TitleBar createTitleBar() {
        // Kept in a field because onSetView needs its right button, so the title bar must exist
        // before onSetView runs.
        titleBar = new IconTitleBar(this);
        return titleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setJSFunction() {
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String className) {

            }

        };
    }

    @Override
    protected void onSetView() {
        compareFlag = getIntent().getStringExtra("isComPare");
        // A null, empty or any other flag value hides the right button.
        if (compareFlag != null && compareFlag.length() != 0) {
            if ("1".equals(compareFlag)) {
                titleBar.getRight_button().setVisibility(View.VISIBLE);
                try {
                    // If the drawable cannot be set the error is printed, and the button still
                    // stays visible and gets its listener.
                    titleBar.getRight_button().setBackground(ContextCompat.getDrawable(ShoppingaboutWebActivity.this, R.drawable.navigationbar_phone_selector));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The dialog asks for confirmation first; only confirming dismisses it and
                        // places the call.
                        final CallConfirmDialog dialog = new CallConfirmDialog(ShoppingaboutWebActivity.this);
                        dialog.show();
                        final CallConfirmDialog.CallDialogViews views = dialog.getViews();
                        views.messageView.setText("咨询网校客服，拨打"
                                + getResources().getString(R.string.customer_phone_num2));
                        views.confirmView.setText("确定");
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // 拨打电话
                                Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                                phoneIntent.setData(Uri
                                        .parse("tel:"
                                                + getResources().getString(
                                                        R.string.customer_phone_num2)));

                                startActivity(phoneIntent);
                            }
                        });

                    }
                });
            } else {
                titleBar.getRight_button().setVisibility(View.GONE);
            }
        } else {
            titleBar.getRight_button().setVisibility(View.GONE);
        }

    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // Returns null when the intent has no "url" extra.
        pageUrl = getIntent().getStringExtra("url");
        return pageUrl;
    }

    @Override
    protected String jsFunction() {
        // Must match the object name the page's scripts call.
        return "JavaScriptInterface";
    }


}
