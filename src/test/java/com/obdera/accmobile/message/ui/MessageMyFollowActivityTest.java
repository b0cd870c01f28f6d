package com.obdera.accmobile.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.message.ui.user.UserListFragment;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: my follows (my info → 关注) list the users I follow, and one can be unfollowed there. */
@RunWith(RobolectricTestRunner.class)
public class MessageMyFollowActivityTest {

    @Test
    public void followedUserIsListedAndCanBeUnfollowed() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        MessageMyFollowActivity<?> follows = Robolectric.buildActivity(MessageMyFollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageMyFollowActivity.class)).setup().get();

        // the second tab, 全部关注, lists the users I follow
        final ListView list = (ListView) followList(follows).getView().findViewById(R.id.lv_user_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("张老师", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        final TextView button = row.findViewById(R.id.tv_add_follow);
        assertEquals("已关注", button.getText().toString());

        // the button turns back to 关注 only once the server has taken the unfollow
        button.performClick();
        AccountTestSupport.waitFor(() -> "关注".equals(button.getText().toString()));
        assertTrue(ShadowToast.showedToast("取消关注成功"));
    }

    private static UserListFragment<?> followList(MessageMyFollowActivity<?> activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserListFragment && f.getArguments().getInt("type") == 1) {
                return (UserListFragment<?>) f;
            }
        }
        throw new AssertionError("no follow list");
    }
}
