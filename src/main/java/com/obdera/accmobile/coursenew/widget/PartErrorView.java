/*
 * Shows an inline error panel with a message, an optional icon and a retry button whose visibility
 * and click handler the caller controls separately. When the error is network related, showError
 * picks the icon from the current connectivity and replaces the caller's message if no network is
 * available.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.NetworkUtil;

/**
 * 类描述:部分错误的页面
 */

public class PartErrorView extends FrameLayout {
    private TextView messageText;
    private ImageView iconView;
    private TextView retryButton;

    public PartErrorView(Context context) {
        super(context);
        initView();
    }

    public PartErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PartErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        View.inflate(getContext(), R.layout.course_new_part_error, this);
        messageText = (TextView) findViewById(R.id.phone_loading_textview);
        iconView = (ImageView) findViewById(R.id.iv_refresh_logo);
        retryButton = (TextView) findViewById(R.id.btn_retry);
    }

    /**
     * 展示相关信息
     */
    public void showError(String msg, boolean networkError) {
        messageText.setText(msg);
        // For a network error the icon is chosen at call time: image_wnr when a network is
        // available, otherwise image_wwn plus a fixed no-network message that overwrites msg.
        // Other errors show text only.
        if (networkError) {
            iconView.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                iconView.setImageResource(R.drawable.image_wnr);
            } else {
                iconView.setImageResource(R.drawable.image_wwn);
                messageText.setText("网络异常，请检查网络");
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

    }

    public void setRetryVisible(boolean retry) {
        if (retry) {
            retryButton.setVisibility(VISIBLE);
        } else {
            retryButton.setVisibility(GONE);
        }

    }

    /**
     * Replaces any earlier listener on the retry button; passing null clears it.
     */
    public void setTvRetryClick(OnClickListener Click) {
        retryButton.setOnClickListener(Click);
    }
}
