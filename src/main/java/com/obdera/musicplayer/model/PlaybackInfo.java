/*
 * Serializable holder for what is playing: a title, the PlayItem source and an int progress, each
 * set through a plain setter with no checks.
 */
package com.obdera.musicplayer.model;

import com.obdera.player.bean.PlayItem;

import java.io.Serializable;

public class PlaybackInfo implements Serializable {
    private String title;
    // 目前播放的文件的播放信息
    private PlayItem source;
    // 目前播放位置
    private int progress;


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public PlayItem getSource() {
        return source;
    }

    public void setSource(PlayItem source) {
        this.source = source;
    }
}
