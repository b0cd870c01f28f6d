/*
 * Reads and writes player preferences, each under its own key constant: paper text colour and
 * size, background colour, whether online URLs skip the IP lookup, whether downloads use proxy
 * play, and a limit flag. A single instance is created on the first getInstance call and reused
 * after that.
 */
package com.obdera.classroom.cdelplayer;

import com.obdera.startup.config.BaseConfig;

public class PlayerSettings extends BaseConfig {
    /**
     * 试卷文字颜色
     */
    public final static String KEY_PAPER_TEXT_COLOR = "paper_text_color";

    /**
     * 试卷文字大小
     */
    public final static String KEY_PAPER_TEXT_SIZE = "paper_text_size";
    /**
     * 背景颜色
     */
    public final static String KEY_BACKGROUND_COLOR = "background_color";
    private static PlayerSettings instance;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    /**
     * 试卷文本颜色
     */
    public String getPaperTextColor() {
        return this.getPreferences().getString(KEY_PAPER_TEXT_COLOR, "");
    }

    /**
     * 试卷文本颜色size
     */
    public int getPaperTextSize() {
        // Returns 100 when no size is stored.
        return this.getPreferences().getInt(KEY_PAPER_TEXT_SIZE, 100);
    }

    /**
     * 背景颜色
     */
    public String getBackgroundColor() {
        return this.getPreferences().getString(KEY_BACKGROUND_COLOR, "#ecedee");
    }

    /**
     * 获取播放地址域名
     */
    public final static String PLAY_VIDEO_DOMAIN = "play_video_domain";

    public boolean getPlayVideoDomain() {
        // When true, ClassroomPlayer.loadMedia builds the play URL at once instead of sending the
        // IP request. It defaults to false.
        return this.getPreferences().getBoolean(PLAY_VIDEO_DOMAIN, false);
    }

    /**
     * 代理播放
     */
    public final static String KEY_PROXY_PLAY = "proxy_play";

    public void setProxyPlay(boolean proxyPlay) {
        this.getPreferences().putBoolean(KEY_PROXY_PLAY, proxyPlay);
    }

    public boolean getProxyPlay() {
        // Defaults to true, so local playback takes the proxy branch, playing directly or
        // decrypting first, unless it has been set to false.
        return this.getPreferences().getBoolean(KEY_PROXY_PLAY, true);
    }

    /**
     * 限制（关于页面可关闭）
     */
    public final static String KEY_LIMIT = "limit_enabled";

    public void setLimitEnabled(boolean limitEnabled) {
        this.getPreferences().putBoolean(KEY_LIMIT, limitEnabled);
    }
}
