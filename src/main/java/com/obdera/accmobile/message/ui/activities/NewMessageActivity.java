/*
 * Hosts the message screen: a pull-to-refresh scroll view with an ImMessageFragment placed in
 * fl_massage_view, opened through start. The activity registers with EventBus when its content
 * view is set and unregisters in onDestroy. Pulling to refresh posts a NewMessageEvent tagged
 * "NewMessage_refresh" and ends the refresh animation at once.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.jpush.ImLoginHelper;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.helper.NewMessageEvent;
import com.obdera.accmobile.message.ui.user.ImMessageFragment;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.simple.eventbus.EventBus;

public class NewMessageActivity extends BaseModelFragmentActivity {


    private PullToRefreshScrollView scrollView;
    /**
     * Assigned in createTitleBar and used in findViews, so createTitleBar must run before
     * findViews.
     */
    private TitleBar titleBar;

    public static void start(Context context){
        // Until a user signs in, the login screen opens instead of messages.
        if (!AppPreferences.isLogin()) {
            LoginHelper.openLoginAccount(context);
        }else{
            Intent intent = new Intent(context,NewMessageActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_new_message);
        // This registration is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        titleBar.setTitle("消息");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollView);

    }

    @Override
    protected void setListeners() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                NewMessageEvent event = new NewMessageEvent();
                // Only subscribers registered for the "NewMessage_refresh" tag receive this event.
                EventBus.getDefault().post(event, "NewMessage_refresh");
                // The IM refresh runs only once a user is signed in; otherwise only the event is
                // posted.
                if (AppPreferences.isLogin()){
                    ImLoginHelper imHelper = new ImLoginHelper();
                    imHelper.refresh();
                }
                // Called right away, so the indicator closes without waiting for any reload
                // triggered above.
                scrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void updateUI() {
        // replace swaps out any fragment already in the container instead of stacking another.
        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_massage_view, new ImMessageFragment()).commitAllowingStateLoss();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
