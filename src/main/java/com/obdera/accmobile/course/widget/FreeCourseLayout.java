/*
 * Builds a white panel from a layout and sets the login strip's visibility from the saved login
 * state. It wires two buttons: one opens the login flow and the other opens
 * CourseFreeMainActivity. All three constructors call initView, so the child view fields are set
 * before either text setter can be called.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.common.AppUtil;

public class FreeCourseLayout extends FrameLayout {
    private TextView loginDisText;

    private RelativeLayout loginLayout;
    private TextView buyDisText;
    private TextView bookButton;
    private TextView courseCenterButton;

    public FreeCourseLayout(Context context) {
        super(context);
        initView();
    }

    public FreeCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FreeCourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // inflate attaches the layout as children of this FrameLayout, so the findViewById calls
        // below search those children. Each cast throws ClassCastException if the layout holds a
        // different view type for that id.
        inflate(getContext(), R.layout.course_new_login_view, this);
        setBackgroundResource(R.color.white);
        loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
        buyDisText = (TextView) findViewById(R.id.tv_course_dis);
        loginDisText = (TextView) findViewById(R.id.tv_login_dis);
        bookButton = (TextView) findViewById(R.id.tv_login);
        courseCenterButton = (TextView) findViewById(R.id.tv_buy);
        // Visibility is decided once, when the view is built. A later change to the login
        // preference is not shown until the view is created again.
        if (AppPreferences.isLogin()) {
            loginLayout.setVisibility(GONE);
        } else {
            loginLayout.setVisibility(VISIBLE);
        }


        // The view held in bookButton (tv_login) opens the login flow through AppUtil, not a book
        // page.
        bookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.gotoLogin(getContext());
            }
        });
        // The view held in courseCenterButton (tv_buy) starts CourseFreeMainActivity with a fixed
        // title string under the extra key "title", using this view's own context.
        courseCenterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CourseFreeMainActivity.class);
                intent.putExtra("title", "选课中心");
                getContext().startActivity(intent);
            }
        });


    }

    /**
     * Replaces the text of tv_login_dis. Because initView runs in every constructor, the field is
     * already set when this is called.
     */
    public void setLoginDis(String content) {
        loginDisText.setText(content);
    }

    /**
     * Replaces the text of tv_course_dis, the label found as buyDisText.
     */
    public void setBuyDis(String content) {
        buyDisText.setText(content);
    }
}
