/*
 * Shows one user's profile: header details, a medal strip, follow and message buttons, and a list
 * of that user's posts. initData2 runs bindViews and then loadMyState, so every view field is
 * bound before any network result arrives. loadMyState sends two requests: the post feed, whose
 * result returns through this class's own buildDataCallBack, and a follow check that writes
 * followStatus. followStatus is shared state that the follow and chat buttons read and
 * toggleFollow flips. Header fields are filled only when the host calls setUserInfo, so views must
 * already be bound by then, or bindMedals touches a null recycler.
 */
package com.obdera.accmobile.personal.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.daytest.url.DayTestApi;
import com.obdera.accmobile.daytest.request.DayTestRequest;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.home.adapter.MedalAdapter;
import com.obdera.accmobile.home.activities.InfoMedalActivity;
import com.obdera.accmobile.message.adapter.CommentAndPraiseAdapter;
import com.obdera.accmobile.message.entity.MessageAuthor;
import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.contact.ContactRequests;
import com.obdera.accmobile.personal.activity.MyInfoWebActhivity;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.net.api.ApiType;
import com.obdera.accmobile.personal.net.api.ApiUrlConfig;
import com.obdera.accmobile.personal.net.loader.ScoreLoaderFactory;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 个人详情列表我的动态信息
 */
@SuppressLint("ValidFragment")
public class ProfileFragment<S> extends AppBaseFragment implements CommentAndPraiseAdapter.CommentQuoteListener, DataCallback<S> {

    private XListView listView;
    private CommentAndPraiseAdapter messageAdapter;
    private AccountInfo userInfo;
    private Context context;
    /**
     * Used only to judge whether the last page was reached: a batch shorter than 10 items means no
     * more data.
     */
    private final int pageSize = 10;
    /**
     * Nothing in this class assigns pageIndex, so it stays 0 for every result that
     * buildDataCallBack handles.
     */
    private int pageIndex;
    private TextView nameText;
    private TextView levelText;
    private TextView sendMsgText;
    private TextView followText;
    private TextView ucardText;
    private RelativeLayout vipLayout;
    private RelativeLayout ucardLayout;
    private RelativeLayout unameLayout;
    private RelativeLayout gradeLayout;
    private RelativeLayout medalLayout;
    private RecyclerView medalRecycler;
    private MedalAdapter medalAdapter;
    /**
     * The adapter receives this list once, and later results change it in place and then notify,
     * so it must remain this same instance.
     */
    List<MessageInfo> messages = new ArrayList<>();
    /**
     * Sent as the feed's start parameter and never changed here, so every load asks for the same
     * first page.
     */
    private int pageNum = 1;
    private String userId;
    /**
     * 1 means not followed and 2 means followed, per checkFollowed's branches. It starts at 1, so
     * the buttons act as for an unfollowed user until the check answers.
     */
    private int followStatus = 1;
    private LinearLayout bottomLayout;

    /**
     * 构造方法
     */
    @SuppressLint("ValidFragment")
    public ProfileFragment() {
        super();
    }

