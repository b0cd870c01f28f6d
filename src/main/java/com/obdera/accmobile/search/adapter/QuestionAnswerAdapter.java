/*
 * Binds SearchNote items into question rows whose badges, texts and action button depend on the
 * string codes in the hits and comments fields. It opens FaqDetailActivity when a row is tapped
 * or, in one case, when its button is tapped. Rows are recycled, so bindViewHolder first clears
 * the per-row state it adds: the name list container and the button tag. Both click handlers read
 * the position from view tags set during the bind rather than capturing it, and both pass the
 * item's content field as the question id.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.StringUtil;
import com.obdera.accmobile.search.model.SearchNote;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.mine.view.NameListView;

import java.util.List;

public class QuestionAnswerAdapter extends RecyclerView.Adapter {
    private List<SearchNote> items;
    /**
     * Captured from the parent in createHolder; it is used for drawables, the name list view and
     * launching activities.
     */
    private Context context;


    public QuestionAnswerAdapter(List<SearchNote> items) {
        this.items = items;
    }

    public QuestionViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_anwser_question_item, parent, false);
        return new QuestionViewHolder(view);
    }

    public void bindViewHolder(final QuestionViewHolder holder, int position) {
        SearchNote questionAndAnswer = items.get(position);
        //main_topic_title
        holder.titleText.setText(Html.fromHtml(questionAndAnswer.getCover()));
        holder.timeText.setText(questionAndAnswer.getTitle());
        // The time text is shown only for comments codes "3" and "4". For other codes it is
        // INVISIBLE, which keeps its space in the layout.
        if ("3".equals(questionAndAnswer.getComments()) || "4".equals(questionAndAnswer.getComments())) {
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.INVISIBLE);
        }
        // The image hint shows when HtmlTextUtil finds an image in the score field.
        if (HtmlTextUtil.containsImage(questionAndAnswer.getScore())) {
            holder.haveImageView.setVisibility(View.VISIBLE);
        } else {
            holder.haveImageView.setVisibility(View.INVISIBLE);
        }

        // Cleared on every bind because codes "1" and "2" add a new NameListView view below.
        // Without this, a recycled row would stack name lists from earlier items.
        holder.whoLayout.removeAllViews();
        // -1 marks the button as having no target; only the code paths below that need a position
        // overwrite it.
        holder.actionButton.setTag(-1);

        // 悬赏、专家、普通问题
        String shangsgDta = questionAndAnswer.getHits();
        if ("1".equals(shangsgDta)) {
            holder.typeText.setText("悬赏问题");
            Drawable top = context.getResources().getDrawable(R.drawable.icon_reward);
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are first set
            // to its minimum size; without them the icon would have empty bounds and draw nothing.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.typeText.setCompoundDrawables(top, null, null, null);
            holder.typeText.setVisibility(View.VISIBLE);
        } else if ("2".equals(shangsgDta)) {
            holder.typeText.setText("专家问题");
            Drawable top = context.getResources().getDrawable(R.drawable.icon_zj);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.typeText.setCompoundDrawables(top, null, null, null);
            holder.typeText.setVisibility(View.VISIBLE);
        } else if ("3".equals(shangsgDta)) {
            // 普通问题不显示
            holder.typeText.setVisibility(View.GONE);
        }

        // 立即抢答、点击查看
        String commentStatus = questionAndAnswer.getComments();
        // Codes "1" and "2" show the names of responders instead of a count. The publishDate field
        // is parsed as an int and passed to NameListView together with the value 3, so it must
        // hold a number.
        if ("1".equals(commentStatus) || "2".equals(commentStatus)) {

            holder.personNumText.setText("");
            NameListView nameListView = new NameListView(context, Integer.parseInt(questionAndAnswer.getPublishDate()), 3);
            holder.whoLayout.addView(nameListView.getView());

            // 是不是自己抢答的
            if (!TextUtils.isEmpty(questionAndAnswer.getRank()) && questionAndAnswer.getRank().equals(UserSession.userId)) {
                holder.actionButton.setText("已抢答");
                holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_read));
            } else {
                holder.actionButton.setText("立即抢答");
                holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_read));
            }
        } else if ("3".equals(commentStatus) || "4".equals(commentStatus)) {
            // Codes "3" and "4" show a responder count taken from publishDate; for example, "5"
            // gives 已有5人抢答.
            holder.personNumText.setText("已有" + questionAndAnswer.getPublishDate() + "人抢答 ");
            if ("3".equals(shangsgDta) || "1".equals(shangsgDta)) {
                // 点击查看
                holder.actionButton.setTag(position);
                holder.actionButton.setText("点击查看");
                holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_blue));
            } else if ("2".equals(shangsgDta)) {
                // 专家问题的显示逻辑
                if ("1".equals(questionAndAnswer.getCategory())) {
                    holder.actionButton.setText("点击查看");
                    holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_blue));
                } else if (!TextUtils.isEmpty(questionAndAnswer.getUrl()) && questionAndAnswer.getUrl().equals(UserSession.userId)) {
                    holder.actionButton.setText("点击查看");
                    holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_blue));
                } else if (!TextUtils.isEmpty(questionAndAnswer.getRank()) && questionAndAnswer.getRank().equals(UserSession.userId)) {
                    holder.actionButton.setText("点击查看");
                    holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_blue));
                } else if ("0".equals(questionAndAnswer.getCategory()) || StringUtil.isEmpty(questionAndAnswer.getCategory())) {
                    // 有价格时显示偷看价格，否则直接查看
                    if ("0".equals(questionAndAnswer.getId()) || StringUtil.isEmpty(questionAndAnswer.getId()) || "null".equals(questionAndAnswer.getId())) {
                        holder.actionButton.setText("点击查看");
                        holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_blue));

                    } else {
                        holder.actionButton.setText(questionAndAnswer.getId() + "元偷偷看");
                        holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_yellow));
                    }
                    // This branch also stores a real position. A listener left from an earlier
                    // bind reads the -1 set above and returns early.
                    holder.actionButton.setTag(position);
                    // This is the only place a button listener is installed; it opens
                    // FaqDetailActivity directly through its launch helper.
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            // 复用后标记为 -1 的条目不处理
                            if (position < 0) {
                                return;
                            }
                            FaqDetailActivity.launch(context, items.get(position).getContent());
                        }
                    });
                }
            }
        }

        // Tapping anywhere else in the row starts FaqDetailActivity with a questionId extra. It
        // reads the tag, so a recycled row resolves the item currently bound to it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent i = new Intent(context, FaqDetailActivity.class);
                i.putExtra("questionId", items.get(position).getContent());
                context.startActivity(i);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((QuestionViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Looks up the seven row views once per inflated layout so that each bind only sets values.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView timeText;
        private TextView personNumText;
        private TextView typeText;
        private LinearLayout whoLayout;
        private TextView actionButton;
        private ImageView haveImageView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            personNumText = (TextView) itemView.findViewById(R.id.tv_person_num);
            haveImageView = (ImageView) itemView.findViewById(R.id.iv_have_image);
            // 按钮
            actionButton = (TextView) itemView.findViewById(R.id.tv_main_topic_now);
            // 名字
            whoLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_topic_who);
            // 时间
            timeText = (TextView) itemView.findViewById(R.id.tv_main_topic_time);
            // 悬赏、专家、普通
            typeText = (TextView) itemView.findViewById(R.id.tv_search_topic_type);
            titleText = (TextView) itemView.findViewById(R.id.tv_main_topic_title);
        }
    }

}
