/*
 * Inflates a teacher row and, in bind, fills it from a SearchBook. It shows a price with a "元"
 * suffix, an avatar loaded by GlideImageLoader with a default image, an HTML-rendered name, a
 * specialty, a badge and a description. A tap opens PersonalActivity for book.getGrade().
 */
package com.obdera.accmobile.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchBook;
import com.obdera.baseui.widget.CircleImageView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.image.GlideImageLoader;
import com.telnofen.questionlibray.topic.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 *  老师答疑
 */
public class AnswerTearcherView extends RelativeLayout {

    /**
     * Kept from initView. bind wraps it in a WeakReference for the image loader and uses it to
     * open the personal page.
     */
    private Context context;
    private CircleImageView avatarView;
    private TextView infoView, rightView, descriptionView, priceView, userNameView, attentionView, descriptionTwoView;
    private LoadingDialog loadingDialog;

    public AnswerTearcherView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerTearcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerTearcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // attachToRoot true puts the layout's views under this RelativeLayout, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.search_anwser_tearch_item, this, true);
        infoView = findViewById(R.id.tv_info);
        rightView = findViewById(R.id.tv_right);
        priceView = findViewById(R.id.tv_price);
        userNameView = findViewById(R.id.tv_user_name);
        attentionView = findViewById(R.id.tv_attention);
        descriptionTwoView = findViewById(R.id.tv_description2);
        descriptionView = findViewById(R.id.tv_description);
        avatarView = findViewById(R.id.iv_avatar);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bind(final SearchBook book){
        // 收费
        priceView.setText(book.getSubject() + "元");
        // 头像
        GlideImageLoader.loadImage(book.getType(), avatarView, new WeakReference<Context>(context), R.drawable.image_mrtx, R.drawable.image_mrtx);
        // 名字
        userNameView.setText(Html.fromHtml(book.getStatus()));

        // 擅长领域
        if (TextUtils.isEmpty(book.getCode())) {
            // Cleared rather than skipped, so a view bound again does not keep an earlier
            // teacher's specialty.
            descriptionTwoView.setText("");
        } else {
            descriptionTwoView.setText("擅长领域： " + book.getCode());
        }

        // 官认
        if ("1".equals(book.getYear())) {
            // Only year "1" shows the badge; INVISIBLE keeps its space in the row.
            rightView.setVisibility(VISIBLE);
        } else {
            rightView.setVisibility(INVISIBLE);
        }
        // getLevel() is set as plain text, unlike the name, which goes through Html.fromHtml.
        descriptionView.setText(book.getLevel());
        // 点击
        infoView.setText("可提问");
        // Replaced on each bind and captures this book; the tag "AnswerTearcherView" and 2 are
        // passed as they stand.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.startPersonalPageWithTag(context, "AnswerTearcherView", 2, book.getGrade());
            }
        });
    }
}
