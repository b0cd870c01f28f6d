/*
 * Shows one downloaded handout file inside a TBSFileView. The title and filePath extras are read
 * in findViews, and the view is bound and the title bar set in setListeners. initExtra then
 * displays the file, so it relies on fileView having been bound first. An empty path or a missing
 * file ends the screen with a toast instead.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Context;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

/**
 * 功能:查看讲义页面
 */

public class CourseLookUpHandoutActivity extends BaseModelActivity {
    private TBSFileView fileView;
    private String filePath;
    private String title;

    @Override
    protected void init() {
        setContentView(R.layout.course_look_up_handout_activity);
    }

    @Override
    protected void findViews() {
        title = getIntent().getStringExtra("title");
        filePath = getIntent().getStringExtra("filePath");
    }

    @Override
    protected void setListeners() {
        fileView = (TBSFileView) findViewById(R.id.tbsFileView);
        // An empty or absent title falls back to the fixed handout label.
        if (!StringUtil.isEmpty(title)) {
            titleBar.getTitle_text().setText(title);
        } else {
            titleBar.getTitle_text().setText("讲义");
        }
    }

    @Override
    protected void updateUI() {
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        // The two failure cases show different toasts: one for an empty path and one for a path
        // whose file is not on disk.
        if (!StringUtil.isEmpty(filePath)) {
            File handout = new File(filePath);
            if (handout.exists()) {
                fileView.displayFile(handout);
            } else {
                ToastUtil.showToast((Context) CourseLookUpHandoutActivity.this, (CharSequence) "文件读取错误");
                finish();
            }
        } else {
            ToastUtil.showToast((Context) CourseLookUpHandoutActivity.this, (CharSequence) "本地文件路径错误");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fileView is only assigned in setListeners, so this release assumes that step ran before
        // the activity is destroyed.
        fileView.release();
    }
}