    /**
     * userId is only set here. With the no-arg constructor it stays null: the feed then sends a
     * null uid, and bindClicks shows the follow bar because the signed-in uid never equals null.
     */
    public ProfileFragment(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so click handlers and adapters have a Context after attach.
        this.context = context;
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Order matters: views must be bound before loadMyState, whose callbacks write to listView
        // and followText.
        initLayout(R.layout.myhome_list_layout);
        bindViews();
        loadMyState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void loadMyState() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            RequestParams params = ApiType.MYSTATE_URL;
            params.addParam("start", String.valueOf(pageNum));
            params.addParam("uid", userId);
            // The fragment itself is the callback, so the feed result arrives in buildDataCallBack
            // below.
            new ScoreLoaderFactory<>(params, this).execute();

            //查询是否已关注该用户
            checkFollowed(userId);
        } else {
            // No request was sent, so the loading view is hidden here instead of in
            // buildDataCallBack.
            hideLoadingView();
            ToastUtil.showToast(getContext(), "请连接网络");
        }
    }

    private void checkFollowed(String otherUserId) {
        ContactRequests.checkIsFollow(otherUserId, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                // Only success is handled; a failed check leaves followStatus and the button text
                // as they were.
                if (dataResult.isSuccess()) {
                    // The first data item is read as a GsonCommonRes. Code 1 and code 2 set
                    // followStatus and the button text, and any other code is only logged.
                    GsonCommonRes gsonCommonRes = (GsonCommonRes) dataResult.getData().get(0);

                    if (gsonCommonRes.getCode() == 1) {
                        followStatus = gsonCommonRes.getCode(); // 未关注
                        followText.setText("+ 关注");

                    } else if (gsonCommonRes.getCode() == 2) { // 已关注
                        followStatus = gsonCommonRes.getCode();
                        followText.setText("已关注");

                        Logger.log(tag, "checkIsFollowed.buildDataCallBack: 该用户已经被关注，无需再调用关注接口");
                    } else {
                        Logger.log(tag, "checkIsFollowed.buildDataCallBack: " + "接口请求失败, msg : "
                                + (null == gsonCommonRes.getMsg() ? "is null" : gsonCommonRes.getMsg()));
                    }

                }
            }
        });
    }

    public void bindViews() {
        listView = (XListView) findView(R.id.mystateListView);
        nameText = (TextView) findView(R.id.uname_tv);
        unameLayout = (RelativeLayout) findView(R.id.uname_layout);
        medalRecycler = (RecyclerView) findView(R.id.rclv_medal);
        medalLayout = (RelativeLayout) findView(R.id.medal_layout);
        ucardText = (TextView) findView(R.id.ucard_tv);
        vipLayout = (RelativeLayout) findView(R.id.vipLayout);
        ucardLayout = (RelativeLayout) findView(R.id.ucard_layout);
        levelText = (TextView) findView(R.id.ulv_tv);
        followText = (TextView) findView(R.id.add_tv);
        gradeLayout = (RelativeLayout) findView(R.id.rl_side);
        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
        sendMsgText = (TextView) findView(R.id.sendmsg_tv);
        ucardText.setVisibility(View.GONE);
        // The VIP row is shown only when the private-domain setting is on.
        if (AppPreferences2.getInstance().isPrivateDomain()) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

        bindClicks();
    }

    private void bindClicks() {
        // Hides the follow and message bar when the profile shown is the signed-in user's own.
        if (AppPreferences.getUid().equals(userId)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    // 添加或取消关注
                    toggleFollow(followStatus);

                } else {
                    ToastUtil.showToast(context, "您尚未登录，请登录");
                }

            }
        });

        sendMsgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    // 调起聊天界面
                    if (followStatus == 1) {
                        ChatActivity.startChat(getContext(), userId, TIMConversationType.C2C, false);
                    } else {
                        ChatActivity.startChat(getContext(), userId, TIMConversationType.C2C, true);
                    }
                } else {
                    ToastUtil.showToast(context, "您尚未登录，请登录");
                }
            }
        });

        medalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the medal page with no extras, so the user being viewed is not passed on.
                startActivity(new Intent(context, InfoMedalActivity.class));
            }
        });

        unameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppPreferences.isLogin()) {
                    ApiType apiType = ApiType.NUMBERDETAIL;
                    String url = ApiUrlConfig.getInstance().getUrl(apiType);
                    Intent intent = new Intent(context, MyInfoWebActhivity.class);
                    intent.putExtra("title", "称号");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "您尚未登录，请登录");
                }
            }
        });
        ucardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppPreferences.isLogin()) {
                    // The uid is the viewer's own, not the profile's userId, so this page
                    // shows the viewer's own membership. The grade page below does the same.
                    RequestParams params = ApiType.MUNBERCLUB;
                    params.addParam("uid", AppPreferences.getUid());
                    String url = ApiUrlConfig.getInstance().getUrl(params);
                    Intent intent = new Intent(context, MyInfoWebActhivity.class);
                    intent.putExtra("title", "会员");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "您尚未登录，请登录");
                }
            }
        });
        gradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppPreferences.isLogin()) {
                    RequestParams params = ApiType.MUNBERGRADE;
                    params.addParam("uid", AppPreferences.getUid());
                    String url = ApiUrlConfig.getInstance().getUrl(params);
                    Intent intent = new Intent(context, MyInfoWebActhivity.class);
                    intent.putExtra("title", "等级");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "您尚未登录，请登录");
                }
            }
        });
    }

    // 添加或取消关注
    private void toggleFollow(int followStatus) {
        // The server call gets the current status and the target user. On a successful response
        // with code 1, the callback flips the field: from 1 it becomes 2 with the followed text,
        // otherwise it returns to 1. It reads ProfileFragment.this.followStatus, the field rather
        // than the parameter. A successful response with any other code changes nothing and shows
        // no toast; only a failed request shows the failure message.
        ContactRequests.addFollow(followStatus, userId, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                if (dataResult.isSuccess()) {
                    GsonCommonRes gsonCommonRes = (GsonCommonRes) dataResult.getData().get(0);

                    if (gsonCommonRes.getCode() == 1) {
                        if (ProfileFragment.this.followStatus == 1) {
                            Toast.makeText(ModelApplication.getAppContext(), "添加关注成功", Toast.LENGTH_SHORT).show();
                            ProfileFragment.this.followStatus = 2;
                            followText.setText("已关注");

                        } else {
                            ProfileFragment.this.followStatus = 1;
                            followText.setText("+ 关注");
                            Toast.makeText(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT).show();

                        }

                    }
                } else {
                    Toast.makeText(ModelApplication.getAppContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null argument still replaces the stored info but leaves the header and medals as they
     * were.
     */
    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            showUserInfo();
            bindMedals();
        }
    }

    public void showUserInfo() {
        //显示会员信息
        try {
            if (userInfo != null) {
                // Header fields reuse AccountInfo getters: getMobile fills the name text,
                // getBirthday supplies the number after LV, and getCity gives the membership tier
                // below.
                nameText.setText(userInfo.getMobile());
                levelText.setText("LV" + userInfo.getBirthday());
                levelText.setBackgroundResource(R.drawable.grade_bg_shape);


                String userlevel = userInfo.getCity();
                // Tier "0" sets a text label, and "1" to "3" each pick a card background. Any
                // other non-empty value makes the label visible without changing it, and an empty
                // value hides it.
                if (StringUtil.isNotEmpty(userlevel)) {
                    ucardText.setVisibility(View.VISIBLE);
                    if ("0".equals(userlevel)) {
                        ucardText.setText("普通会员");
                    } else if ("1".equals(userlevel)) {
                        ucardText.setBackgroundResource(R.drawable.wd_img_v_yk);
                    } else if ("2".equals(userlevel)) {
                        ucardText.setBackgroundResource(R.drawable.wd_img_v_jk);
                    } else if ("3".equals(userlevel)) {
                        ucardText.setBackgroundResource(R.drawable.wd_img_v_bjk);
                    }
                } else {
                    ucardText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while filling views is printed and swallowed, so the header can be
            // left partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void buildDataCallBack(DataResult<S> dataResult) {
        // Every result, success or not, first ends the loading view and both pull states of the
        // list.
        hideLoadingView();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (dataResult.isSuccess()) {
            List<S> dr = dataResult.getData();
            if (dr != null && dr.size() > 0) {
                // pageIndex is 0 here, so every non-empty batch takes the else branch, clearing
                // the list and refilling it with the new batch.
                if (this.pageIndex == 1) {
                    // The cast is unchecked: the feed's items are treated as MessageInfo without
                    // any check here.
                    messages.addAll((Collection<? extends MessageInfo>)dr);
                } else {
                    messages.clear();
                    messages.addAll((Collection<? extends MessageInfo>)dr);
                }
                showMessages(messages);
                // For example, 7 items is fewer than 10, so the footer shows that loading is
                // complete; exactly 10 items enables pull-to-load-more.
                if (dr.size() < this.pageSize) {
                    this.listView.setFootText("数据已加载完成");
                } else {
                    this.listView.setPullLoadEnable(true);
                }
            } else {
                // An empty batch shows the no-posts footer only if nothing was listed before;
                // otherwise it shows the complete footer.
                if (messages.size() < 1) {
                    this.listView.setFootText("暂无相关动态");
                } else {
                    this.listView.setFootText("数据已加载完成");
                }
            }
        } else {
            ToastUtil.showToast(getContext(), "获取失败");
        }
    }

    private void showMessages(List<MessageInfo> list) {
        // The adapter is built once around the messages list. Later calls only notify, which
        // relies on that list being changed in place.
        if (messageAdapter == null) {
            messageAdapter = new CommentAndPraiseAdapter(getContext(), list, "3");
            messageAdapter.setCommentListener(this);
            listView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQuoteClick(MessageAuthor messageAuthor) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // Fetches the quoted day-test question. The question page opens only when the first
            // returned question reports isAvailable as false; otherwise the callback does nothing.
            DayTestRequest request = new DayTestRequest(DayTestApi.DAYTEST_GETQUESTIONANDOPTIONS,
                    new DataCallback<ExamQuestion>() {
                        @Override
                        public void buildDataCallBack(DataResult<ExamQuestion> dataResult) {
                            // Checks for a failed call, null or empty data, and a null first item
                            // before reading that item.
                            if (dataResult.isSuccess() && dataResult.getData() != null && !dataResult.getData().isEmpty() && dataResult.getData().get(0) != null) {
                                ExamQuestion examQuestion = dataResult.getData().get(0);
                                if (!examQuestion.isAvailable()) {
                                    Intent intent = new Intent(getContext(), DaytestQuestionActivity.class);
                                    intent.putExtra("question", examQuestion);
                                    intent.putExtra("dayTestSimpleObject", messageAuthor);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
            // The author's userId is sent as subjectID and its signature as practiceDate; both are
            // set before execute sends the request.
            request.getParams().put("subjectID", messageAuthor.getUserId());
            request.getParams().put("practiceDate", messageAuthor.getSignature());
            request.execute();
        } else {
            ToastUtil.showToast(getContext(), "请连接网络");
            // Besides the toast, the no-network path also turns off pull-to-load-more on the post
            // list.
            listView.setPullLoadEnable(false);
        }
    }

    private void bindMedals() {
        // Built only once and only when subjects exist, so later setUserInfo calls with new
        // subjects neither rebuild nor refresh the strip.
        if(medalAdapter == null && userInfo != null && userInfo.getSubjects() != null) {
            medalAdapter = new MedalAdapter(context, userInfo.getSubjects());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // A horizontal layout lays the medals out in a single scrolling row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            medalRecycler.setLayoutManager(layoutManager);
            medalRecycler.setAdapter(medalAdapter);
            medalAdapter.setOnMedalClickListener(new MedalAdapter.OnMedalClickListener() {
                @Override
                public void onMedalClick(View v, int pos) {
                    startActivity(new Intent(context, InfoMedalActivity.class));
                }
            });
        }
    }

}
