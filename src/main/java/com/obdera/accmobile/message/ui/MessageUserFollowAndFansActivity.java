/*
 * Shows one user list for the user id passed in the intent: list type 1 when followOrFans is 0,
 * and type 2 when it is 1. updateUI first decides whether that id belongs to the signed-in user.
 * From that and the list type it picks the title and the description, then sets up the title bar
 * and puts the fragment into R.id.content. onBindUser and onUserSelected act only when viewing
 * one's own list. A confirmed follow or unfollow is stored in followStates and restyles the
 * button, and onBindUser reads the stored state before falling back to the ownerId default.
 */
package com.obdera.accmobile.message.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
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
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息-关注人，粉丝页面(我的粉丝, ta关注的人, ta的粉丝)
 */
public class MessageUserFollowAndFansActivity<S> extends BaseModelFragmentActivity {

    private TitleBar titleBar;
    private TextView descView;

    /**
     * Whose list is shown, taken from the userId extra; it may be null.
     */
    private String userId;
    /**
     * Read from the title extra in init, but every branch of updateUI overwrites it before it is
     * used.
     */
    private String titleText;
    /**
     * 0 or 1, taken from followOrFans, and 0 when the extra is absent. Any other value leaves the
     * page without a fragment.
     */
    private int listType;
    /**
     * Set only in updateUI and never set back to false.
     */
    private boolean isSelf;
    /**
     * Follow state per member id, confirmed by the server. It takes precedence over the ownerId
     * default when rows are bound again.
     */
    private final Map<String, Boolean> followStates = new HashMap<String, Boolean>();

    /**
     * Puts in only userId and followOrFans, so for intents built here the title extra read by init
     * is null.
     */
    public static Intent createIntent(Context context, String userId, int followOrFans) {
        Intent intent = new Intent(context, MessageUserFollowAndFansActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("followOrFans", followOrFans);
        return intent;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_fans);
    }

    @Override
    protected void init() {
        userId = getIntent().getStringExtra("userId");
        titleText = getIntent().getStringExtra("title");
        listType = getIntent().getIntExtra("followOrFans", 0);
    }

    @Override
    protected void findViews() {
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        // isSelf is true only when userId equals the signed-in uid. A null or empty userId is
        // treated as another user.
        if (StringUtil.isNotEmpty(userId) && userId.equals(AppPreferences.getUid()))
            isSelf = true;

        // Another user with type 0 gets ta关注的人 and the description hidden. Another user with any
        // other type gets ta的粉丝. The signed-in user gets 我的粉丝 whatever the type.
        if (!isSelf) {
            if (listType == 0) {
                titleText = "ta关注的人";
                descView.setVisibility(View.GONE);
            } else {
                titleText = "ta的粉丝";
                descView.setText("全部粉丝");
            }

        } else {
            titleText = "我的粉丝";
            descView.setText("全部粉丝");
        }


        setupTitleBar();
        // The list is loaded for the id from the intent, whether it is the signed-in user or
        // someone else.
        loadFragment(userId);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    private void setupTitleBar() {
        titleBar.setTitle(titleText);
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadFragment(String userId) {
        UserListFragment fragment = null;
        // Example: followOrFans 0 loads list type 1 and followOrFans 1 loads type 2. Any other
        // value leaves fragment null, and nothing is placed.
        if (listType == 0) {
            fragment = UserListFragment.newInstance(itemCallback, 1, userId);

        } else if (listType == 1) {
            fragment =UserListFragment.newInstance(itemCallback, 2, userId);

        }

        if (fragment != null) {
            fragment.setActionListener(followClickListener);
            replace(fragment, R.id.content);
        }
    }

    /**
     * Only a self view opens a chat, and always through startChat with false; taps on another
     * user's list do nothing here.
     */
    UserListFragment.UserListCallback itemCallback = new UserListFragment.UserListCallback() {
        @Override
        public void onUserSelected(String userId, String followUserId) {
            if (isSelf) {
                ChatActivity.startChat(MessageUserFollowAndFansActivity.this.context, followUserId, TIMConversationType.C2C, false);
            }
        }

        @Override
        public ArrayList<FollowFan> getUsers() {
            return null;
        }

        @Override
        public void onBindUser(UserListFragment.ViewHolder holder, FollowFan userInfo, int position) {
            if (isSelf) {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.signText.setVisibility(View.VISIBLE);

                Object followState = followStates.get(userInfo.getMemberUserId());
                // With no stored state, the followed state comes from ownerId being "1". A state
                // confirmed after a click overrides it.
                boolean isFollowed = followState != null ? (Boolean) followState : "1".equals(userInfo.getOwnerId());
                if (isFollowed) {
                    setFollowedStyle(holder.followButton);
                } else {
                    setUnfollowedStyle(holder.followButton);
                }
            }

        }
    };

    /**
     * The action is chosen from the button's label: 关注 leads to follow and 互相关注 to unfollow. These
     * strings must therefore match the ones set by setFollowedStyle and setUnfollowedStyle; any
     * other label makes the tap do nothing.
     */
    private UserListFragment.UserActionListener followClickListener = new UserListFragment.UserActionListener() {
        @Override
        public void onClick(UserListFragment.ViewHolder holder, FollowFan userInfo) {
            if ("关注".equals(holder.followButton.getText().toString())) {
                follow(holder.followButton, userInfo.getMemberUserId());
            } else if ("互相关注".equals(holder.followButton.getText().toString())) {
                unfollow(holder.followButton, userInfo.getMemberUserId());
            }

        }
    };

    /**
     * Followed look, labelled 互相关注 on this page, with no icon.
     */
    private void setFollowedStyle(TextView button) {
        button.setBackgroundResource(R.drawable.bg_already_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.message_already_follow, getTheme()));
        button.setCompoundDrawables(null, null, null, null);
        button.setText("互相关注");
    }

    /**
     * Unfollowed look: a plus icon at the left with dimension padding, and the label 关注.
     */
    private void setUnfollowedStyle(TextView button) {
        button.setBackgroundResource(R.drawable.message_add_follow_selector);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.selector_color_add_follow, getTheme()));
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.public_btn_add_n, getTheme());
        // The bounds are needed because setCompoundDrawables draws the drawable at its current
        // bounds.
        d.setBounds(0, 0, 20, 20);
        button.setCompoundDrawables(d, null, null, null);
        button.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.btn_follow_drawable_padding));
        button.setText("关注");
    }

    /**
     * Sends a follow request with action 1. On a successful result with code 1 in the first data
     * item, it stores true and applies the followed style; anything else only shows the failure
     * toast.
     */
    private void follow(final TextView button, final String followUserId) {
        ContactRequests.addFollow(1, followUserId, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes res = (GsonCommonRes) result.getData().get(0);
                    if (res.getCode() == 1) {
                        Toast.makeText(ModelApplication.getAppContext(), "关注成功", Toast.LENGTH_SHORT).show();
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
     * Sends a request with action 2. On confirmation it stores false and applies the unfollowed
     * style; any failure leaves the button as it was.
     */
    private void unfollow(final TextView button, final String followUserId) {
        ContactRequests.addFollow(2, followUserId, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    GsonCommonRes res = (GsonCommonRes) result.getData().get(0);
                    if (res.getCode() == 1) {
                        Toast.makeText(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                        followStates.put(followUserId, false);
                        setUnfollowedStyle(button);
                        return;
                    }
                }
                Toast.makeText(ModelApplication.getAppContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
