/*
 * Screen shown after a third-party authorization succeeds, where the user binds that login to an
 * account through two fixed tabs: one for users without an account and one for users who already
 * have a student code. The launch helper passes the union id and login type as extras, and
 * findViews reads the union id back. setListeners looks up the indicator, pager and tip text,
 * fills the tip, then builds the tabs. IndicatorViewHelper ties the tab strip to a pager that
 * cannot be swiped, and TabAdapter returns the two bind views as page content. The title bar's
 * back button leaves through finishWithResult.
 */
package com.obdera.accmobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.login.ui.view.BindAccountView;
import com.obdera.accmobile.login.ui.view.BindPlateView;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBar;
import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBarStyle;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.log.Logger;

/**
 *  登录绑定页面
 */
public class LoginBindingActivity extends LoginBaseActivity implements View.OnClickListener{
    private static String TAG = LoginBindingActivity.class.getSimpleName();
    private BindPlateView newUserView;//新用户
    private BindAccountView existingUserView;//已有用户

    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;
    private IndicatorViewHelper indicatorHelper;
    /**
     * Tab labels. Their order must match getContentView, where index 0 maps to the new-user view
     * and any other index maps to the existing-user view.
     */
    private String[] tabTitles = {"未注册用户", "已有学员代码"};
    private String unionId;

    private TextView tipText;

    /**
     * 入口
     */
    public static void launch(Context context, String unionId, int loginType) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, LoginBindingActivity.class);
            intent.putExtra("unionID", unionId);
            intent.putExtra("login", loginType);
            context.startActivity(intent);
        } else {
            Logger.info("accmobile_log", TAG + "start: context类型错误");
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.login_activity_login_binding);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // setupIndicator passes this value to both bind views, so it has to be set before those
        // views are built.
        unionId = getIntent().getStringExtra("unionID");
    }

    @Override
    protected void setListeners() {
        indicatorView = (FixedIndicatorView) findViewById(R.id.fi_binding_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_binding_viewPager);
        tipText = (TextView) findViewById(R.id.tv_binding_tip);

        updateTipText();

        setupIndicator();
    }

    /**
     * 设置选项卡
     */
    private void setupIndicator() {

        indicatorHelper = new IndicatorViewHelper(indicatorView, viewPager);
        // 滚动条
        indicatorHelper.setScrollBar(new IndicatorScrollBar(this, getResources().getColor(R.color.main_color),
                0, IndicatorScrollBarStyle.Mode.CENTENT_BACKGROUND));

        // 选项卡滚动监听
        indicatorView.setOnTransitionListener(new IndicatorTransitionListener().setColor(
                getResources().getColor(R.color.main_bg_white_color),
                getResources().getColor(R.color.main_color)));

        // Swiping is turned off, so pages change only through the tab strip. The offscreen limit
        // of 3 is larger than the two pages, so both pages stay attached once they are built.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(3);

        indicatorHelper.setAdapter(new TabAdapter());

        // Both views get the base class's callback along with the login type and union id, so
        // whichever tab the user completes reports back the same way.
        newUserView = new BindPlateView(this, loginCallback, loginType, unionId);// 未注册用户
        existingUserView = new BindAccountView(this, loginCallback, loginType, unionId);// 已有学员代码
    }


    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    protected void initExtra() {
        // The title is built from the school name held in AppPreferences2 at the moment this runs.
        titleBar.getTitle_text().setText("绑定" + AppPreferences2.getInstance().getSchoolName() + "账号");
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-password id is handled. Clicks from any other view fall through and do
        // nothing.
        int id = v.getId();
        switch (id) {
            case R.id.tv_login_getpsw:
                goToResetPassword();
                break;
        }
    }

    private void goToResetPassword() {
        Intent intent = new Intent(activity, LoginRestPswActivity.class);
        startActivity(intent);
    }


    /**
     * Types 1, 2 and 3 hide the error view and show the matching success tip. Any other value, for
     * example 0, shows the error view with its retry button hidden, and the tip text is left
     * unchanged.
     */
    private void updateTipText() {
        switch (loginType) {
            // QQ授权
            case 1:
                hideErrorView();
                tipText.setText("授权成功，绑定后下次可使用QQ直接登录");
                break;
            // 微信授权
            case 2:
                hideErrorView();
                tipText.setText("授权成功，绑定后下次可使用微信直接登录");
                break;
            // 新浪微博授权
            case 3:
                hideErrorView();
                tipText.setText("授权成功，绑定后下次可使用新浪微博直接登录");
                break;
            default:
                showErrorView();
                errorView.setErrorText("注册异常");
                errorView.setRetryVisible(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The existing-user view is unregistered from its bus before super.onDestroy. The null
        // check covers a destroy that happens before setupIndicator has run.
        if (existingUserView != null) {
            existingUserView.unregisterBus();
        }
        super.onDestroy();
    }

    /**
     * 选项卡适配器
     */
    private class TabAdapter extends IndicatorViewHelper.Adapter {

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and inflates the tab layout only when it is
            // null, then sets the label for this position.
            TextView textView = (TextView) convertView;
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(
                        R.layout.course_detail_tab_text, parent, false);
            }
            textView.setText(tabTitles[position]);
            return textView;
        }

        @Override
        public View getContentView(int position, View convertView, ViewGroup parent) {
            // Returns the views built in setupIndicator instead of inflating new ones, so each tab
            // keeps its state for as long as the activity lives.
            return position == 0 ? newUserView : existingUserView;
        }
    }
}
