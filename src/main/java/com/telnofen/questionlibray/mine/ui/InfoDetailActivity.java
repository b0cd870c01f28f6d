/*
 * Shows a single read-only text, passed in the launch intent, under the title 个人简介, with a back
 * button that closes the screen.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.BaseModelActivity;

public class InfoDetailActivity extends BaseModelActivity{
    private static String TAG = InfoDetailActivity.class.getSimpleName().toString();
    private String info;
    private TextView infoView;
    public static void start(Context context, String info) {
        // Empty or null text launches nothing and is only logged.
        if(!StringUtil.isNotEmpty(info)){
            Logger.info("faq", TAG + "start: 参数null");
            return;
        }
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        setContentView(QuestionResources.LayoutIds.mine_activity_info_detail_layout);
        // The back button and title are wired in init, right after the layout is set.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getTitle_text().setText("个人简介");

    }

    @Override
    protected void findViews() {
        info = getIntent().getStringExtra("info");
    }

    @Override
    protected void setListeners() {
        infoView = (TextView) findViewById(QuestionResources.IdRes.tv_info);
        // The text is applied only when non-empty; otherwise the layout's default stays.
        if(StringUtil.isNotEmpty(info)) infoView.setText(info);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }
}
