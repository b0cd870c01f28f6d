/*
 * Renders MessageInfo rows into one shared item layout, with what each row shows chosen by the
 * userType string given at construction: "1", "3", "4", or any other value. getView reuses a
 * CommentViewHolder kept as the row view's tag, loads the avatar through Universal Image Loader,
 * then fills the texts for the chosen variant. Only for "4" are the hide, praise and reply buttons
 * wired, through the private onClick helper, to a CommentActionListener. The question area
 * forwards the row's author to a CommentQuoteListener. Both listeners are set after construction
 * and read only when a tap happens, so a listener still null at that moment makes the tap do
 * nothing.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.message.entity.MessageAuthor;
import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.accmobile.message.helper.DrawableUtil;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class CommentAndPraiseAdapter extends BaseAdapter {

    private List<MessageInfo> comments;
    private Context context;

    /**
     * Picks the row variant in getView; "3" also turns off the avatar tap.
     */
    private String userType;


    private CommentActionListener actionListener;
    private CommentQuoteListener commentQuoteListener;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * Scratch builder that each span-building step overwrites, so after a getView call it holds
     * only the last text built for that row.
     */
    private SpannableStringBuilder spannableText;

    public CommentAndPraiseAdapter(Context context, List<MessageInfo> comments, String userType) {
        this.context = context;
        this.comments = comments;
        this.userType = userType;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // All three placeholders use def_nan. Resetting the view before loading keeps a recycled
        // row from showing the previous row's avatar while the new one loads.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_nan)
                .showImageForEmptyUri(R.drawable.def_nan).showImageOnFail(R.drawable.def_nan).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCommentListener(CommentQuoteListener commentQuoteListener) {
        this.commentQuoteListener = commentQuoteListener;
    }
    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 rather than a MessageInfo.
        return comments == null ? 0 : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_and_praise_item, null);
            holder = new CommentViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);

            holder.otherComment = (TextView) convertView.findViewById(R.id.tv_other_comment_conent);
            holder.myComment = (TextView) convertView.findViewById(R.id.tv_my_comment_conent);

            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type_icon);

            holder.location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.questionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ques_layout);
            holder.replyCount = (TextView) convertView.findViewById(R.id.tv_reply_cnt);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_praise_cnt);
            holder.hideButton = (ImageView) convertView.findViewById(R.id.iv_ignore_this_item);
            holder.gradeText = (TextView) convertView.findViewById(R.id.tv_grade_cur);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // No null check is needed here: getCount returns 0 for a null list, so getView is not
        // called then.
        final MessageInfo info = comments.get(position);
        imageLoader.displayImage(info.getSender(), holder.avatar, displayOptions);
        holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.username.setText(info.getFileUrl().toString().trim());
        String dateTime  =info.getContent();
        holder.date.setText(DateUtil.formatDisplayTime(dateTime));
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For every userType except "3", a tap opens the profile for the id held in
                // getCreateTime.
                if (!"3".equals(userType))
                    PersonalNav.openMyInfo(context, info.getCreateTime());
            }
        });
        // Builds the grade label by prefixing "LV", so a value of 5 shows as "LV5".
        holder.gradeText.setText("LV" + info.getUpdateTime());
        if ("1".equals(userType)) {
            String temp = "回复" + AppPreferences.getAccountName();
            temp += "  " + info.getQuote();
            spannableText = new SpannableStringBuilder(temp);
            // The span runs from index 2 to the name length plus 2, which colors just the account
            // name after the two-character prefix "回复". For the name "abc" the text is "回复abc  …"
            // and the span covers indices 2 to 5, that is "abc".
            spannableText.setSpan(colorSpan, 2, AppPreferences.getAccountName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.otherComment.setText(spannableText);
        } else if ("3".equals(userType)) {
            holder.myComment.setVisibility(View.GONE);
            holder.otherComment.setText(info.getSummary());
        } else if ("4".equals(userType)) {
            holder.otherComment.setText(info.getReceiver());
            // Prefixing an empty string turns the numeric counts into text, so setText(int) is not
            // used, since it would treat them as resource ids.
            holder.replyCount.setText(""+info.getType());
            holder.praiseCount.setText(""+info.getCount());
            holder.myComment.setVisibility(View.GONE);
            holder.replyCount.setVisibility(View.VISIBLE);
            holder.praiseCount.setVisibility(View.VISIBLE);
            // The hide button is hidden only on rows whose getCreateTime equals the signed-in uid.
            if (!info.getCreateTime().equals(AppPreferences.getUid()))
                holder.hideButton.setVisibility(View.VISIBLE);
            else
                holder.hideButton.setVisibility(View.GONE);
            DensityUtils.expandTouchArea(holder.hideButton,50,50,50,20);
            holder.hideButton.setImageDrawable(DrawableUtil.createStateDrawable(context, R.drawable.btn_zhankai, R.drawable.btn_zhankai2));
            // A nickname value of "1" gives the praise count the single btn_yizan drawable. Any
            // other value gives it a two-state drawable built from btn_zan_n and btn_zan_s.
            if ("1".equals(info.getNickname())) {
                DrawableUtil.setTextDrawable(context, holder.praiseCount, R.drawable.btn_yizan, 10);
            } else {
                DrawableUtil.setTextDrawableWithPadding(context, holder.praiseCount, R.drawable.btn_zan_n,R.drawable.btn_zan_s ,10);
            }
            DrawableUtil.setTextDrawableWithPadding(context, holder.replyCount, R.drawable.btn_huifu_n, R.drawable.btn_huifu_s, 10);
            // The action codes 1, 2 and 3 match the cases in the helper below: ignore, praise and
            // reply.
            onClick(holder.hideButton,1, info);
            onClick(holder.praiseCount,2 , info);
            onClick(holder.replyCount,3, info);
        } else {
            holder.otherComment.setText(context.getResources().getString(R.string.parise_comment));
        }
        // This text is built for every variant, even those that then hide myComment. The format is
        // "@name:receiver".
        String myCommentText = "@" + AppPreferences.getAccountName() + ":" + info.getReceiver();
        spannableText = new SpannableStringBuilder(myCommentText);
        // The span from 0 to the name length plus 1 covers the "@" and the name. For "abc" the
        // text is "@abc:hi" and indices 0 to 4 cover "@abc".
        spannableText.setSpan(colorSpan, 0, AppPreferences.getAccountName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.myComment.setText(spannableText);

        MessageAuthor author = info.getAuthor();
        if (author != null) {
            // The text has the form "针对#a>b>c", built from three author fields. Only the
            // two-character prefix "针对" gets the text_black3_color span.
            String locationText = "针对#" + author.getAvatarUrl() + ">"
                    + author.getNickname() + ">" + author.getSignature();
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.text_black3_color));
            spannableText = new SpannableStringBuilder(locationText);
            spannableText.setSpan(colorSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.location.setText(spannableText);
        } else {
            // Clearing the text keeps a recycled row from showing the previous row's location when
            // this row has no author.
            holder.location.setText("");
        }
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentQuoteListener != null) {
                    // Passes getAuthor as it is, which may be null.
                    commentQuoteListener.onQuoteClick(info.getAuthor());
                }
            }
        });
        return convertView;
    }


    /**
     * Each call replaces the view's previous click listener, so a recycled row always reports the
     * MessageInfo it now shows. The cast to TextView for action 2 holds because that action is
     * only bound to praiseCount.
     */
    private void onClick(View view, final int action,final MessageInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    switch (action) {
                        case 1:
                            actionListener.onIgnoreClick(info);
                            break;
                        case 2:
                            actionListener.onPraiseClick((TextView) v, info);
                            break;
                        case 3:
                            actionListener.onReplyClick(info);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    class CommentViewHolder {
        ImageView avatar;
        TextView username;
        TextView date;
        TextView otherComment;
        TextView myComment;
        TextView replyCount;
        TextView praiseCount;
        TextView gradeText;
        ImageView typeIcon;
        ImageView hideButton;
        TextView location;
        RelativeLayout questionLayout;

    }

    /**
     * Callbacks for the three "4"-variant buttons. The praise callback also receives the tapped
     * count view.
     */
    public interface CommentActionListener {
        void onPraiseClick(TextView textView, MessageInfo info);
        void onIgnoreClick(MessageInfo info);
        void onReplyClick(MessageInfo info);
    }

    /**
     * Called when the question area of any row is tapped.
     */
    public interface CommentQuoteListener {
        void onQuoteClick(MessageAuthor author);
    }


}
