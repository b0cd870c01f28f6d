/*
 * Holds a play label, built once when the class loads, from a fixed prefix followed by the app's
 * version name.
 */
package com.obdera.accmobile.app.constant;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AppInfoUtil;

/**
 * 播放的文字
 * 
 * 
 */
public class PlayText
{
    public static final String playText = String.format("播放%s",
            AppInfoUtil.getVersionName(BaseVolleyApplication.appContext));
}
