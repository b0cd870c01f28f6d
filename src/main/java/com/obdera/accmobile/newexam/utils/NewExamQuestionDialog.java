/*
 * Shows the question dialog layout as a plain activity with no title bar, error view or loading
 * view, since all three factories return null. setListeners looks up the views and updateUI
 * attaches the click handler, so updateUI must run after setListeners or submitButton is still
 * null. Tapping submit shows a toast and then closes the activity.
 */
package com.obdera.accmobile.newexam.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.ToastUtil;

public class NewExamQuestionDialog extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView submitButton;
    private ImageView backgroundImage;

    @Override
    protected void init() {
        // The layout is set in init, before setListeners looks up views in it.
        setContentView(R.layout.activity_new_exam_question_dialog);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
        titleText = (TextView) findViewById(R.id.tv_title_content);
        submitButton = (TextView) findViewById(R.id.tv_btn_submit);
        backgroundImage = (ImageView) findViewById(R.id.iv_content_info_bg);
    }

    @Override
    protected void updateUI() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void release() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_submit:
                // Shows the toast and then finishes, so the toast appears as the activity closes.
                ToastUtil.showToast(NewExamQuestionDialog.this, "我知道了");
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }
}
