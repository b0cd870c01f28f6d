/*
 * Title bar for the question-bank home screen. initView inflates its own layout, fills the
 * inherited left_button, title_text and right_button fields along with three extra image views,
 * and the getters expose them to callers.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.DensityUtils;

/**
 * 首页titleView
 */

public class QbankHomeTitleView extends TitleBar {


    private ImageView ivLeftClose;
    public ImageView ivClose;
    private ImageView ivTitleRight;

    public QbankHomeTitleView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.textview_center_titleview, null);
        ivLeftClose = (ImageView) view.findViewById(R.id.iv_left_close);
        left_button = (Button) view.findViewById(R.id.center_bar_left_btn);
        ivTitleRight = (ImageView) view.findViewById(R.id.iv_Title_right);
        title_text = (TextView) view.findViewById(R.id.center_bar_title);
        right_button = (Button) view.findViewById(R.id.center_bar_right_btn);
        ivClose = (ImageView) view.findViewById(R.id.center_iv_right_close);
        // Marks the title as selected, which a TextView needs for marquee scrolling if its layout
        // uses that ellipsize mode.
        title_text.setSelected(true);
        // Enlarges the tap area of both side buttons by 100 on each edge without changing their
        // drawn size.
        DensityUtils.expandTouchArea(left_button, 100, 100, 100, 100);
        DensityUtils.expandTouchArea(right_button, 100, 100, 100, 100);

        return view;
    }

    /**
     * 设置标题栏显示的文本字符串
     */
    public void setTitle(String title) {
        title_text.setText(title);
        // The title is forced visible on every call, so one hidden earlier shows again once text
        // is set.
        title_text.setVisibility(VISIBLE);
    }

    /**
     * 设置标题栏显示的文本字符串资源ID
     */
    public void setTitle(int resId) {
        title_text.setText(resId);
        title_text.setVisibility(VISIBLE);
    }


    /**
     * Returns ivClose, the right close icon, not ivTitleRight.
     */
    public ImageView getRightImage() {
        return ivClose;
    }

    public ImageView getIvTitleRight() {
        return ivTitleRight;
    }


    public void setIvTitleRight(int resId) {
        // The guard skips the update if the view has not been found yet.
        if (this.ivTitleRight != null) {
            this.ivTitleRight.setImageResource(resId);
        }
    }

    /**
     * 获取标题栏右侧按钮
     */
    public Button getRightButton() {
        return right_button;
    }

    public ImageView getLeftCloseImageView() {
        return ivLeftClose;
    }
}
