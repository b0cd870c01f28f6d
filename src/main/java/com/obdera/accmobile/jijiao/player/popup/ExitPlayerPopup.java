/*
 * Full-screen popup window inflated from popup_exit_player, whose exit and cancel buttons share
 * one click listener supplied by the caller, so that listener has to check the clicked view to
 * tell them apart.
 */
package com.obdera.accmobile.jijiao.player.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;

/**
 * 类说明: 退出播放提示  .
 */
public class ExitPlayerPopup extends PopupWindow{
    private Button cancelButton;
    private Button exitButton;
    private View contentView;

    public ExitPlayerPopup(Context context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the popup itself becomes the container.
        contentView = inflater.inflate(R.layout.popup_exit_player, null);
        exitButton = (Button) contentView.findViewById(R.id.bt_exit);
        cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);
        exitButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);

        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB value with alpha 0x44 over black, so the screen beneath shows through a dark tint.
        ColorDrawable dw = new ColorDrawable(0x44000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
