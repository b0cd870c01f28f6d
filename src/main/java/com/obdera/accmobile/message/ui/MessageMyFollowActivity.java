/*
 * Shows two tabs of users for the signed-in uid, each a UserListFragment given list type 0 or 1,
 * and lets the user follow or unfollow people and open a chat with them. findViews links the tab
 * strip to the view pager. updateUI then fills the title bar, which relies on titleBar having been
 * stored by createTitleBar, and builds the adapter. The adapter gives every fragment itemCallback
 * for binding rows and opening chats, and followClickListener for button taps. Follow changes go
 * to the server through ContactRequests, and only a confirmed response updates followStates and
 * restyles the button; onBindUser reads that state when rows are bound again.
 */
package com.obdera.accmobile.message.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.entity.FollowFan;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.contact.ContactRequests;
import com.obdera.accmobile.message.ui.user.UserListFragment;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的消息-关注人，粉丝页面(我关注的人)
 */
public class MessageMyFollowActivity<S> extends BaseModelFragmentActivity {

    /**
     * Tab strip. Its current item also decides which chat entry point itemCallback uses when a row
     * is tapped.
     */
    private FixedIndicatorView indicatorView;
    /**
     * Joins the tab strip to the pager. It is created in findViews and only gets its adapter
     * later, in setupPager.
     */
    private IndicatorViewHelper indicatorController;

