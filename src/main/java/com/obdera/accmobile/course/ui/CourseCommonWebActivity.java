/*
 * A web screen that loads whatever URL and title the caller passes to start. onSetView reads both
 * from the intent, and webUrl and setTitle then return them to X5JSWebActivity. The page gets a JS
 * bridge named "JavaScriptInterface" that adds no methods of its own, and the title bar's close
 * button finishes the activity.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/**
 * 
 * 功    能： 课程通用web界面
 */

public class CourseCommonWebActivity extends X5JSWebActivity {

    /**
     * Null until onSetView reads the intent; webUrl returns it as it is.
     */
    public String url;

    /** 标题文本 */
    public String title;

    @Override
    public TitleBar createTitleBar() {
        WebTitleBar titleBar = new WebTitleBar(this);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return titleBar;
    }

    @Override
    protected void onSetView() {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, CourseCommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected String webUrl() {
        return url;
    }

    @Override
    protected String setTitle() {
        return title;
    }

    /**
     * js 接口名称
     */
    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    /**
     * 定义js接口的实现 h5定义接口后，Android定义方法内容及出入参数，h5在回调方法中 调用变量方法
     */
    @Override
    protected void setJSFunction() {
        // An empty subclass, so the page sees only what JsBridge itself exposes.
        jsInterface = new JsBridge(webView) {
        };
    }
}
