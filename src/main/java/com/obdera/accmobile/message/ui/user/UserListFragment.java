/*
 * Displays users from one of four sources chosen by the "type" argument: 0 recommended users, 1
 * and 2 the follow and fan lists of userId fetched from the server, and any other value the list
 * returned by UserListCallback.getUsers. onStart calls loadByType while nothing is shown yet. Each
 * loader converts its response to FollowFan items and passes them to displayUsers, which either
 * shows the error view for an empty list or fills RecommendAdapter. Follow and fan lists are also
 * saved through FollowFanDao after a short delay. Row taps go to UserListCallback, follow-button
 * taps to UserActionListener, and the callback may restyle each bound row.
 */
package com.obdera.accmobile.message.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.message.dao.FollowFanDao;
import com.obdera.accmobile.message.entity.FollowFan;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.helper.ContactConverter;
import com.obdera.accmobile.message.helper.UnreadMessageUtil;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.adapter.AdapterBaseWithStatus;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表
 */
public class UserListFragment<S> extends AppBaseFragment {

    public static final String TAG = UserListFragment.class.getSimpleName();

    /**
     * @param type
     *            0:推荐， 1:关注列表，2:粉丝列表
     * */
    public static UserListFragment newInstance(UserListCallback callback,int type,
                                               String userId) {
        // type and userId go into the arguments and are read back in readArguments, while the
        // callback is only stored in a field on this instance.
        UserListFragment fragment = new UserListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Copied from the arguments; it picks the loader in loadByType and is passed to onBindUser for
     * each row.
     */
    private int type;
    private String userId;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    private XListView listView;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_message_user_list);
        // Arguments must be read here, before onStart calls loadByType, which depends on type and
        // userId.
        readArguments();
        listView = (XListView) findView(R.id.lv_user_list);
        // Pull-to-refresh and load-more are both off, so the list shows one fetched result and
        // fetches again only through reload or onStart.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps do nothing without a callback or before an adapter exists; the list
                // position goes through UnreadMessageUtil.getRealPosition before the user is
                // looked up.
                if (callback != null && adapter != null) {
                    FollowFan user = adapter.getUser(UnreadMessageUtil
                            .getRealPosition(listView, position));
                    if (user != null) {
                        callback.onUserSelected(user.getMemberUserName(),
                                user.getMemberUserId());
                    }
                }
            }
        });


    }

    private void readArguments() {
        this.type = getArguments().getInt("type");
        this.userId = getArguments().getString("userId");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when nothing is displayed, so returning to a filled fragment keeps its list,
        // while an empty adapter triggers a new fetch.
        if (adapter == null || adapter.getCount() == 0) {
            showLoadingView();
            loadByType(userId);
        }
    }

    private RecommendAdapter adapter;

    private void showUsers(ArrayList<FollowFan> list) {
        // The first list creates the adapter and later lists replace its data; setAdapter runs on
        // both paths.
        if (adapter == null) {
            adapter = new RecommendAdapter(getContext(), list);
        } else {
            adapter.updateUsers(list);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Optional; when null, rows cannot be selected, no extra binding runs, and types other than 0,
     * 1 and 2 show nothing.
     */
    private UserListCallback callback;

    public void setCallback(UserListCallback callback) {
        this.callback = callback;
    }

    public interface UserListCallback {
        /**
         * type 不为 0、1、2 时提供要显示的用户
         *
         * @return 要显示的用户
         * */
        ArrayList<FollowFan> getUsers();

        /**
         * 在列表项被点击时调用
         * */
        void onUserSelected(String username, String memberUserId);

        /**
         * 在绑定数据时被调用
         *
         * @param holder holder
         * @param user 用户
         * @param type type 0:推荐， 1:关注列表，2:粉丝列表
         */
        void onBindUser(ViewHolder holder, FollowFan user, int type);
    }

    public interface UserActionListener {
        /**
         * 在列表项的关注按钮被点击时调用
         *
         * @param holder holder
         * @param userBean userBean
         */
        void onClick(ViewHolder holder, FollowFan userBean);
    }

    /**
     * Optional receiver for follow-button taps; without it the button does nothing.
     */
    private UserActionListener actionListener;

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void saveUsersDelayed(final String userId,
                                  final ArrayList<FollowFan> list) {
        // The no-argument Handler posts to the looper of the calling thread, and the 500 ms delay
        // lets the preceding displayUsers call finish before the save runs.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                FollowFanDao.saveFans(userId, list);

            }
        }, 500);
    }

    /**
     * Set by loadByType for types 1 and 2 and read by loadFollowList, so it must be assigned
     * before that call.
     */
    private RequestParams request;

    private void loadByType(String userId) {

        switch (type) {
            case 0:// 推荐

                loadRecommendList();
                break;
            case 1:// 关注列表
                request = MessageRequestType.MESSAGE_GET_FOLLOW_LIST;
                loadFollowList("1", userId);
                break;
            case 2:// 粉丝列表
                request = MessageRequestType.MESSAGE_GET_FANS_LIST;
                loadFollowList("2", userId);
                break;

            default:
                // No request is needed here: the callback's users are shown at once and the
                // loading view is hidden directly, because no response will arrive to hide it.
                if (callback != null) {
                    displayUsers(callback.getUsers());
                }
                hideLoadingView();
                break;
        }

    }

    /**
     * 关注或粉丝列表
     *
     * @param addFlag addFlag
     * @param userId userId
     */
    private void loadFollowList(String addFlag, String userId) {
        // The follow and fan lists both use the request type stored in the request field; only
        // addFlag, "1" or "2", tells them apart.
        HttpRequest getRequest = new MessageRequest<S>(request,
                new DataCallback<S>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        hideLoadingView();
                        // Only a successful result whose first item has code 1 counts; anything
                        // else, including empty data, ends in showLoadFailed.
                        if (dataResult.isSuccess()
                                && dataResult.getData() != null
                                && dataResult.getData().size() > 0) {
                            GsonFollowListRes response = (GsonFollowListRes) dataResult
                                    .getData().get(0);
                            if (response.getCode() == 1) {

                                ArrayList<FollowFan> list = ContactConverter
                                        .toContactsFromFollow((ArrayList) response
                                                .getFollowList());
                                // displayUsers shows the error view for an empty converted list,
                                // but that list is still passed on to be saved below.
                                displayUsers(list);
                                // The cache entry is keyed by the uid.
                                saveUsersDelayed(AppPreferences.getUid(),
                                        list);
                                // Returning here skips the failure call at the end of the
                                // callback.
                                return;

                            }
                        }
                        showLoadFailed();
                    }

                });

        Logger.log(TAG, "getMyFollowAndFansFromOnline: addFlag = " + addFlag);
        getRequest.getParams().put("addFlag", addFlag);
        getRequest.getParams().put("siteID", AppConfig.getSiteId());
        getRequest.getParams().put("userID", userId);
        getRequest.execute();
    }

    /**
     * 获取推荐用户
     */
    private void loadRecommendList() {

        MessageRequest<S> getRequest = new MessageRequest<S>(
                MessageRequestType.MESSAGE_GET_RECOMMAND_MEMBER,
                new DataCallback<S>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        hideLoadingView();
                        if (dataResult.isSuccess()
                                && dataResult.getData() != null
                                && dataResult.getData().size() > 0) {
                            GsonRecommandUserRes response = (GsonRecommandUserRes) dataResult
                                    .getData().get(0);
                            if (response.getCode() == 1) {

                                List<GsonRecommandUserRes.MemberListEntity> totalList = response
                                        .getMemberList();

                                // An empty recommendation list shows the error only if no adapter
                                // exists yet; otherwise the users already shown stay on screen.
                                if (totalList == null || totalList.size() <= 0) {
                                    if (adapter == null) {
                                        showLoadFailed();
                                    }
                                    return;
                                }

                                // Recommended users are only displayed, not saved through
                                // FollowFanDao.
                                ArrayList<FollowFan> list = ContactConverter
                                        .toContactsFromMember((ArrayList) response
                                                .getMemberList());

                                displayUsers(list);

                                return;

                            }
                        }
                        showLoadFailed();
                    }
                });
        getRequest.execute();
    }

    private void displayUsers(ArrayList<FollowFan> list) {

        // Null or empty lists go to the error view, so an empty result never creates or updates
        // the adapter.
        if (ListUtil.isEmpty(list)) {
            showLoadFailed();
        } else {
            showUsers(list);
        }
    }

    private void showLoadFailed() {
        errorView.showView();
        errorView.resetView();
        errorView.setErrorText("获取数据失败了");
        // The retry button is hidden, so fetching again depends on reload or on onStart finding
        // the adapter empty.
        errorView.setRetryVisible(false);
    }

    /**
     * Public so UserListCallback.onBindUser and UserActionListener can change a row's views
     * directly.
     */
    public static class ViewHolder {
        public ImageView avatar;
        public TextView nameText, signText, followButton;
    }

    // recommand adapter
    class RecommendAdapter extends AdapterBaseWithStatus {
        private Context context;

        public RecommendAdapter(Context context, ArrayList<FollowFan> list) {
            super(context, list);
            this.context = context;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_message_recommand_user;
        }

        @Override
        public Object createHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_username);
            holder.signText = (TextView) convertView
                    .findViewById(R.id.tv_sign);
            holder.followButton = (TextView) convertView
                    .findViewById(R.id.tv_add_follow);
            return holder;
        }

        @Override
        public void bindView(Object item, Object object) {
            final FollowFan user = (FollowFan) item;
            final ViewHolder holder = (ViewHolder) object;

            // The avatar is requested only when a URL exists; Picasso shows def_nan while loading
            // and when the load fails.
            if (!TextUtils.isEmpty(user.getHeadPhotoUrl())) {
                Picasso.with(context)
                        .load(user.getHeadPhotoUrl()).fit().centerCrop()
                        .placeholder(R.drawable.def_nan)
                        .error(R.drawable.def_nan)
                        .into(holder.avatar);

            }

            holder.nameText.setText(user.getMemberUserName());

            // The literal text "null" is treated like a missing remark, and both fall back to the
            // default sign text.
            if (!"null".equals(user.getRemark())
                    && !TextUtils.isEmpty(user.getRemark())) {
                holder.signText.setText(user.getRemark());
            } else {
                holder.signText.setText("主人有点懒, 还没有留下什么");
            }

            holder.followButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClick(holder, user);
                    }
                }
            });

            // Runs after the default binding, so the callback can override any text or button
            // state set above it.
            if (callback != null) {
                callback.onBindUser(holder, user, type);
            }

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the avatar opens that user's profile whatever the list type.
                    PersonalNav.openMyInfo(context, user.getMemberUserId());
                }
            });

        }

        public FollowFan getUser(int position) {

            // The position must already be adjusted by the caller, as the item click listener
            // does.
            return (FollowFan) getItem(position);
        }

        public void updateUsers(ArrayList<FollowFan> list) {
            // The old list object is emptied before the reference is replaced, so any other holder
            // of that old list sees it empty.
            this.dataList.clear();
            this.dataList = null;
            this.dataList = list;
            notifyDataSetChanged();

        }

    }

    /**
     * 重新加载
     */
    public void reload() {
        // Runs the same loader as onStart, but without showing the loading view first.
        loadByType(userId);
    }

}
