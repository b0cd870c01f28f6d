package com.obdera.accmobile.ebook.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读设置: the reader's saved choices (font size, line spacing, theme, night mode, font, page turn),
 * kept in the e-book preferences file. {@link #init} is called once when the application starts.
 */
public class ReadSettings {
    private static final String PREFS_NAME = "ebook_read_settings";
    private static ReadSettings instance;
    private static Context appContext;

    private ReadSettings() {
    }

    public static synchronized ReadSettings init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return getInstance();
    }

    public static synchronized ReadSettings getInstance() {
        if (instance == null) {
            instance = new ReadSettings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    /** 字号 (dp) */
    public int getFontSize() {
        return getInt("fontSize", 18);
    }

    /** 行距, in percent of the font size */
    public int getLineSpacing() {
        return getInt("lineSpacing", 150);
    }

    /** 背景主题的序号 */
    public int getThemeIndex() {
        return getInt("themeIndex", 0);
    }

    public boolean isNightMode() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean("nightMode", false);
    }

    /** 字体: 0 system font, 1 the bundled font */
    public int getFontType() {
        return getInt("fontType", 0);
    }

    /** 翻页动画 */
    public int getAnimType() {
        return getInt("animType", 0);
    }

    /** 阅读模式 (scroll or page) */
    public int getReadMode() {
        return getInt("readMode", 0);
    }
    private void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public void setFontSize(int fontSize) {
        putInt("fontSize", fontSize);
    }

    public void setThemeIndex(int themeIndex) {
        putInt("themeIndex", themeIndex);
    }

    public void setNightMode(boolean nightMode) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("nightMode", nightMode).apply();
        }
    }
}
