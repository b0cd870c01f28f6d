/*
 * Login prompt row for the my-courses list: the constructor sizes the row from the screen width
 * and wires the button to record the click and open the login screen. bind and release have
 * nothing to do.
 */
package com.obdera.accmobile.coursenew.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.login.util.LoginHelper;

/**
 * 我的课程 立即登录 holder
 */
public class LoginHolder extends BaseHolder {
    private TextView loginButton;

    public LoginHolder(View itemView) {
        super(itemView);
        int width = ScreenUtils.getScreenWidth(itemView.getContext());
        // Multiplication runs first so the height keeps the 116:57 ratio. For width 1080:
        // 1080 * 57 / 116 = 530.
        int height = width * 57 / 116;
        // RecyclerView.LayoutParams replaces the inflated view's own params, so the row fills the
        // parent's width at the computed height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        loginButton = (TextView) itemView.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeTracker.trackEvent("点击-我的学习-立即登录");
                LoginHelper.openLoginAccount(itemView.getContext());
            }
        });
    }

    @Override
    public void bind(int position) {

    }

    @Override
    public void release() {

    }
}
