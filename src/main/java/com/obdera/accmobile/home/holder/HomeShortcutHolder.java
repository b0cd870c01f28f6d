/*
 * Shows three fixed shortcut tiles on the home card, a task page, the daily practice and sign-in,
 * and routes their taps in onClick. The constructor registers this holder as the click listener of
 * all three layouts, and bind changes nothing since the tiles do not depend on the item.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.app.session.AppPreferences;

public class HomeShortcutHolder extends BaseHomeViewHolder implements
        View.OnClickListener {
    private RelativeLayout dayTestLayout;
    private Context context;

    public HomeShortcutHolder(View view, Context context) {
        super(view);

        this.context = context;

        dayTestLayout = (RelativeLayout) view
                .findViewById(R.id.rl_daytest_layout);
        dayTestLayout.setOnClickListener(this);
        view.findViewById(R.id.rl_task_layout).setOnClickListener(this);
        view.findViewById(R.id.rl_sign_layout).setOnClickListener(this);
    }

    @Override
    public void bind(int position, HomeItem item) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_task_layout:
                // The task tile opens a fixed H5 address titled "指导老师" and sends no tracking
                // event, unlike the other two tiles.
                PubH5DetailAcitivty.launch(context, "http://m.school.example/zhuanti/2017shuangdan/ch1804163110.shtml", "指导老师", false);
                break;
            case R.id.rl_daytest_layout:
                ZhuGeTracker.trackEventWithProperty("点击-首页-每日推荐-任务", "任务名称", "每日一练");

                //每日一练
                Intent intent = new Intent(context,
                        DayTestMainActivity.class);
                // Passes from as the string "0", while openIfLoggedIn passes
                // "homeRecommentFragment" under the same key.
                intent.putExtra("from", "0");
                context.startActivity(intent);
                break;
            case R.id.rl_sign_layout:
                // Tracking runs before the login check, so a tap is recorded even when the login
                // screen opens instead.
                ZhuGeTracker.trackEventWithProperty("点击-首页-每日推荐-任务", "任务名称", "签到");

                //签到
                openIfLoggedIn(SignInActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Opens target only when AppPreferences.isLogin() is true. Otherwise the login
     * screen opens and target is not started.
     */
    private void openIfLoggedIn(Class target) {
        if (AppPreferences.isLogin()) {
            Intent intent = new Intent(context, target);
            intent.putExtra("from", "homeRecommentFragment");
            context.startActivity(intent);
        } else {
            LoginHelper.openLoginAccount(context);
        }
    }
}
