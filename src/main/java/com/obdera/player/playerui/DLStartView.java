/*
 * An abstract overlay base whose constructor calls setupContentView and then findViews. A subclass
 * inflates its layout into this frame with setContentView in the first method and looks up its
 * children in the second.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obdera.player.listener.GestureListener;

/**
 * 播放器开始界面（覆盖在视频上的讲义、提示等）的基类：子类加载布局并绑定视图
 */
public abstract class DLStartView extends FrameLayout {

    protected GestureListener surfaceTouchListener;

    public DLStartView(Context context) {
        super(context);
        // Both calls run inside this superclass constructor, before the subclass's own field
        // initializers run.
        setupContentView();
        findViews();
    }

    public abstract void setupContentView();

    public abstract void findViews();

    public void setContentView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

    public void setSurfaceTouchLisener(GestureListener listener) {
        this.surfaceTouchListener = listener;
    }
}
