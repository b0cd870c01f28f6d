/*
 * Opens the course-selection web page and chooses its URL from the launch extras. launch packs the
 * source, course IDs, major and subject into the intent, and createTitleBar reads them into
 * fields. buildUrl turns those fields into a RequestParams and a ShopUrlFactory URL, and onResume
 * reloads that URL each time the screen returns. The page's jumpCourseClass bridge call is only
 * logged.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class ChooseClassWebActivity extends X5JSWebActivity {

    private TitleBar titleBar;

    private String majorId = "";
    private String eduSubjectId;
    private String fromSource;
    private String courseIds;


    public static void launch(Context context, String from, String courseIDs, String majorId, String eduSubjectID) {
        Intent intent = new Intent(context, ChooseClassWebActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("courseIDs", courseIDs);
        intent.putExtra("majorId", majorId);
        intent.putExtra("eduSubjectID", eduSubjectID);
        context.startActivity(intent);
    }

    @Override
    protected void setJSFunction() {
        // The bridge exposes jumpCourseClass to the page; it logs the request string and does
        // nothing else.
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void jumpCourseClass(String request) {
                Logger.log("request", request);
            }
        };
    }

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.getTitle_text().setText("选课中心");
        // The extras are read here so the fields hold them before webUrl or onResume builds the
        // URL.
        fromSource = getIntent().getStringExtra("from");
        courseIds = getIntent().getStringExtra("courseIDs");
        majorId = getIntent().getStringExtra("majorId");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        return titleBar;
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);

    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        return buildUrl();
    }

    private String buildUrl() {
        RequestParams params;
        // Source "1" selects the second-level listing and adds majorId as courseEduID plus
        // eduSubjectID; for example, from="1" with majorId "12" sends courseEduID=12. Any other or
        // missing source uses the base listing without these parameters.
        if (!StringUtil.isEmpty(fromSource) && "1".equals(fromSource)) {
            params = OrderApiType.NEW_SELECT_CLASS_TUOZHAN_SECOND;
            params.addParam("courseEduID", majorId);
            params.addParam("eduSubjectID", eduSubjectId);
        } else {
            params = OrderApiType.NEW_SELECT_CLASS_TUOZHAN;
        }
        return ShopUrlFactory.getInstance().getUrl(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reloading on every resume rebuilds the URL from the current fields, so returning from
        // another screen shows fresh content.
        webView.loadUrl(buildUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }


}
