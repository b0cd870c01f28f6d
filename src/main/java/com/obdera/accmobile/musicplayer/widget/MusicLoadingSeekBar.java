/*
 * A SeekBar that, while loading, is disabled so it cannot be dragged and is drawn at half opacity;
 * setLoading(false) restores full opacity and input.
 */
package com.obdera.accmobile.musicplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 音频进度条：加载时半透明且不能拖动
 */
public class MusicLoadingSeekBar extends SeekBar {
    private boolean loading;

    public MusicLoadingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        setEnabled(!loading);
        setAlpha(loading ? 0.5f : 1f);
    }

    public boolean isLoading() {
        return loading;
    }
}
