/*
 * Gives the base TitleBar a view inflated from the shop title-bar layout, filling the inherited
 * left_button and title_text fields and keeping the right-hand image and the count text for
 * callers. getRightButton and getCartView return the same view, as do getCountView and
 * getCountText. Those cart and count getters return null until initView has run.
 */
package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * 电子书标题栏: back button, title, cart button on the right and the cart count beside it.
 */
public class BookTitleBar<S> extends TitleBar {
    private ImageView cartView;
    private TextView countView;

    public BookTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the root view has no layout params yet.
        View view = View.inflate(_context, R.layout.phone_view_titlebar_shop, null);
        left_button = (Button) view.findViewById(R.id.bar_left_btn);
        title_text = (TextView) view.findViewById(R.id.bar_title);
        cartView = (ImageView) view.findViewById(R.id.bar_right_btn);
        countView = (TextView) view.findViewById(R.id.select_num);
        return view;
    }

    public Button getLeftButton() {
        return left_button;
    }

    public ImageView getRightButton() {
        return cartView;
    }

    public ImageView getCartView() {
        return cartView;
    }

    public TextView getTitleText() {
        return title_text;
    }

    public TextView getCountView() {
        return countView;
    }

    public TextView getCountText() {
        return countView;
    }
}
