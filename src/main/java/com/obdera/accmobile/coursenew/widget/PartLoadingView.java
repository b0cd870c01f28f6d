/*
 * Shows an inline loading panel whose spinner animation starts as soon as the view is created,
 * with a caption the caller can set.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;

/**
 * 类描述:部分过程中的加载
 */

public class PartLoadingView extends FrameLayout {
    private TextView loadingText;
    private ImageView loadingIcon;

    public PartLoadingView(Context context) {
        super(context);
        initView();
    }

    public PartLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PartLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        View.inflate(getContext(), R.layout.course_new_part_loading, this);
        loadingText = (TextView) findViewById(R.id.phone_loading_textview);
        loadingIcon = (ImageView) findViewById(R.id.iv_refresh_circle);
        // Each constructor path reaches this once, so the animation starts during construction
        // without any further call from the owner.
        LoadingAnimator.startLoadingAnimation(getContext(), loadingIcon);
    }

    /**
     * Only changes the caption text; it does not touch the animation.
     */
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
