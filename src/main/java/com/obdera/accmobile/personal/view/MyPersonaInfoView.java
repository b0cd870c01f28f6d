/*
 * Shows the personal-info header at the top of a page and keeps it in step with the stored login
 * session. Each constructor saves the context and calls initView, which binds the child views,
 * then runs refreshView, then attaches click handlers; refreshView needs the bound fields and the
 * context. refreshView picks the logged-in or login-prompt layout, loads the avatar and header
 * background with Glide, and starts a card-level request whose callback updates the card label
 * later. setViewData stores an AccountInfo, fills the medal list and labels, and is the source of
 * the data that clicks pass to the profile screen.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.accmobile.app.net.api.ApiUrlBuilder;
import com.obdera.accmobile.app.net.request.ResultRequest;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.home.adapter.MedalAdapter;
import com.obdera.accmobile.home.entity.Medal;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.personal.widget.IdentityImageView;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.framework.util.StringUtil;

import lib.image.glide.transform.BackgroundTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部个人信息栏
 */
public class MyPersonaInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * Child views are found once in initView; the rest of the class assumes each lookup succeeded
     * and never re-checks them for null.
     */
    ImageView topBgImage;
    TextView serviceText;
    TextView cardText;
    TextView levelText;
    IdentityImageView avatarImage;
    TextView nameText;
    RecyclerView medalList;
    View loggedInLayout;
    View loginLayout;
    FrameLayout contentLayout;
    View allLayout;
    /**
     * Holds the last value given to setViewData, null included; it stays null until then, and the
     * avatar, login and medal clicks pass it to the profile screen as it is at click time.
     */
    private AccountInfo personaData;
    /**
     * Created on the first non-empty medal list and then reused, so the layout manager and medal
     * click listener are set up only once.
     */
    private MedalAdapter medalAdapter;
    /**
     * Used for Glide loads, navigation and startActivity; the constructors assign it before
     * initView because refreshView already needs it.
     */
    private Context context;

    /**
     * Tells lint not to flag the API level of the three-argument LinearLayout constructor.
     */
    @SuppressLint("NewApi")
    public MyPersonaInfoView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MyPersonaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyPersonaInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true the returned view is this layout, so each lookup below searches
        // the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_my_top_layout, this, true);
        allLayout = view.findViewById(R.id.personal_all_layout);
        topBgImage = (ImageView) view.findViewById(R.id.iv_my_top_bg);
        serviceText = (TextView) view.findViewById(R.id.tv_my_top_service);
        cardText = (TextView) view.findViewById(R.id.tv_my_top_card);
        levelText = (TextView) view.findViewById(R.id.tv_my_top_lv);
        nameText = (TextView) view.findViewById(R.id.tv_my_top_name);
        avatarImage = (IdentityImageView) view.findViewById(R.id.iv_my_top_pic);
        medalList = (RecyclerView) view.findViewById(R.id.rcv_my_top_medal);
        loggedInLayout = view.findViewById(R.id.rl_my_top_layout);
        loginLayout = view.findViewById(R.id.ll_my_top_login);
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_my_layout);
        // Runs only after every field is bound, because refreshView touches most of them;
        // listeners are attached afterwards.
        refreshView();
        setClickListeners();
    }

    /**
     * Reads login state, uid, sex and nickname from preferences on every call, so calling it again
     * shows the current session.
     */
    public void refreshView() {
        if (AppPreferences.isLogin()) {
            loggedInLayout.setVisibility(VISIBLE);
            loginLayout.setVisibility(GONE);
            // Starts the card-level request; its callback changes only cardText and runs apart
            // from the avatar setup below.
            getUserInfo();
            avatarImage.setRadiusScale(0.2f);
            avatarImage.setBorderWidth(12);
            avatarImage.setBorderColor(R.color.white_50ffffff);
            // The URL is looked up by the current uid and may be null, which sends the avatar to
            // its default drawable below.
            String imageUrl = AppPreferences2.getInstance().getImageUrl(AppPreferences.getUid());
            String sex = AppPreferences.getUserSex();
            //如果性别为女生
            if (sex.equals("女")) {
                // The background is loaded through loadAvatar even when the URL is null, while the
                // avatar itself checks for null and sets the drawable directly. Any sex value
                // other than 女 takes the else branch with def_nan and the boy icon.
                loadAvatar(imageUrl, 1);
                if (imageUrl != null) {
                    com.bumptech.glide.Glide.with(context).load(imageUrl).error(R.drawable.def_nv).into(avatarImage.getBigCircleImageView());
                } else {
                    avatarImage.getBigCircleImageView().setImageResource(R.drawable.def_nv);
                }
                // The small circle carries the gender icon, not a downloaded image.
                avatarImage.getSmallCircleImageView().setImageResource(R.drawable.mine_icon_girl);
            } else {
                loadAvatar(imageUrl, 0);
                if (imageUrl != null) {
                    com.bumptech.glide.Glide.with(context).load(imageUrl).error(R.drawable.def_nan).into(avatarImage.getBigCircleImageView());
                } else {
                    avatarImage.getBigCircleImageView().setImageResource(R.drawable.def_nan);
                }
                avatarImage.getSmallCircleImageView().setImageResource(R.drawable.mine_icon_boy);
            }
            nameText.setText(AppPreferences.getUserNickName());
            levelText.setVisibility(View.GONE);

        } else {
            // Logged out, only the prompt shows and the avatar resets to def_nan; the name, card
            // and level labels are left as they were.
            loggedInLayout.setVisibility(GONE);
            loginLayout.setVisibility(VISIBLE);
            avatarImage.getBigCircleImageView().setImageResource(R.drawable.def_nan);
        }
    }

    //顶部背景图使用头像
    private void loadAvatar(String avatar, int sex) {
        //男
        if (sex == 0) {
            // Sex code 0 gives def_nan as the error image; any other value (refreshView passes 1)
            // goes to the else branch with def_nv. The loading placeholder, 1000 ms cross-fade and
            // BackgroundTransformation are the same in both.
            com.bumptech.glide.Glide.with(context)
                    .load(avatar)//图片url
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.def_nan)
                    .crossFade(1000)
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new BackgroundTransformation(context, 15, 4)})
                    .into(topBgImage);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(avatar)//图片url
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.def_nv)
                    .crossFade(1000)
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new BackgroundTransformation(context, 15, 4)})
                    .into(topBgImage);
        }
    }

    public void setViewData(AccountInfo data) {
        // Stored before the null check, so passing null also clears the data that later clicks
        // pass on.
        this.personaData = data;
        if (data != null) {
            // Medals update first; a null or empty medal list leaves the current list untouched.
            updateMedals(data);
            String eduLevel = data.getLevel();
            if (StringUtil.isNotEmpty(eduLevel)) {
                levelText.setVisibility(View.GONE);
                // A level of "5" gives the text "LV5".
                levelText.setText("LV" + data.getLevel());
            } else {
                levelText.setVisibility(View.GONE);
            }
            // Card codes: "0" hides the label; "1", "2" and "3" set silver, gold and platinum
            // text; any other code leaves the label unchanged.
            String card = data.getCardLevel();
            if (StringUtil.isNotEmpty(card)) {
                /*等级(1:银卡 2:金卡 3:白金卡)*/
                if ("0".equals(card)) {
                    cardText.setVisibility(View.GONE);
                } else if ("1".equals(card)) {
                    cardText.setText("银卡");
                    cardText.setVisibility(View.GONE);
                } else if ("2".equals(card)) {
                    cardText.setText("金卡");
                    cardText.setVisibility(View.GONE);
                } else if ("3".equals(card)) {
                    cardText.setText("白金卡");
                    cardText.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setClickListeners() {
        // Five views get this handler, but onClick has cases only for the service text, avatar and
        // login layout.
        serviceText.setOnClickListener(this);
        cardText.setOnClickListener(this);
        levelText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    private void getUserInfo() {
        // Builds the USER_LEVEL URL, sends a ResultRequest, and reads the String result with the
        // same card-code rules as setViewData.
        ApiEndpoint endPoint = ApiEndpoint.USER_LEVEL;
        ApiUrlBuilder userCenterEngine = new ApiUrlBuilder();
        String api = userCenterEngine.getUrl(endPoint);
        ResultRequest request = new ResultRequest(api);
        request.setCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String card) {
                // A null or empty reply, or onError below, hides the card label.
                if (card != null && !"".equals(card)) {
                    /*等级(1:银卡 2:金卡 3:白金卡)*/
                    if ("0".equals(card)) {
                        cardText.setVisibility(View.GONE);
                    } else if ("1".equals(card)) {
                        cardText.setText("银卡");
                        cardText.setVisibility(View.GONE);
                    } else if ("2".equals(card)) {
                        cardText.setText("金卡");
                        cardText.setVisibility(View.GONE);
                    } else if ("3".equals(card)) {
                        cardText.setText("白金卡");
                        cardText.setVisibility(View.GONE);
                    }
                } else {
                    cardText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                cardText.setVisibility(View.GONE);
            }
        });
        request.execute();
    }

    private void updateMedals(AccountInfo data) {
        // A null list skips everything; an empty list also skips, because the inner check needs
        // size above zero.
        if (data.getMedals() != null) {
            List<Medal> mList = new ArrayList<>();
            if (data.getMedals() != null && data.getMedals().size() > 0) {
                List<Medal> medals = data.getMedals();
                if (medalAdapter == null) {
                    medalAdapter = new MedalAdapter(context, medals);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so medals lay out in a row.
                    manager.setOrientation(0);
                    medalList.setLayoutManager(manager);
                    medalList.setAdapter(medalAdapter);
                    medalList.setVisibility(View.GONE);
                    //勋章点击跳转我的页面
                    medalAdapter.setOnMedalClickListener(new MedalAdapter.OnMedalClickListener() {
                        @Override
                        public void onMedalClick(View view, int position) {
                            // Login state and personaData are read when the medal is tapped, not
                            // when the adapter was built.
                            if (AppPreferences.isLogin()) {
                                PersonalNav.openMyInfoWithHome(context, AppPreferences.getUid(), personaData);
                            } else {
                                PersonalNav.openLogin(context);
                            }
                        }
                    });
                } else {
                    // Later non-empty lists go to the existing adapter instead of building a new
                    // one.
                    medalAdapter.setMedals(medals);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the service case builds an intent; the other cases navigate through PersonalNav.
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_my_top_service:
                // The analytics event is recorded before the chat screen opens.
                ZhuGeTracker.trackEvent("点击-我的-咨询");
                intent = new Intent(context, ChatWebActivity.class);
                context.startActivity(intent);
                break;
            case R.id.iv_my_top_pic:
                // The avatar event is recorded only for logged-in users; logged-out taps go
                // straight to login.
                if (AppPreferences.isLogin()) {
                    ZhuGeTracker.trackEvent("点击-我的-头像");
                    PersonalNav.openMyInfoWithHome(context, AppPreferences.getUid(), personaData);
                } else {
                    PersonalNav.openLogin(context);
                }
                break;
            case R.id.ll_my_top_login:
                // The prompt is shown only when logged out, but the handler still checks the
                // session and opens the profile if a login happened meanwhile.
                if (AppPreferences.isLogin()) {
                    PersonalNav.openMyInfoWithHome(context, AppPreferences.getUid(), personaData);
                } else {
                    ZhuGeTracker.trackEvent("点击-我的-立即登录");
                    PersonalNav.openLogin(context);
                }
                break;
            // Taps on the card and level labels reach here and do nothing.
            default:
                break;
        }
    }
}
