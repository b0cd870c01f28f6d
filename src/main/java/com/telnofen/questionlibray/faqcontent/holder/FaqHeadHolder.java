/*
 * Renders the question header row of a question detail list. bind reads fields from the
 * FaqAnswer's TeacherQuestion, splits its HTML body into images, a voice clip and text, and fills
 * the views that bindViews looked up once in the constructor. Visibility of the append entry and
 * the refuse button depends on the FaqAnswer source string, the question type and status, and the
 * logged-in user. bind registers the holder with the default EventBus, and unbind unregisters it,
 * recycles the image view and stops the voice player, so the two calls must be paired. Image,
 * voice and rich-body views are added only into empty containers, so a rebind keeps the first
 * ones.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.AskEntity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.AskRefuseActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqAnserListActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqJubaoActivity;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.bean.TeacherQuestion;
import com.telnofen.questionlibray.faqcontent.helper.FaqStatusUtil;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.faqcontent.widget.ContentImageView;
import com.telnofen.questionlibray.faqcontent.widget.FaqQuestionView;
import com.telnofen.questionlibray.faqcontent.widget.VoicePlayerView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

public class FaqHeadHolder extends BaseAnswerHolder {
    private CircleImageView userAvatar;
    private TextView userNameView;
    private TextView askTitleView;
    private TextView askBodyView;
    private TextView askAppendView;

    private TextView viewCountView;
    private TextView reportButton;
    private TextView answerCountView;
    private TextView timeView;
    private TextView moneyView;
    private RelativeLayout imageContainer;
    private RelativeLayout addMoreLayout;
    private RelativeLayout webContentLayout;
    private LinearLayout moneyLayout;
    private TextView teacherTagView;//老师动态提问标签
    private RelativeLayout voiceLayout;
    private TextView refuseButton;//拒绝帮助
    /**
     * Set from question.getSource() in bind. The click handlers read it when clicked, so it holds
     * whatever the latest bind with a non-null question stored.
     */
    private String questionId;

    /**
     * Created lazily by setImages and setVoice. Each stays null until then, which is why unbind
     * checks both before recycling or stopping them.
     */
    private ContentImageView imageListView;
    private VoicePlayerView voicePlayer;
    private Context context;
    /**
     * Kept in a field so the avatar click reads the question from the latest bind rather than a
     * captured copy.
     */
    private TeacherQuestion question;

    public FaqHeadHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bindViews(itemView);
    }


    @Override
    public void bind(int position, FaqAnswer faqAnswer) {
        // This registration is undone only by unregister in unbind, so every bind needs a matching
        // unbind.
        EventBus.getDefault().register(this);
        question = faqAnswer.getQuestion();
        if (question != null) {
            questionId = question.getSource();
            loadAvatar(question.getAnalysis());//用户头像
            setUserName(question.getContent());//用户昵称
            setAskTitle(question.getChapter());//提问标题
            setViewCount(question.getTitle());//查看次数
            setTime(question.getCreateTime());//提问时间
            setAnswerCount(question.getRemark());//回答数目
            // getTags supplies the type that is compared with "3", and getAudioUrl supplies the
            // reward amount string.
            setMoney(question.getTags(),question.getAudioUrl());//悬赏提示
            // The HTML body comes from getPublishTime. Image tags and the voice tag are extracted
            // first, and then the body is shown with its image tags removed.
            String htmlText = question.getPublishTime();
            if (!StringUtil.isEmpty(htmlText)){
            if (HtmlTextUtil.containsImage(htmlText)){
                setImages(HtmlTextUtil.extractImageTags(htmlText));//图片列表
            }
                String audioUrl = HtmlTextUtil.extractVoiceTag(htmlText);
                // The literal text "null" is treated like an empty value here, as it is in several
                // setters below.
                if (!StringUtil.isEmpty(audioUrl) && !"null".equals(audioUrl)) {
                    setVoice(audioUrl);//添加声音播放模块
                }
                setAskBody(HtmlTextUtil.removeImageTags(htmlText));//提问主题
            }
            // getUserId supplies the appended text. setAskAppend hides its view when that text is
            // empty or "null".
            setAskAppend(question.getUserId());//补充默认
            String questionType = question.getQuestionId();
            //只有提问者可以补充问题
            if ("asker".equals(faqAnswer.getSource())) {
                if (question.getStatus() < 1 && FaqStatusUtil.canAppend(questionType)) {
                    addMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    addMoreLayout.setVisibility(View.GONE);
                }
            } else {
                addMoreLayout.setVisibility(View.GONE);
            }
            // The refuse button shows only when the source is "answer", the type is "1", a user is
            // logged in and UserSession.userId equals question.getTopicId(). Every other path sets
            // GONE explicitly, so a reused view never keeps an earlier VISIBLE state.
            if ("answer".equals(faqAnswer.getSource())) {
                if ("1".equals(questionType)) {
                    if (!UserSession.isLoggedIn()) {
                        refuseButton.setVisibility(View.GONE);
                    } else {
                        if (UserSession.userId.equals(question.getTopicId())) {
                            refuseButton.setVisibility(View.VISIBLE);
                        } else {
                            refuseButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    refuseButton.setVisibility(View.GONE);
                }
            } else {
                refuseButton.setVisibility(View.GONE);
            }
        }


        // The listeners are attached even when question is null, and they read questionId only at
        // click time.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an id, the report click does nothing.
                if (!TextUtils.isEmpty(questionId)) {
                    Intent reportIntent = new Intent(context, FaqJubaoActivity.class);
                    reportIntent.putExtra("reportType", "1");
                    reportIntent.putExtra("qusID", questionId);
                    context.startActivity(reportIntent);
                }
            }

        });

        addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskEntity askEntity = new AskEntity();
                askEntity.setQuestionId(questionId);
                askEntity.setType("1");
                // The holder opens no input itself. It only posts this entity under the
                // "show_input_window" tag with type "1".
                EventBus.getDefault().post(askEntity, "show_input_window");

            }
        });

        answerCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLoggedIn gates the answer list. When it returns false, nothing is started
                // from here.
                if (UserSession.checkLoggedIn()) {
                    Intent intent = new Intent(context, FaqAnserListActivity.class);
                    intent.putExtra("questionID", questionId);
                    context.startActivity(intent);
                }
            }
        });

        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question != null) {
                    // Passes 2 and the question's getTopicName value. A null question makes the
                    // click a no-op.
                    PersonalActivity.startPersonalPage(context, 2, question.getTopicName());
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the report click, this click does not check questionId. The button is
                // reachable only under the visibility rules set in bind.
                Intent intent = new Intent(context, AskRefuseActivity.class);
                intent.putExtra("questionID", questionId);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public void unbind() {
        // Undoes the registration done in bind, then releases the image and voice views if they
        // were created.
        EventBus.getDefault().unregister(this);
        if (imageListView != null) {
            imageListView.recycle();
        }
        if (voicePlayer != null) {
            voicePlayer.stopPlay();
        }
    }

    /**
     * Every later setter assumes these lookups succeeded in the inflated layout.
     */
    private void bindViews(View itemView) {
        userAvatar = (CircleImageView) itemView.findViewById(R.id.cliv_user);
        userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);

        askTitleView = (TextView) itemView.findViewById(R.id.tv_ask_content_title);
        askBodyView = (TextView) itemView.findViewById(R.id.tv_ask_content_body);
        askAppendView = (TextView) itemView.findViewById(R.id.tv_ask_content_buchong);

        viewCountView = (TextView) itemView.findViewById(R.id.tv_tukan);//查看
        reportButton = (TextView) itemView.findViewById(R.id.tv_jubao);//举报
        answerCountView = (TextView) itemView.findViewById(R.id.tv_ask_content_asnwersize);//回答

        timeView = (TextView) itemView.findViewById(R.id.tv_ask_content_time);
        moneyView = (TextView) itemView.findViewById(R.id.tv_ask_content_money);//金额


        imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_imagecontent);//图片列表
        addMoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_addmore);//追问

        teacherTagView = (TextView) itemView.findViewById(R.id.tv_teacherTag);//老师动态
        moneyLayout = (LinearLayout) itemView.findViewById(R.id.ll_money);//金额布局
        webContentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_web_content);//主题为html加载模块
        voiceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_voice_layout);//语音播放器
        refuseButton = (TextView) itemView.findViewById(R.id.tv_btn_refuse);//拒绝帮助

    }

    /**
     * 加载用户头像
     *
     * @param avatar
     */
    public void loadAvatar(String avatar) {
        // An empty URL leaves the current image untouched. Otherwise the trimmed URL is loaded,
        // with image_mrtx shown on error. The null-context branch only logs and loads nothing.
        if (!TextUtils.isEmpty(avatar)) {
            if (context == null) {
                Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            } else {
                Glide.with(context).load(avatar.trim()).error(R.drawable.image_mrtx).into(userAvatar);
            }

        }
    }

    /**
     * 用户名
     *
     * @param userName
     */
    public void setUserName(String userName) {
        // Empty or "null" names leave the previous text in place, so a reused view can keep an
        // older name.
        if (!StringUtil.isEmpty(userName) && !"null".equals(userName)) {
            userNameView.setText(userName);
        }
    }

    /**
     * 提问标题
     *
     * @param askTitle
     */
    public void setAskTitle(String askTitle) {
        if (!StringUtil.isEmpty(askTitle)) {
            askTitleView.setText(askTitle);
        }
    }

    /**
     * 提问主体
     *
     * @param bodyContent
     */
    public void setAskBody(String bodyContent) {
        if (!StringUtil.isEmpty(bodyContent)) {
            // Rich content hides the plain TextView and goes into a FaqQuestionView. The view is
            // created only while webContentLayout is empty, so a later call with different rich
            // content keeps the first view and its content.
            if (HtmlTextUtil.containsRichTags(bodyContent)) {
                askBodyView.setVisibility(View.GONE);
                if (webContentLayout.getChildCount() <= 0) {
                    FaqQuestionView questionView = new FaqQuestionView(context);
                    questionView.loadContent(bodyContent);
                    webContentLayout.addView(questionView);
                    webContentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // The plain-text path clears any rich view, so switching from rich to plain
                // content leaves only the TextView visible.
                askBodyView.setVisibility(View.VISIBLE);
                webContentLayout.removeAllViews();
                webContentLayout.setVisibility(View.GONE);
                askBodyView.setText(bodyContent);
            }

        }
    }


    /**
     * 提问补充
     *
     * @param askTime
     */
    public void setAskAppend(String askTime) {
        // Prefixes the text with a red label built as HTML and rendered by Html.fromHtml. Empty or
        // "null" text hides the view instead.
        if (!StringUtil.isEmpty(askTime) && !"null".equals(askTime)) {
            String target = "<font color=\"#FF0000\">补充:</font>";
            String html = target + askTime;
            askAppendView.setText(Html.fromHtml(html));
            askAppendView.setVisibility(View.VISIBLE);
        } else {
            askAppendView.setVisibility(View.GONE);
        }
    }

    /**
     * 添加图片显示
     *
     * @param imageUrlList
     */
    public void setImages(List<String> imageUrlList) {
        // Images are added only when the list is non-empty and the container is still empty. A
        // second call keeps the first ContentImageView, which is also the one unbind recycles.
        if (imageUrlList != null && imageUrlList.size() > 0 && imageContainer.getChildCount() <= 0) {
            imageListView = new ContentImageView(context);
            imageContainer.addView(imageListView);
            imageListView.setContentImage(imageUrlList);
        }
    }


    /**
     * 设置参看
     *
     * @param visitCount
     */
    public void setViewCount(String visitCount) {
        if (!StringUtil.isEmpty(visitCount)) {
            // For example, "12" shows as 12人看过. Empty input changes nothing.
            viewCountView.setText(visitCount + "人看过");
        }

    }

    /**
     * 设置回答
     *
     * @param answerCount
     */
    public void setAnswerCount(String answerCount) {
        if (!StringUtil.isEmpty(answerCount)) {
            // For example, "3" becomes 已有3人回答.
            answerCountView.setText("已有" + answerCount + "人回答");
        }

    }

    /**
     * 提问时间
     *
     * @param askTime
     */
    public void setTime(String askTime) {
        if (!StringUtil.isEmpty(askTime) && !"null".equals(askTime)) {
            timeView.setText(askTime);
        }
    }

    /**
     * 设置悬赏
     *
     * @param money
     */
    public void setMoney(String questionType, String money) {
        // Type "3" hides the reward regardless of the amount. Otherwise the amount decides: blank
        // or "null" hides it, "5" shows 5, and "0" or a negative value hides it.
        if ("3".equals(questionType)) {//类型为3时不显示金额
            moneyLayout.setVisibility(View.GONE);
        } else {
            if (StringUtil.isBlank(money) || "null".equals(money)) {
                moneyLayout.setVisibility(View.GONE);
            } else {
                // money must be an integer string at this point. Integer.parseInt throws
                // NumberFormatException for anything else, such as "5.5".
                if (Integer.parseInt(money) > 0) {
                    moneyLayout.setVisibility(View.VISIBLE);
                    moneyView.setText(money);
                } else {
                    moneyLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 添加声音播放按钮
     *
     * @param audioUrl
     */
    public void setVoice(String audioUrl) {
        // Only one player is ever added. Later calls, even with a different URL, keep the first
        // VoicePlayerView, which is the one unbind stops.
        if (voiceLayout.getChildCount() <= 0) {
            voicePlayer = new VoicePlayerView(context, audioUrl);
            voiceLayout.addView(voicePlayer);
        }

    }
}
