/*
 * Inflates a profile-header layout, fills it from one PersonalDetailEntity.UserInfoBean and wires
 * its sections to list and detail screens for that user's uid. The constructor runs initViews,
 * initListeners and bindData in that order, because views must be looked up before listeners or
 * text can be attached to them. The inflated layout is not added as a child of this
 * RelativeLayout, so callers place the result of getView themselves. updateData swaps the held
 * bean and re-runs only bindData, so views, listeners and the apply-section visibility stay as
 * they were first set.
 */
package com.telnofen.questionlibray.mine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.helper.ImageLoader;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.ui.AnsweredListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionPeopleListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionTopicListActivity;
import com.telnofen.questionlibray.mine.ui.InfoDetailActivity;
import com.telnofen.questionlibray.mine.ui.OtherAskedListActivity;
import com.telnofen.questionlibray.mine.ui.ReadListActivity;

import java.lang.ref.WeakReference;

public class ExpertInfoView extends RelativeLayout {

    /**
     * Root of the inflated layout. Every field view below is found inside it, and getView hands it
     * out.
     */
    private View rootView;
    private Context mContext;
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

    private RelativeLayout askedLayout;//提问
    private RelativeLayout answeredLayout;//回答
    private RelativeLayout readLayout;//阅读
    private RelativeLayout applyLayout;//申请
    private LinearLayout attentionPeopleLayout;//关注的人
    private LinearLayout attentionMeLayout;//关注我的
    private LinearLayout gambitLayout;//关注的话题
    /**
     * Current user data, replaced by updateData. The click handlers read this field when tapped,
     * so they follow the latest bean without being re-attached.
     */
    private PersonalDetailEntity.UserInfoBean userInfo;

    public ExpertInfoView(Context context,
                          PersonalDetailEntity.UserInfoBean userInfo) {
        super(context);
        mContext = context;
        this.userInfo = userInfo;
        // Inflated with a null parent, so the view stays detached and no parent-generated layout
        // params are applied until a caller adds it somewhere.
        rootView = LayoutInflater.from(mContext).inflate(QuestionResources.LayoutIds.expert_view_personal_info_layout, null, false);
        initViews();
        initListeners();
        bindData();
    }

    private void initViews() {
        applyLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_apply);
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
        askedLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_asked);
        answeredLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_answered);
        readLayout = (RelativeLayout) rootView.findViewById(QuestionResources.IdRes.rl_read);
        attentionPeopleLayout = (LinearLayout) rootView.findViewById(QuestionResources.IdRes.ll_attention_people);
        attentionMeLayout = (LinearLayout) rootView.findViewById(QuestionResources.IdRes.ll_attention_me);
        gambitLayout = (LinearLayout) rootView.findViewById(QuestionResources.IdRes.ll_gambit);

        // The apply section shows only when getIsProfessor returns exactly 1, and any other value
        // hides it. It is checked once here, so updateData does not re-evaluate it.
        if (userInfo.getIsProfessor() == 1) {
            applyLayout.setVisibility(VISIBLE);
        } else {
            applyLayout.setVisibility(GONE);
        }
    }

    /**
     * Each list handler passes the fixed value 2 and the current uid to its target screen, while
     * PersonalInfoView opens the same screens with 1.
     */
    private void initListeners() {
        introContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full introduction, which is the same text bindData puts into
                // introContentView.
                InfoDetailActivity.start(mContext, userInfo.getIntroduce());
            }
        });

        askedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherAskedListActivity.start(getContext(), 2, userInfo.getUid());
            }
        });

        answeredLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnsweredListActivity.startAnswered(getContext(), 2, userInfo.getUid());
            }
        });

        readLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadListActivity.start(getContext(), 2, userInfo.getUid());
            }
        });

        attentionPeopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same activity serves both this followed-people list and the followers list
                // below; startAttention or startFollowers chooses which one opens.
                AttentionPeopleListActivity.startAttention(getContext(), 2, userInfo.getUid());

            }
        });

        gambitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionTopicListActivity.launch(getContext(), 2, userInfo.getUid());
            }
        });

        attentionMeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionPeopleListActivity.startFollowers(getContext(), 2, userInfo.getUid());
            }
        });
    }

    /**
     * Each call overwrites every text it touches, so repeated calls through updateData leave no
     * stale values. Counts are appended to fixed labels with four spaces; for example, an answer
     * count of 12 shows as 回答    12.
     */
    private void bindData() {
        ImageLoader.loadImage(userInfo.getHeadUrl(), avatarView, new WeakReference<Context>(mContext));
        nameView.setText(userInfo.getNickName());
        answerNumView.setText("回答    " + userInfo.getAnswerCount());
        // The answered, ask and read count views are cleared to empty text rather than filled from
        // the bean.
        answeredNumView.setText("");
        endorseView.setText("赞同    " + userInfo.getAgreeCounnt());
        introduceView.setText(userInfo.getSimpleIntroduce());
        introContentView.setText(userInfo.getIntroduce());
        // The good-at line shows only when the topic-name string is non-empty. For example, "A,B"
        // shows as 擅长领域：A,B. An empty value hides the whole line, and a later non-empty value
        // through updateData makes it visible again.
        if (StringUtil.isNotEmpty(userInfo.getTopicNameStr())) {
            goodAtContentView.setText("擅长领域：" + userInfo.getTopicNameStr());
            goodAtContentView.setVisibility(View.VISIBLE);
        } else {
            goodAtContentView.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns each count into text, so setText receives a
        // String and not a number it could take as a resource id.
        gambitNumView.setText(userInfo.getAttentionTopicCount() + "");
        peopleNumView.setText(userInfo.getAttentionCount() + "");
        attentionMeNumView.setText(userInfo.getAttentionUserCount() + "");
        askNumView.setText("");
        readNumView.setText("");
    }

    /**
     * Replaces the bean and rebinds the avatar and texts. Listeners need no rebinding because they
     * read the field on each click.
     */
    public void updateData(PersonalDetailEntity.UserInfoBean userInfo) {
        this.userInfo = userInfo;
        bindData();
    }

    /**
     * Returns the inflated layout, which is the view callers must add to their hierarchy.
     */
    public View getView() {
        return rootView;
    }
}
