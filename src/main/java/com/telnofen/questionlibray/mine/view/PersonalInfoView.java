/*
 * Inflates a profile-header layout and fills it from a PersonalDetailEntity.UserInfoBean, much
 * like ExpertInfoView but with an extra recently-invited section. The constructor first looks up
 * the views. It then attaches click handlers that open the asked, answered, read, invited,
 * followed-people, followers and topics screens, and finally binds the bean's values. Whether the
 * apply section shows comes from the static UserSession.isComplete flag, which is read once during
 * construction. updateData swaps the bean and rebinds, and every bind recomputes the invited row's
 * marker icon from getInvitNoAnswerCnt.
 */
package com.telnofen.questionlibray.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.DensityUtils;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.helper.ImageLoader;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.ui.AnsweredListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionPeopleListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionTopicListActivity;
import com.telnofen.questionlibray.mine.ui.BeInvitedListActivity;
import com.telnofen.questionlibray.mine.ui.InfoDetailActivity;
import com.telnofen.questionlibray.mine.ui.MyAskedListActivity;
import com.telnofen.questionlibray.mine.ui.ReadListActivity;

import java.lang.ref.WeakReference;

public class PersonalInfoView extends RelativeLayout {

    /**
     * Detached root returned by inflate with a null parent. Callers add it themselves through
     * getView.
     */
    private View rootView;
    private Context context;
    private ImageView avatarView;//头像
    private TextView nameView;//名字
    private TextView answerNumView;//回答数
    private TextView answeredNumView;//被回答数
    private TextView endorseView;//获得赞同数
    private TextView introduceView;//简介
    private TextView introContentView;//简介内容
    private TextView goodAtContentView;//擅长
    private TextView gambitNumView;//关注话题数
    private TextView peopleNumView;//关注人数
    private TextView attentionMeNumView;//关注我的人数
    private TextView askNumView;//提问数
    private TextView readNumView;//阅读数
    private TextView beInvitedNumView;//被邀请数
    private RelativeLayout askedLayout;//我的提问
    private RelativeLayout answeredLayout;//我的回答
    private RelativeLayout readLayout;//我的阅读
    private RelativeLayout beInvitedLayout;//最近被邀请
    private TextView beInvitedView;//最近被邀请数;
    private RelativeLayout applyLayout;//申请
    private LinearLayout attentionPeopleLayout;//关注的人
    private LinearLayout attentionMeLayout;//关注我的
    private LinearLayout gambitLayout;//关注的话题
    /**
     * Held bean. Each click handler reads it when tapped, so the handlers follow updateData
     * without being re-attached.
     */
    private PersonalDetailEntity.UserInfoBean userInfo;

    public PersonalInfoView(Context context,
                            PersonalDetailEntity.UserInfoBean userInfo) {
        super(context);
        this.context = context;
        this.userInfo = userInfo;
        rootView = LayoutInflater.from(this.context).inflate(QuestionResources.LayoutIds.mine_view_personal_info_layout, null, false);
        initViews();
        initListeners();
        bindData();
    }

