/*
 * Binds answer rows: each AnswerItem fills an AskViewHolder with avatar, name, body images, voice
 * and text, an appended note, vote counts and time, then wires handlers for voting, reporting,
 * adding an answer, accepting and opening the answerer's page. Whether the add-answer icon, accept
 * button and good tag show depends on role, questionOwnerId and accountType, so set those before
 * refresh() rebinds rows. Votes and acceptance go through submitAppreciation and acceptAnswer,
 * which share the action field and post EventBus events; recycleHolder releases a holder's media
 * and unregisters the adapter, which every bind registers.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.entity.AskEntity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqJubaoActivity;
import com.telnofen.questionlibray.faqcontent.bean.AnswerItem;
import com.telnofen.questionlibray.faqcontent.bean.AppreciateResult;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestBuilder;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.model.task.AcceptAnswerTask;
import com.telnofen.questionlibray.faqcontent.model.task.AppreciateTask;
import com.telnofen.questionlibray.faqcontent.helper.FaqStatusUtil;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.faqcontent.widget.ContentImageView;
import com.telnofen.questionlibray.faqcontent.widget.FaqQuestionView;
import com.telnofen.questionlibray.faqcontent.widget.VoicePlayerView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Ask列表的adapter
 */

public class AskListAdapter extends RecyclerView.Adapter<AskListAdapter.AskViewHolder> {
    /**
     * Overwritten from the parent on every holder creation; toasts, network checks, drawables and
     * the views the holder creates all use it.
     */
    private Context context;
    private List<AnswerItem> items;
    /**
     * Params of the latest vote or accept request, shared by both methods; recycleHolder sets it
     * back to null.
     */
    private RequestParams action;
    /**
     * Replaced on every vote and cleared by recycleHolder.
     */
    private AppreciateTask appreciateTask;//赞踩的请求
    /**
     * Replaced on every accept click.
     */
    private AcceptAnswerTask acceptTask;//采纳的请求
    /**
     * Compared with "asker" and "answer" in step 7; any other value, null included, hides both the
     * add-answer icon and the accept button.
     */
    private String role;//角色
    /**
     * Handed to FaqStatusUtil in step 7 to decide which controls an asker or answerer gets.
     */
    private String questionOwnerId;
    /**
     * "2" hides the accept button for askers, and hides the add-answer icon for answerers when
     * UserSession.isComplete is also set.
     */
    private String accountType;


    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setQuestionOwnerId(String questionOwnerId) {
        this.questionOwnerId = questionOwnerId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /** Redraws every row. */
    public void refresh() {
        // None of the setters notify the RecyclerView, so call this after changing items, role,
        // owner id or account type.
        notifyDataSetChanged();
    }

    public void setItems(List<AnswerItem> items) {
        // Keeps the caller's list itself; the vote callback writes new counts and vote marks back
        // into these same items.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(AskViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public AskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(AskViewHolder holder) {
        recycleHolder(holder);
    }

    public AskViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Binding and setDrawableStart depend on this field, so no row can bind correctly before a
        // holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(
                QuestionResources.LayoutIds.askcontent_item, parent, false);
        AskViewHolder askViewHolder = new AskViewHolder(view);
        //设置tag
        askViewHolder.itemView.setTag(viewType);
        return askViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView's pool hands a
        // holder back only for the same position, and the tag set in createItemHolder equals that
        // position.
        return position;
    }

    /**
     * Fills one row in numbered steps and ends with role-based visibility, which can override the
     * good tag set earlier. Each click handler captures the answer bound here, so clicks act on
     * that item and see changes made to it by onSuccess.
     */
    public void bindItemHolder(AskViewHolder holder, int position) {
        // 注册EventBus
        EventBus.getDefault().register(this);

        //取出指定位置的answerItem
        final AnswerItem answer = items.get(position);
        //1.设置头像
        final String answerId = answer.getImageUrl();
        // The answer id used for reporting, adding and accepting comes from getImageUrl(), the
        // avatar URL from getStatus(). An empty status skips the load and keeps the previous
        // image; a null context stops the whole bind here, leaving the rest of the row unfilled.
        if (!TextUtils.isEmpty(answer.getStatus())) {
            if (context == null) {
                //退出时触发
                Logger.warn("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
                return;
            }
            // Glide loads the trimmed URL and falls back to image_mrtx when the load fails.
            com.bumptech.glide.Glide.with(context)
                    .load(answer.getStatus().trim())
                    .error(QuestionResources.DrawableIds.image_mrtx).into(holder.avatar);
        }
        //2.设置用户名
        holder.userName.setText(answer.getTeacherName());
        // An update time of exactly "0" hides the good tag; any other value, null or "null"
        // included, shows it until step 7 may change it.
        if ("0".equals(answer.getUpdateTime())) {
            holder.goodTag.setVisibility(View.GONE);
        } else {
            holder.goodTag.setVisibility(View.VISIBLE);
        }
        //3.设置文本内容（图片、语音和文本）
        String body = answer.getTeacherAvatar();
        //3.1设置图片
        if (HtmlTextUtil.containsImage(body)) {
            // Image tags are extracted from the body and handed over; the holder adds a view only
            // while its container is still empty.
            holder.setImages(HtmlTextUtil.extractImageTags(body));
        }
        //3.2设置语音
        String voice = HtmlTextUtil.extractVoiceTag(body);
        // Both an empty tag and the literal text "null" mean there is no voice.
        if (!StringUtil.isEmpty(voice) && !"null".equals(voice)) {
            holder.showVoice(voice);
        }
        //3.3提取纯文本
        String fiterBody = HtmlTextUtil.cleanContent(body);
        // The cleaned text goes to showBody, which strips image tags again and chooses the plain
        // or rich display.
        if (!StringUtil.isEmpty(fiterBody)) {
            holder.showBody(fiterBody);
        }
        //4.设置补充
        holder.showAppend(answer.getCreateTime());
        //5.1设置赞+踩的数值
        holder.likeButton.setText(answer.getAnswerId());
        // The like count is read from getAnswerId() and the dislike count from getBody();
        // onSuccess writes fresh counts back through the matching setters.
        holder.dislikeButton.setText(answer.getBody());
        //设置时间
        holder.timeText.setText(answer.getAnswerTime());
        //5.2设置赞+踩的状态
        if ("1".equals(answer.getReviewer()) || "2".equals(answer.getExtra())) {
            // A reviewer of "1" or an extra of "2" marks a vote already cast, since onSuccess sets
            // exactly these. Both buttons then get the normal icons and are made unclickable;
            // otherwise they get the press icons and stay clickable.
            setDrawableStart(holder.likeButton, QuestionResources.DrawableIds.btn_normal_fabulous);
            setDrawableStart(holder.dislikeButton, QuestionResources.DrawableIds.btn_normal_trample);
            holder.likeButton.setClickable(false);
            holder.dislikeButton.setClickable(false);
        } else {
            setDrawableStart(holder.likeButton, QuestionResources.DrawableIds.btn_press_fabulous);
            setDrawableStart(holder.dislikeButton, QuestionResources.DrawableIds.btn_press_trample);
            holder.likeButton.setClickable(true);
            holder.dislikeButton.setClickable(true);
        }
        //6.1设置点赞和踩的点击事件
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login the click just ends. The vote check is repeated here so that a
                // click after any vote, including one recorded by onSuccess after this bind, sends
                // nothing.
                boolean isLoggedIn = UserSession.checkLoggedIn();
                if (!isLoggedIn) {
                    return;
                }
                if ("1".equals(answer.getReviewer()) || "2".equals(answer.getExtra())) {
                    return;
                }
                // Type "1" is a like; a successful reply then sets reviewer to "1".
                submitAppreciation(holder, "1", answer);
            }
        });
        holder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLoggedIn = UserSession.checkLoggedIn();
                if (!isLoggedIn) {
                    return;
                }
                if ("1".equals(answer.getReviewer()) || "2".equals(answer.getExtra())) {
                    return;
                }
                // Type "2" is a dislike; a successful reply then sets extra to "2".
                submitAppreciation(holder, "2", answer);
            }
        });
        //6.2设置举报的点击事件
        holder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report screen with report type "2" and the answer id under "qusID"; an
                // empty id makes the click do nothing.
                if (!TextUtils.isEmpty(answerId)) {
                    Intent intent = new Intent(context, FaqJubaoActivity.class);
                    intent.putExtra("reportType", "2");
                    intent.putExtra("qusID", answerId);
                    context.startActivity(intent);
                }
            }
        });
        //6.3设置补充答案的点击事件
        holder.addAnswerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a type "2" entity targeting this answer to whoever listens on
                // "show_input_window"; no login check is made for this click.
                AskEntity entity = new AskEntity();
                entity.setTargetId(answerId);
                entity.setType("2");
                EventBus.getDefault().post(entity, "show_input_window");
            }
        });
        //6.4设置好评的点击事件
        final String questionId = answer.getVideoUrl();
        // Accepting sends the answer id together with the question id read from getVideoUrl();
        // only the login check guards it.
        holder.setGoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLoggedIn = UserSession.checkLoggedIn();
                if (!isLoggedIn) {
                    return;
                }
                //设为好评
                acceptAnswer(answerId, questionId);
            }
        });
        //7.根据提问者和回答者角色展示不同的UI
        if ("asker".equals(role)) {
            // An asker never gets the add-answer icon. If FaqStatusUtil.isSpecifiedExpert holds
            // for the owner id, the accept button shows unless accountType is "2" and the good tag
            // keeps step 2's state. Otherwise the accept button hides and the good tag shows only
            // for an update time that is not empty, "null" or "0".
            holder.addAnswerIcon.setVisibility(View.GONE);
            if (FaqStatusUtil.isSpecifiedExpert(questionOwnerId)) {
                if ("2".equals(accountType)) {
                    holder.setGoodButton.setVisibility(View.GONE);
                } else {
                    holder.setGoodButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.setGoodButton.setVisibility(View.GONE);
                if (StringUtil.isEmpty(answer.getUpdateTime()) ||
                        "null".equals(answer.getUpdateTime())) {
                    holder.goodTag.setVisibility(View.GONE);
                } else if ("0".equals(answer.getUpdateTime())) {
                    holder.goodTag.setVisibility(View.GONE);
                } else {
                    holder.goodTag.setVisibility(View.VISIBLE);
                }
            }
        } else if ("answer".equals(role)) {
            //获取分数值
            int score = answer.getScore();
            //针对当前的回答者将采纳隐藏
            holder.setGoodButton.setVisibility(View.GONE);
            // For an answerer the accept button is always hidden, and the good tag follows the
            // same "0" rule as step 2.
            if ("0".equals(answer.getUpdateTime())) {
                holder.goodTag.setVisibility(View.GONE);
            } else {
                holder.goodTag.setVisibility(View.VISIBLE);
            }
            // The add-answer icon shows only when score is below 1, update time is "0",
            // FaqStatusUtil.isDesignatedStatus holds, and not both isComplete and accountType "2".
            // For example, score 0, time "0", a designated owner and accountType "1" show it,
            // while score 1 hides it.
            if (score >= 1 || !"0".equals(answer.getUpdateTime())) {
                holder.addAnswerIcon.setVisibility(View.GONE);
            } else if (FaqStatusUtil.isDesignatedStatus(questionOwnerId)) {
                if (UserSession.isComplete && "2".equals(accountType)) {
                    holder.addAnswerIcon.setVisibility(View.GONE);
                } else {
                    holder.addAnswerIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.addAnswerIcon.setVisibility(View.GONE);
            }
        } else {
            // Any other role, null included, hides both action controls and leaves the good tag as
            // step 2 set it.
            holder.addAnswerIcon.setVisibility(View.GONE);
            holder.setGoodButton.setVisibility(View.GONE);
        }
        // 8.1点击头像跳转到用户个人中心页面
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 2 and the id read from getAudioUrl() to the personal page.
                PersonalActivity.startPersonalPage(context, 2, answer.getAudioUrl());
            }
        });
    }

    /**
     * 提交赞和踩的请求
     */
    public void submitAppreciation(final AskViewHolder holder, final String operatType, final AnswerItem answer) {
        // Without a network only a toast appears. Otherwise the vote type and answer id are added
        // to the APPRECIATE params, a new AppreciateTask is built from the URL and params, and its
        // callback updates both the item and the holder captured at click time.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // action now refers to the FaqRequestType.APPRECIATE object itself, so the addParam
            // calls below act on that object.
            action = FaqRequestType.APPRECIATE;
            action.addParam("operatType", operatType);
            action.addParam("answerId", answer.getImageUrl());
            FaqRequestBuilder builder = new FaqRequestBuilder();
            String url = builder.buildUrl(action);
            appreciateTask = new AppreciateTask(url, builder.buildParams(action));
            appreciateTask.setCallback(new ResultCallback<AppreciateResult>() {

                @Override
                public void onSuccess(AppreciateResult result) {
                    // The toast follows the vote type: "1" gives the like message and any other
                    // value the dislike one.
                    if (operatType.equals("1")) {
                        ToastUtil.showToast(context, "赞 + 1");
                    } else {
                        ToastUtil.showToast(context, "踩 + 1");
                    }
                    // The counts shown come from the server result. The buttons then lock in the
                    // same state as step 5.2.
                    // The bound item keeps the counts and the vote, so a later bind shows them locked.
                    answer.setAnswerId(result.getLikeCount());
                    answer.setBody(result.getDislikeCount());
                    if (operatType.equals("1")) {
                        answer.setReviewer("1");
                    } else {
                        answer.setExtra("2");
                    }
                    holder.likeButton.setText(result.getLikeCount());
                    holder.dislikeButton.setText(result.getDislikeCount());
                    setDrawableStart(holder.likeButton, QuestionResources.DrawableIds.btn_normal_fabulous);
                    setDrawableStart(holder.dislikeButton, QuestionResources.DrawableIds.btn_normal_trample);
                    holder.likeButton.setClickable(false);
                    holder.dislikeButton.setClickable(false);
                }

                @Override
                public void onError(String errMsg) {
                    // Only the message is shown on error; the item and buttons are left unchanged,
                    // so the same vote can be tried again.
                    ToastUtil.showToast(context, errMsg);
                }
            });
            appreciateTask.execute();
        } else {
            ToastUtil.showToast(context, "网络连接失败，请检查网络");
        }
    }

    /**
     * 采纳答案
     */
    private void acceptAnswer(final String answerId, final String questionId) {
        // Follows the same steps as submitAppreciation on ACCEPT_ANSWER, adding the answer id,
        // question id and session user id. No row is changed here; a success only toasts and posts
        // refresh events.
        if (NetworkUtil.isNetworkAvailable(context)) {
            action = FaqRequestType.ACCEPT_ANSWER;
            action.addParam("answerId", answerId);
            action.addParam("questionId", questionId);
            action.addParam("uid", UserSession.userId);
            //发起网络请求
            FaqRequestBuilder builder = new FaqRequestBuilder();
            String url = builder.buildUrl(action);
            acceptTask = new AcceptAnswerTask(url, builder.buildParams(action));
            acceptTask.setCallback(new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // After the server's text is toasted, two events follow: a TypeLabel of type 2
                    // carrying the question id on "refresh_list_view", then the value 0 on
                    // "submit_answer_sucess".
                    ToastUtil.showToast(context, result);
                    //刷新列表
                    TypeLabel cls = new TypeLabel();
                    cls.setType(2);
                    cls.setId(questionId);
                    EventBus.getDefault().post(cls, "refresh_list_view");
                    //刷新当前列表
                    EventBus.getDefault().post(0, "submit_answer_sucess");
                }

                @Override
                public void onError(String errMsg) {
                    ToastUtil.showToast(context, errMsg);
                }
            });
            acceptTask.execute();
        } else {
            ToastUtil.showToast(context, "网络连接失败，请检查网络");
        }
    }

    @Override
    public int getItemCount() {
        // An unset list counts as zero rows, so binding never reads a null list.
        return items == null ? 0 : items.size();
    }

    /**
     * As an inner class it uses the adapter's context when it creates image, voice and rich-text
     * views. Each such view is added only when its container has no children yet.
     */
    public class AskViewHolder extends RecyclerView.ViewHolder {
        //头像
        public CircleImageView avatar;
        //用户名
        public TextView userName;
        //名师标志
        public TextView teacherTag;
        //好评标志
        public TextView goodTag;
        //提问标题
        public TextView titleText;
        //提问内容
        public TextView bodyText;
        //内容图片
        public RelativeLayout imageContainer;
        //语音页面加载
        public RelativeLayout voiceContainer;
        //语音播放器
        public VoicePlayerView voicePlayerView;
        //补充
        public TextView appendText;
        public RelativeLayout addMoreContainer;
        //图片
        public ContentImageView imageContentView;
        //富文本
        public RelativeLayout webContainer;
        //举报按钮
        public TextView reportButton;
        //点赞
        public TextView likeButton;
        //时间
        public TextView timeText;
        //踩
        public TextView dislikeButton;
        //添加答案按钮
        public ImageView addAnswerIcon;
        //设置好评按钮
        public TextView setGoodButton;

        /**
         * voicePlayerView and imageContentView stay null until showVoice or setImages creates
         * them, and release() checks for that.
         */
        public AskViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(QuestionResources.IdRes.cliv_user);
            userName = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_user_name);
            goodTag = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_good);
            teacherTag = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_teacherTag);
            titleText = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_ask_content_title);
            bodyText = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_ask_content_body);
            imageContainer = (RelativeLayout) itemView.findViewById(QuestionResources.IdRes.rl_imagecontent);
            //语音界面加载
            voiceContainer = (RelativeLayout) itemView.findViewById(QuestionResources.IdRes.rl_voice);
            //补充
            appendText = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_answer_buchong);
            addMoreContainer = (RelativeLayout) itemView.findViewById(QuestionResources.IdRes.rl_addmore);
            //举报
            reportButton = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_jubao);
            likeButton = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_zan);
            timeText = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_ask_content_time);
            dislikeButton = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_bishi);
            //添加答案
            addAnswerIcon = (ImageView) itemView.findViewById(QuestionResources.IdRes.iv_add_answer);
            //设置好评
            setGoodButton = (TextView) itemView.findViewById(QuestionResources.IdRes.tv_set_good);
            //答案的富文本
            webContainer = (RelativeLayout) itemView.findViewById(QuestionResources.IdRes.rl_ask_web);
        }

        /**
         * 设置内容图片
         */
        public void setImages(List<String> images) {

            // A null or empty list, or a container that already holds a view, leaves the shown
            // images unchanged.
            if (images == null || images.size() <= 0) return;
            //如果当前容器不存在图片，则进行添加
            if (imageContainer.getChildCount() <= 0) {
                imageContentView = new ContentImageView(context);
                imageContentView.setContentImage(images);
                imageContainer.addView(imageContentView);
            }
        }

        /**
         * 显示补充内容
         */
        public void showAppend(String content) {

            // The note gets a red label, and the whole string, content included, is parsed by
            // Html.fromHtml, so markup inside the content is rendered.
            if (StringUtil.isEmpty(content) || "null".equals(content)) {
                //没有补充内容
                appendText.setVisibility(View.GONE);
            } else {
                appendText.setVisibility(View.VISIBLE);
                String format = "<font color=\"#FF0000\">补充:</font>" + content;
                appendText.setText(Html.fromHtml(format));
            }
        }

        /**
         * 显示语音播放
         */
        public void showVoice(String voiceUrl) {
            // A player is created only once per container; a later call with another URL on the
            // same holder keeps the first player.
            if (voiceContainer.getChildCount() <= 0) {
                voicePlayerView = new VoicePlayerView(context, voiceUrl);
                voiceContainer.addView(voicePlayerView);
            }
        }


        /**
         * 显示文本和富文本
         */
        public void showBody(String fiterBody) {

            if (StringUtil.isEmpty(fiterBody)) return;

            //去掉内容中的图片标签
            String filterImage = HtmlTextUtil.removeImageTags(fiterBody);

            // The rich check looks at the text before image tags are removed, while both display
            // paths show the text after removal.
            boolean isRich = HtmlTextUtil.containsRichTags(fiterBody);
            //富文本内容
            if (isRich) {
                //隐藏纯文本
                bodyText.setVisibility(View.GONE);
                // Rich content loads only into an empty container; an existing view is kept and
                // not reloaded with new text.
                if (webContainer.getChildCount() <= 0) {

                    FaqQuestionView questionView = new FaqQuestionView(context);
                    questionView.loadContent(filterImage);
                    webContainer.addView(questionView);
                    webContainer.setVisibility(View.VISIBLE);
                }
            } else {
                //直接显示纯文本内容
                bodyText.setVisibility(View.VISIBLE);
                //移除内容，避免被复用的item显示
                webContainer.removeAllViews();
                //隐藏富文本容器
                webContainer.setVisibility(View.GONE);
                bodyText.setText(filterImage);
            }
        }

        /**
         * Stops any voice player and recycles the image view this holder created; the views
         * themselves stay in their containers.
         */
        public void release() {
            if (voicePlayerView != null) {
                voicePlayerView.stopPlay();
            }

            if (imageContentView != null) {
                imageContentView.recycle();
            }
        }

    }

    /**
     * 释放holder
     */
    public void recycleHolder(AskViewHolder holder) {
        // Runs from onViewRecycled. It clears action and appreciateTask, releases this holder's
        // media and unregisters the adapter that each bind registered.
        super.onViewRecycled(holder);
        action = null;
        appreciateTask = null;
        holder.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置TextView前面的drawable
     */
    private void setDrawableStart(TextView textView, int drawableId) {
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // here to its minimum size first.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

}
