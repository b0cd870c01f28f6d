package com.obdera.accmobile.faq.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.ModelApplication;

/**
 * Toast统一管理类
 */
public class ToastUtils {
    /**
     * One Toast is reused for every call, so a new message replaces the text of the one already
     * showing.
     */
    private static Toast toast;
    private static Handler handler = new Handler();
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    /**
     * 统一弹出提示
     * @param context  上下文对象
     * @param length  [0: 1500毫秒，1: 3000毫秒，其它值按毫秒使用]
     * @param msg 弹出信息
     */
    public static void showToast(Context context, int length, String msg) {
        int duration = length;
        // Drops the pending cancel so an earlier, shorter timer cannot cut off this message.
        handler.removeCallbacks(dismissRunnable);
        switch (length) {
            case 0:
                duration = 1500;
                break;
            case 1:
                duration = 3000;
                break;
        }
        if (toast != null) {
            toast.setText(msg);
        } else {
            // The Toast is made long once; the posted cancel shortens it to the requested
            // duration.
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // This cancel timer decides how long the text stays, e.g. length 1 cancels after 3000 ms.
        handler.postDelayed(dismissRunnable, duration);
        toast.show();
    }

    /**
     * 短时间显示toast
     * @param msg 消息
     */
    public static void showShortToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(ModelApplication.getInstance().getApplicationContext(), 0, msg);
        }
    }
}
