/*
 * Fills its parent with a white panel that shows a message and one action button for when course
 * content can't be shown. showNotEnrolled and showSelectCourse set the texts and the
 * selectCourseMode flag. The single click listener reads that flag to pick the action: in select
 * mode it posts a tab_course event on the default EventBus; otherwise it records a ZhuGeTracker
 * event and asks a hosting MainActivity to switch to index 1.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.framework.util.ClickUtil;

import org.simple.eventbus.EventBus;

/**
 * 类描述：展示课程的错误页面
 */

public class CourseErrorView extends FrameLayout {
    private TextView buyButton;
    private TextView courseDisText;
    /**
     * Set by showSelectCourse, and cleared by showNotEnrolled or by any click in select mode, so
     * the button's action follows the last show call until the button is tapped.
     */
    private boolean selectCourseMode;
    private Context context;

    public CourseErrorView(Context context) {
        super(context);
        initView(context);
    }

    public CourseErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        this.context = context;
        View.inflate(getContext(), R.layout.course_new_login_view, this);
        setBackgroundResource(R.color.white);
        // Match-parent params let the panel cover its container even when it is created in code
        // without layout params; a parent that adds it with its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buyButton = (TextView) findViewById(R.id.tv_buy);
        courseDisText = (TextView) findViewById(R.id.tv_course_dis);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCourseMode) {
                    // A fast repeat tap skips the post, but the flag below is still cleared, so
                    // the next tap takes the MainActivity branch unless showSelectCourse runs
                    // again.
                    if (!ClickUtil.isFastClick()) {
                        EventBus.getDefault().post(0, "tab_course");
                    }
                    selectCourseMode = false;
                } else {
                    ZhuGeTracker.trackEvent("点击-我的学习-我的课程-开始选课");
                    Context context = CourseErrorView.this.getContext();
                    // The index switch only happens when the view lives inside MainActivity; in
                    // any other host the tap only records the tracking event.
                    if (context != null && context instanceof MainActivity) {
                        ((MainActivity) context).setIndex(1);
                    }

                }

            }
        });
    }

    /**
     * 展示未报名的情况
     */
    public void showNotEnrolled() {
        if (buyButton != null && courseDisText != null) {
            selectCourseMode = false;
            buyButton.setVisibility(VISIBLE);
            AppUtil.setTextDrawable(context, R.drawable.public_btn_ksxk_n, 1, buyButton);
            buyButton.setText("开始选课");
            courseDisText.setText("暂未报名或者课程已过期");
        }
    }

    /**
     * 展示选课的情况
     */
    public void showSelectCourse(String button, String desc, boolean needBuy) {
        if (buyButton != null && courseDisText != null) {
            if (needBuy) {
                buyButton.setVisibility(VISIBLE);
            } else {
                buyButton.setVisibility(GONE);
            }
            selectCourseMode = true;
            AppUtil.setTextDrawable(context, R.drawable.public_btn_ksxk_n, 5, buyButton);
            buyButton.setText(button);
            courseDisText.setText(desc);
        }
    }
}