    private void initViews() {
        avatarView = (ImageView) rootView.findViewById(QuestionResources.IdRes.iv_avatar);
        nameView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_user_name);
        answerNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_answer_num);
        answeredNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_answered_num);
        endorseView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_endorse);
        introduceView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_introduce);
        introContentView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_intro_content);
        goodAtContentView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_good_at_content);
        gambitNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_gambit_num);
        peopleNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_people_num);
        attentionMeNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_attention_me_num);
        askNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_ask_num);
        readNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_read_num);
        beInvitedNumView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_be_invited_num);
        askedLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_asked);
        answeredLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_answered);
        readLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_read);
        beInvitedLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_be_invited);
        beInvitedView = (TextView) rootView.findViewById(QuestionResources.IdRes.tv_be_invited);
        applyLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_apply);
        attentionPeopleLayout = (LinearLayout) rootView.findViewById(QuestionResources.IdRes.ll_attention_people);
        attentionMeLayout = (LinearLayout) rootView.findViewById(QuestionResources.IdRes.ll_attention_me);
        gambitLayout = (LinearLayout) rootView.findViewById(QuestionResources.IdRes.ll_gambit);
        // Unlike ExpertInfoView, this visibility depends on the session-wide
        // UserSession.isComplete flag and not on the bean. It is read once here, so a later change
        // to the flag or a call to updateData does not update it.
        if (UserSession.isComplete) {
            applyLayout.setVisibility(VISIBLE);
        } else {
            applyLayout.setVisibility(GONE);
        }
    }


    /**
     * The handlers pass the fixed value 1 with the current uid, where ExpertInfoView passes 2 to
     * the same list screens. The asked list here opens MyAskedListActivity instead of
     * OtherAskedListActivity.
     */
    private void initListeners() {
        introContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoDetailActivity.start(context, userInfo.getIntroduce());
            }
        });

        askedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAskedListActivity.start(getContext(), 1, userInfo.getUid());
            }
        });

        answeredLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnsweredListActivity.startAnswered(getContext(), 1, userInfo.getUid());
            }
        });

        readLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadListActivity.start(getContext(), 1, userInfo.getUid());
            }
        });


        beInvitedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the invited list without any uid or number, unlike every other section.
                BeInvitedListActivity.launch(getContext());

            }
        });

        attentionPeopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionPeopleListActivity.startAttention(getContext(), 1, userInfo.getUid());

            }
        });

        gambitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionTopicListActivity.launch(getContext(), 1, userInfo.getUid());
            }
        });

        attentionMeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionPeopleListActivity.startFollowers(getContext(), 1, userInfo.getUid());

            }
        });
    }

    /**
     * Each call rewrites every field; for example, an agree count of 7 shows as 赞同    7. Unlike
     * ExpertInfoView, the good-at text is set as it is, with no prefix, and its visibility is
     * never changed, so an empty topics string leaves an empty view in place.
     */
    private void bindData() {
        ImageLoader.loadImage(userInfo.getHeadUrl(), avatarView, new WeakReference<Context>(context));
        nameView.setText(userInfo.getNickName());
        answerNumView.setText("回答    " + userInfo.getAnswerCount());
        // The answered, ask and read count views are set to empty text rather than taken from the
        // bean.
        answeredNumView.setText("");
        endorseView.setText("赞同    " + userInfo.getAgreeCounnt());
        introduceView.setText(userInfo.getSimpleIntroduce());
        introContentView.setText(userInfo.getIntroduce());
        goodAtContentView.setText(userInfo.getTopicNameStr());
        gambitNumView.setText(userInfo.getAttentionTopicCount() + "");
        peopleNumView.setText(userInfo.getAttentionCount() + "");
        attentionMeNumView.setText(userInfo.getAttentionUserCount() + "");
        askNumView.setText("");
        readNumView.setText("");
        // The icon is set first and the text is then cleared, so beInvitedNumView shows only its
        // drawables.
        updateInvitedIcon(beInvitedNumView, userInfo.getInvitNoAnswerCnt());
        beInvitedNumView.setText("");

    }

    public void updateData(PersonalDetailEntity.UserInfoBean userInfo) {
        this.userInfo = userInfo;
        bindData();
    }

    /**
     * Rebuilds the compound drawables on each call. The arrow always appears on the right, and the
     * asterisk appears on the left only when count is above 0. For example, 3 shows it, while 0 or
     * a negative value removes it. Both drawables are fetched again on every call.
     */
    private void updateInvitedIcon(TextView view, int count) {
        boolean isShow = count > 0;

        Drawable asterisk = DensityUtils.getDrawable(QuestionResources.DrawableIds.icon_asterisk);
        Drawable rightIcon = DensityUtils.getDrawable(QuestionResources.DrawableIds.btn_grayback);

        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for a
        // drawable without bounds, so each one is sized here to its minimum width and height.
        asterisk.setBounds(0, 0, asterisk.getMinimumWidth(), asterisk.getMinimumHeight());
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());

        // A 2 dp gap, converted to pixels, separates the text from the icons.
        view.setCompoundDrawablePadding(DensityUtils.dip2px(2));
        view.setCompoundDrawables(isShow ? asterisk : null, null, rightIcon, null);

    }

    /**
     * Returns the inflated layout, which is the view callers must add to their hierarchy.
     */
    public View getView() {
        return rootView;
    }
}