    private TitleBar titleBar;
    /**
     * Description line, kept visible only while tab 0 is the current page.
     */
    private TextView descView;
    /**
     * Null until the first updateUI; later calls reuse this adapter instead of building a new one.
     */
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_all_follow);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        SViewPager viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        indicatorView = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        indicatorView.setOnTransitionListener(new IndicatorTransitionListener().setColor(
            ResourcesCompat.getColor(getResources(), R.color.main_color, getTheme()),
            ResourcesCompat.getColor(getResources(), R.color.c_222222, getTheme())));

        indicatorController = new IndicatorViewHelper(indicatorView, viewPager);

        viewPager.setCanScroll(true);
        viewPager.setOffscreenPageLimit(2);

        descView = (TextView) findViewById(R.id.tv_desc);
        // Starts visible because the pager opens on tab 0; the listener below keeps it in step on
        // every later tab switch.
        descView.setVisibility(View.VISIBLE);
        indicatorController.setOnIndicatorPageChangeListener(new IndicatorViewHelper.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (currentItem == 0) {
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        // The title bar comes first, then the pager; both depend on views set up earlier by
        // createTitleBar and findViews.
        setupTitleBar();
        setupPager();
    }

    private void setupPager() {
        // The first call creates the adapter and attaches it. Any later call only notifies it, and
        // getItemPosition makes that notification rebuild both pages.
        if (null == pagerAdapter) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            indicatorController.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // Kept in a field so that setupTitleBar can set the title and buttons once updateUI runs.
        titleBar = new TitleBar(this);
        return titleBar;
    }

    private void setupTitleBar() {
        titleBar.setTitle("我关注的人");
        titleBar.getRight_button().setVisibility(View.GONE);
        // The back button simply closes this activity.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The action is chosen from the button's current text, so these literals must match the text
     * set by setFollowedStyle and setUnfollowedStyle. Any other text makes the tap do nothing. The
     * follow state is recorded per user once the server confirms it, and onBindUser reads it when
     * the row is bound again.
     */
    private final HashMap<String, Boolean> followStates = new HashMap<String, Boolean>();

    /**
     * Sends a tap on a row's button to follow or unfollow for that row's member id. The id is used
     * instead of the row position, so the result is recorded per user.
     */
    private UserListFragment.UserActionListener followClickListener = new UserListFragment.UserActionListener() {
        @Override
        public void onClick(UserListFragment.ViewHolder holder, FollowFan user) {
            if ("关注".equals(holder.followButton.getText().toString())) {
                follow(holder.followButton, user.getMemberUserId());
            } else if ("已关注".equals(holder.followButton.getText().toString())) {
                unfollow(holder.followButton, user.getMemberUserId());
            }
        }
    };

    /**
     * Followed look: removes the plus icon and sets the label 已关注, which followClickListener maps
     * to unfollow on the next tap.
     */
    private void setFollowedStyle(TextView button) {
        button.setBackgroundResource(R.drawable.bg_already_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.message_already_follow, getTheme()));
        button.setCompoundDrawables(null, null, null, null);
        button.setText("已关注");
    }

    /**
     * Unfollowed look: a plus icon at the left with dimension padding, and the label 关注, which
     * followClickListener maps to follow.
     */
    private void setUnfollowedStyle(TextView button) {
        button.setBackgroundResource(R.drawable.message_add_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.selector_color_add_follow, getTheme()));
        Drawable d = ResourcesCompat.getDrawable(getResources(),R.drawable.public_btn_add_n, getTheme());
        // setCompoundDrawables draws a drawable at its current bounds, so without these bounds the
        // icon would have empty bounds and not show.
        d.setBounds(0, 0, 20, 20);
        button.setCompoundDrawables(d, null, null, null);
        button.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.btn_follow_drawable_padding));
        button.setText("关注");
    }

    /**
     * Sends a follow request with action 1 for one user. The button keeps its old look until the
     * callback confirms the change.
     */
    private void follow(final TextView button, final String followUserId) {
        ContactRequests.addFollow(1, followUserId, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                // Success needs a successful result, a non-empty data list and code 1 in its first
                // item. Any other outcome, including an empty list, falls through to the failure
                // toast and leaves state and style unchanged.
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes res = (GsonCommonRes) result.getData().get(0);
                    if (res.getCode() == 1) {
                        Toast.makeText(ModelApplication.getAppContext(), "关注成功", Toast.LENGTH_SHORT).show();
                        // Recorded before restyling, so a row bound again later keeps 已关注 instead
                        // of falling back to its list-type default.
                        followStates.put(followUserId, true);
                        setFollowedStyle(button);
                        return;
                    }
                }
                Toast.makeText(ModelApplication.getAppContext(), "关注失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as follow, but it sends action 2 and, on success, stores false and restores the 关注
     * style.
     */
    private void unfollow(final TextView button, final String followUserId) {
        ContactRequests.addFollow(2, followUserId, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes res = (GsonCommonRes) result.getData().get(0);
                    if (res.getCode() == 1) {
                        Toast.makeText(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                        // Storing false also overrides the default for 全部关注 rows, which would
                        // otherwise be shown as followed.
                        followStates.put(followUserId, false);
                        setUnfollowedStyle(button);
                        return;
                    }
                }
                Toast.makeText(ModelApplication.getAppContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Supplies the tab labels, a tab view for each label and one UserListFragment for each page.
     */
    public class TabPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {

        /**
         * Its length sets getCount, and its order must match the cases in getFragmentForPage.
         */
        private String[] titles = { "推荐", "全部关注" };

        private LayoutInflater inflater;

        /**
         * One callback is shared by both pages' fragments. Each choice for a page is therefore
         * made from the indicator's current item or from the position argument.
         */
        UserListFragment.UserListCallback itemCallback = new UserListFragment.UserListCallback() {
            @Override
            public void onUserSelected(String followOrFans, String followUserId) {
                // Users tapped on tab 1 open chat through startChat with false. Users on
                // tab 0 open a plain C2C chat.
                if (indicatorView.getCurrentItem() == 1) {
                    ChatActivity.startChat(MessageMyFollowActivity.this.context, followUserId, TIMConversationType.C2C, false);
                } else {
                    ChatActivity.start(MessageMyFollowActivity.this.context, followUserId, TIMConversationType.C2C);
                }
            }

            @Override
            public ArrayList<FollowFan> getUsers() {
                // No list is handed over from here.
                return null;
            }

            @Override
            public void onBindUser(UserListFragment.ViewHolder holder, FollowFan userInfo, int position) {
                // Looked up by member id. The result is null when this user has not been toggled
                // successfully in this activity.
                Boolean followState = followStates.get(userInfo.getMemberUserId());
                // position is the list type. With no recorded state a user on 全部关注 (type 1) counts
                // as followed and a recommended one as not. A state recorded after a confirmed click
                // overrides that, so a user keeps its toggled style when rebound.
                boolean isFollowed = followState != null ? followState : position == 1;
                if (isFollowed) {
                    setFollowedStyle(holder.followButton);
                } else {
                    setUnfollowedStyle(holder.followButton);
                }
                // The button and the sign line are made visible on every bind, on both tabs.
                holder.followButton.setVisibility(View.VISIBLE);
                holder.signText.setVisibility(View.VISIBLE);
            }
        };

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // Inflater built from the application context and reused for every tab view.
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused when one is given; tab_main is inflated only when none
            // is passed in.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
            }
            textView.setText(titles[position]);
            textView.setBackgroundResource(R.drawable.common_btn_gray_selector);

            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            UserListFragment fragment = null;
            switch (position) {
                case 0:
                    // Tab 0 and tab 1 pass list types 0 and 1. Both use the signed-in uid
                    // as the user id.
                    fragment = UserListFragment.newInstance(itemCallback, 0, AppPreferences.getUid());
                    break;
                case 1:
                    fragment = UserListFragment.newInstance(itemCallback, 1, AppPreferences.getUid());
                    break;
            }
            // Both pages share this listener and the activity's followStates, so a user toggled on
            // one tab shows the new state when bound on the other.
            fragment.setActionListener(followClickListener);
            return fragment;
        }

        // -2: every page counts as changed, so pages are rebuilt on refresh
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

}
