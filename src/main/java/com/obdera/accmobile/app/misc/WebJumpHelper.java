/*
 * Starts WebJumpAppWebActivity from the given context, with no extras added to the intent.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.WebJumpAppWebActivity;

/**
 * Web跳转AppActivity工具类
 */

public class WebJumpHelper {
    public static void openWebJumpPage(Context context) {
        Intent intent = new Intent(context, WebJumpAppWebActivity.class);
        context.startActivity(intent);
    }
}
