/*
 * Abstract top bar for the player: a subclass's initView calls inflateLayout, which fills the
 * public view fields through bindViews and then attaches one shared click listener to the back and
 * close views when present. Either click sends code 9 to the GestureListener set through
 * setSurfaceTouchLisener; in DLSysPlayerView's listener that code calls playNext on its external
 * ControlListener. showCenterItem and hideCenterItem flip two alternative views so they are shown
 * in turn.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.player.listener.GestureListener;

import java.lang.ref.WeakReference;

/**
 * 1、添加顶部ui、并显示 2、设置顶部ui点击事件、回调
 */

public abstract class BaseTopBarView extends FrameLayout {

    public WeakReference<Context> contextRef;
    /** 标题栏 */
    public View backView;
    public TextView titleText;
    public TextView timeText;

    /** 顶部关闭业务 */
    public View centerViewShown;
    public View centerViewHidden;
    public View closeView;

    /** 监听顶部操作 */
    private GestureListener surfaceTouchListener;

    /**
     * initView runs after the clickListener field initializer, so the listener exists when
     * bindClickListeners attaches it.
     */
    public BaseTopBarView(Context context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
        initView();
    }

    public void setSurfaceTouchLisener(GestureListener surfaceTouchListener) {
        this.surfaceTouchListener = surfaceTouchListener;
    }

    /**
     * 绑定view
     */
    public abstract void bindViews();

    /**
     * 初始化View，并设置事件
     */
    public abstract void initView();

    /**
     * 加载layout
     * 
     * @param layoutId
     */
    public void inflateLayout(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(contextRef.get());
        inflater.inflate(layoutId, this);
        bindViews();
        bindClickListeners();
    }

    /**
     * 绑定事件
     */
    public void bindClickListeners() {
        // Back and close share one listener, so both send the same code; a view bindViews left
        // null gets none.
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (surfaceTouchListener != null) {
                surfaceTouchListener.onVolumeChanged(9);// 处理头返回
            }
        }
    };

    /**
     * 设置视频标题
     */
    public void setVideoTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 显示顶部聊天等业务
     */
    public void showCenterItem() {
        if (centerViewHidden != null) {
            centerViewHidden.setVisibility(View.GONE);
        }
        if (centerViewShown != null) {
            centerViewShown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏顶部聊天等业务
     */
    public void hideCenterItem() {
        if (centerViewHidden != null) {
            centerViewHidden.setVisibility(View.VISIBLE);
        }
        if (centerViewShown != null) {
            centerViewShown.setVisibility(View.GONE);
        }
    } 
}
