/*
 * Popup that closes when the user touches outside it.
 */
package com.obdera.accmobile.jijiao.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 课件页右上角菜单的弹出窗口：点窗口外面即关闭
 */
public class SystemPopupWindow extends PopupWindow {

    public SystemPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // A background drawable is needed for outside touches to dismiss a PopupWindow on older
        // Android; a 0 color gives a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
