package com.obdera.accmobile.ebook.common;

import android.content.Context;

import com.obdera.accmobile.ebook.setting.ReadSettings;

/**
 * 电子书的配置: loads the reader's saved settings when the application starts and hands them back
 * (the application keeps them as its e-book configuration).
 */
public class EbookInitializer {
    public static ReadSettings init(Context context) {
        return ReadSettings.init(context);
    }
}
