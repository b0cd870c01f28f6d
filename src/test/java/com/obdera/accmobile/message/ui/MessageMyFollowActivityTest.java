package com.obdera.accmobile.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.entity.FollowFan;
import com.obdera.accmobile.message.ui.user.UserListFragment;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: my follows (my info → 关注) list the users I follow, and one can be unfollowed there; a recommended user can be followed. */
@RunWith(RobolectricTestRunner.class)
public class MessageMyFollowActivityTest {

    /** Puts the stand-in's follows back after each test. */
    @Rule
    public final SeedRestore seed = new SeedRestore("personal");

    /** student1's 全部关注 (the second tab), once it lists the users he follows. */
    private static MessageMyFollowActivity<?> openMyFollows() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        MessageMyFollowActivity<?> follows = Robolectric.buildActivity(MessageMyFollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageMyFollowActivity.class)).setup().get();
        final ListView list = (ListView) userList(follows, 1).getView().findViewById(R.id.lv_user_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return follows;
    }

    @Test
    public void followedUserIsListedAndCanBeUnfollowed() throws Exception {
        MessageMyFollowActivity<?> follows = openMyFollows();
        ListView list = (ListView) userList(follows, 1).getView().findViewById(R.id.lv_user_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("张老师", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        final TextView button = row.findViewById(R.id.tv_add_follow);
        assertEquals("已关注", button.getText().toString());

        // the button turns back to 关注 only once the server has taken the unfollow
        button.performClick();
        AccountTestSupport.waitFor(() -> "关注".equals(button.getText().toString()));
        assertTrue(ShadowToast.showedToast("取消关注成功"));
    }

    @Test
    public void aRowReboundToAnotherFollowedUserShowsHimFollowed() throws Exception {
        StubServer.start().seed("personal").getAsJsonObject().getAsJsonObject("follows").getAsJsonArray("100001").add("2002");
        MessageMyFollowActivity<?> follows = openMyFollows();
        ListView list = (ListView) userList(follows, 1).getView().findViewById(R.id.lv_user_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        final TextView button = row.findViewById(R.id.tv_add_follow);
        button.performClick();
        AccountTestSupport.waitFor(() -> "关注".equals(button.getText().toString()));

        // scrolled: the same row view now shows 李同学, whom student1 still follows
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
        assertEquals("李同学", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("已关注", button.getText().toString());
    }

    @Test
    public void aFollowedUsersPageIsHisAndCountsMeAmongHisFans() throws Exception {
        MessageMyFollowActivity<?> follows = openMyFollows();
        ListView list = (ListView) userList(follows, 1).getView().findViewById(R.id.lv_user_list);
        // 张老师's picture on 全部关注 opens his page: student1, who follows him, is one of his fans
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_photo).performClick();
        MyInfoMainActivity page = Robolectric.buildActivity(MyInfoMainActivity.class,
                org.robolectric.Shadows.shadowOf(follows).getNextStartedActivity()).setup().get();
        final TextView fans = page.findViewById(R.id.fans_tv);
        // the layout's word 粉丝 until the page's counts come
        AccountTestSupport.waitFor(() -> fans.getText().toString().matches("粉丝\\s+\\d+"));
        assertEquals("粉丝  1", fans.getText().toString());
        // the page is named after him (his full name), not after student1 who opened it
        assertEquals("张晓", ((TextView) page.findViewById(R.id.user_name_tv)).getText().toString());
        // and its 资料 tab gives his nickname, not student1's
        final TextView nickname = page.findViewById(R.id.nickname_tv);
        AccountTestSupport.waitFor(() -> nickname.getText().length() > 0);
        assertEquals("张老师", nickname.getText().toString());
    }

    @Test
    public void anotherMembersFansListOffersNoFollowButton() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        // 张老师's page (as a member's picture opens it) → his 粉丝: student1, his fan, is listed without a 关注 to tap
        MyInfoMainActivity page = Robolectric.buildActivity(MyInfoMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyInfoMainActivity.class).putExtra("uid", "2001")).setup().get();
        AccountTestSupport.pause();
        page.findViewById(R.id.fans_tv).performClick();
        MessageUserFollowAndFansActivity<?> fans = Robolectric.buildActivity(MessageUserFollowAndFansActivity.class,
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) fans.findViewById(R.id.lv_user_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("student1", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_add_follow).getVisibility());
    }

    @Test
    public void aRecommendedUserCanBeFollowed() throws Exception {
        JsonObject personal = StubServer.start().seed("personal").getAsJsonObject();
        AccountTestSupport.logIn();
        MessageMyFollowActivity<?> follows = Robolectric.buildActivity(MessageMyFollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageMyFollowActivity.class)).setup().get();

        // the first tab, 推荐, offers users to follow: their button reads 关注, the text the tap acts on
        final ListView list = (ListView) userList(follows, 0).getView().findViewById(R.id.lv_user_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // none I follow already (张老师, whom the second tab lists as 已关注)
        int position = list.getHeaderViewsCount();
        for (int i = position; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            assertFalse(followed(personal, (FollowFan) list.getAdapter().getItem(i)));
        }
        FollowFan user = (FollowFan) list.getAdapter().getItem(position);
        View row = list.getAdapter().getView(position, null, list);
        final TextView button = row.findViewById(R.id.tv_add_follow);
        assertEquals("关注", button.getText().toString());

        button.performClick();
        AccountTestSupport.waitFor(() -> "已关注".equals(button.getText().toString()));
        assertTrue(ShadowToast.showedToast("关注成功"));
        assertTrue("the server keeps the follow", followed(personal, user));
    }

    @Test
    public void aRecommendedRowReboundAfterAFollowOffersToFollowTheNextUser() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        MessageMyFollowActivity<?> follows = Robolectric.buildActivity(MessageMyFollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageMyFollowActivity.class)).setup().get();
        final ListView list = (ListView) userList(follows, 0).getView().findViewById(R.id.lv_user_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        final TextView button = row.findViewById(R.id.tv_add_follow);
        button.performClick();
        AccountTestSupport.waitFor(() -> "已关注".equals(button.getText().toString()));

        // scrolled: the same row view now shows the next recommended user, whom student1 does not follow
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
        assertEquals("关注", button.getText().toString());
    }

    @Test
    public void aFanNotFollowedBackOffersToFollow() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        MessageUserFollowAndFansActivity<?> fans = Robolectric.buildActivity(MessageUserFollowAndFansActivity.class,
                MessageUserFollowAndFansActivity.createIntent(RuntimeEnvironment.getApplication(),
                        com.obdera.accmobile.app.session.AppPreferences.getUid(), 1)).setup().get();
        final ListView list = (ListView) fans.findViewById(R.id.lv_user_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // 李同学 follows student1, who does not follow him: 关注, not 互相关注
        assertEquals("李同学", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("关注", ((TextView) row.findViewById(R.id.tv_add_follow)).getText().toString());
    }

    @Test
    public void aMemberFollowedFromHisPageListsHisNewFan() throws Exception {
        StubServer.start();
        // whoever an earlier case signed in logs out first, as 设置 → 退出登录 does
        LoginHelper.logout();
        AccountTestSupport.logIn("lisi");
        // lisi on student1's page taps + 关注
        MyInfoMainActivity page = Robolectric.buildActivity(MyInfoMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyInfoMainActivity.class).putExtra("uid", "100001")).setup().get();
        final TextView follow = page.findViewById(R.id.add_tv);
        // the layout reads + 关注 at once: tap only when the page's own follow check has answered (it is off the
        // queue), or its late + 关注 could come after the tap's 已关注
        AccountTestSupport.waitFor(() -> !queued("/MESSAGE_CHECK_IS_FOLLOW"));
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        AccountTestSupport.waitFor(() -> "已关注".equals(follow.getText().toString()));

        // student1's fans list names lisi beside 李同学
        MessageUserFollowAndFansActivity<?> fans = Robolectric.buildActivity(MessageUserFollowAndFansActivity.class,
                MessageUserFollowAndFansActivity.createIntent(RuntimeEnvironment.getApplication(), "100001", 1)).setup().get();
        final ListView list = (ListView) fans.findViewById(R.id.lv_user_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((FollowFan) list.getAdapter().getItem(i)).getMemberUserName());
        }
        assertEquals("[李同学, lisi]", names.toString());
    }

    private static boolean followed(JsonObject personal, FollowFan user) {
        boolean kept = false;
        for (java.util.Map.Entry<String, JsonElement> follows : personal.getAsJsonObject("follows").entrySet()) {
            kept |= follows.getValue().getAsJsonArray().contains(new JsonPrimitive(user.getMemberUserId()));
        }
        return kept;
    }

    /** Whether a request to this path is still on the app's request queue (its answer not yet handed to the app). */
    private static boolean queued(String path) {
        boolean[] found = {false};
        BaseVolleyApplication.getRequestQueue().cancelAll(r -> {
            found[0] |= r.getUrl().contains(path);
            return false;
        });
        return found[0];
    }

    private static UserListFragment<?> userList(MessageMyFollowActivity<?> activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserListFragment && f.getArguments().getInt("type") == type) {
                return (UserListFragment<?>) f;
            }
        }
        throw new AssertionError("no follow list");
    }
}
