/*
 * Inflates a question row and, in bind, fills it from a SearchNote. It sets the HTML title, a time
 * line, an image marker and a type badge. It also sets an action button whose text and colour
 * depend on the state in getComments(), the type in getHits() and whether note fields match
 * UserSession.userId. bind first clears the avatar strip and the button's listener, and it sets a
 * row click that opens FaqDetailActivity with getContent() as "questionId".
 */
package com.obdera.accmobile.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchNote;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.mine.view.NameListView;

/**
 * 答疑
 */
public class AnswerQuesView extends LinearLayout {

    /**
     * Kept from initView; bind uses it for drawable lookups in the expert price branch.
     */
    private Context context;
    private ImageView haveImageView;
    private TextView timeView, typeView, titleView, personNumView, actionButton;
    private LinearLayout whoLayout;

    public AnswerQuesView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerQuesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerQuesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.search_anwser_question_item, this, true);
        haveImageView = findViewById(R.id.iv_have_image);
        actionButton = findViewById(R.id.tv_main_topic_now);
        whoLayout = findViewById(R.id.ll_main_topic_who);
        timeView = findViewById(R.id.tv_main_topic_time);
        typeView = findViewById(R.id.tv_search_topic_type);
        titleView = findViewById(R.id.tv_main_topic_title);
        personNumView = findViewById(R.id.tv_person_num);
    }

    /**
     * View.setBackground, used throughout bind, exists only from API 16 (JELLY_BEAN).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bind(final SearchNote note){
        // 标题
        titleView.setText(Html.fromHtml(note.getCover()));
        // The time text is always set. The check below shows it only for states "3" and "4", and
        // INVISIBLE keeps its space in the row.
        timeView.setText(note.getTitle());
        // 发布时间
        if ("3".equals(note.getComments())||"4".equals(note.getComments())) {
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(INVISIBLE);
        }
        // 图片
        if(HtmlTextUtil.containsImage(note.getScore())){
            haveImageView.setVisibility(VISIBLE);
        }else {
            haveImageView.setVisibility(INVISIBLE);
        }
        // 头像
        whoLayout.removeAllViews();
        // Reset on every bind, so a view bound again keeps neither the last note's avatars nor its
        // listener. setClickable(false) must follow setOnClickListener(null), because that call
        // marks the view clickable again.
        actionButton.setTag(-1);
        actionButton.setOnClickListener(null);
        actionButton.setClickable(false);
        // 问题类型
        String hits = note.getHits();
        // Only "1", "2" and "3" are handled; any other value leaves the badge's text, icon and
        // visibility from the previous bind.
        if ("1".equals(hits)) {
            typeView.setText("悬赏问题");
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_reward);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            typeView.setCompoundDrawables(drawable2, null, null, null);
            typeView.setVisibility(VISIBLE);
        } else if ("2".equals(hits)) {
            typeView.setText("专家问题");
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_zj);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            typeView.setCompoundDrawables(drawable1, null, null, null);
            typeView.setVisibility(VISIBLE);
        } else if ("3".equals(hits)) {
            typeView.setVisibility(GONE);
        }

        String state = note.getComments();
        // States "1"/"2" show avatars and a grab button, and "3"/"4" show the grab count and a
        // view button. Other states leave the button text and background unchanged.
        // Integer.parseInt on getPublishDate() throws for a non-numeric value, which ends bind
        // before the row click listener is set.
        if ("1".equals(state) || "2".equals(state)) {
            // 正在抢答
            whoLayout.addView(new NameListView(getContext(), Integer.parseInt(note.getPublishDate()), 3).getView());
            // The text depends on whether getRank() matches the signed-in UserSession.userId; both
            // outcomes use the same background.
            if (!TextUtils.isEmpty(note.getRank()) && note.getRank().equals(UserSession.userId)) {
                actionButton.setText("已抢答");
                actionButton.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_read));
            } else {
                actionButton.setText("立即抢答");
                actionButton.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_read));
            }
        } else if ("3".equals(state) || "4".equals(state)) {
            // 正在解答
            personNumView.setText("已有" + note.getPublishDate() + "人抢答 ");
            // Under states "3"/"4" only hits "3" and "2" set the button; for "1" or any other
            // value it keeps its previous look.
            if ("3".equals(hits)) {
                actionButton.setText("点击查看");
                actionButton.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_blue));
            } else if ("2".equals(hits)) {// 专家
                // The view is free when getCategory() is "1", or when getUrl() or getRank() equals
                // the user id. The checks run in this order and the first match wins.
                if ("1".equals(note.getCategory())) {
                    actionButton.setText("点击查看");
                    actionButton.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_blue));
                } else if (!TextUtils.isEmpty(note.getUrl()) && note.getUrl().equals(UserSession.userId)) {
                    actionButton.setText("点击查看");
                    actionButton.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_blue));
                } else if (!TextUtils.isEmpty(note.getRank()) && note.getRank().equals(UserSession.userId)) {
                    actionButton.setText("点击查看");
                    actionButton.setBackground(getResources().getDrawable(R.drawable.choose_button_bg_blue));
                } else if ("0".equals(note.getCategory()) || StringUtil.isEmpty(note.getCategory())) {
                    // For category "0" or empty, a getId() of "0", empty or the text "null" gives
                    // a free view. Any other value is shown as a price, so "5" gives "5元偷偷看" on a
                    // yellow button.
                    if ("0".equals(note.getId()) || StringUtil.isEmpty(note.getId()) || "null".equals(note.getId())) {
                        actionButton.setText("点击查看");
                        actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_blue));
                    } else {
                        actionButton.setText(note.getId() + "元偷偷看");
                        actionButton.setBackground(context.getResources().getDrawable(R.drawable.choose_button_bg_yellow));
                    }
                    // This is the only branch that sets a button click listener. Other branches
                    // leave the button without one and unclickable, so a tap reaches the row.
                    actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen for getContent(), the same id the row click
                            // passes as "questionId".
                            FaqDetailActivity.launch(getContext(), note.getContent());
                        }
                    });
                }
            }
        }
        // 点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every bind, so the row always opens the note bound most recently.
                Intent intent = new Intent(getContext(), FaqDetailActivity.class);
                intent.putExtra("questionId", note.getContent());
                getContext().startActivity(intent);
            }
        });

    }
}
