package com.obdera.accmobile.shopping.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of the shop screens: a text resource or one of the fixed warnings. */
public class ShoppingToaster {

    public enum ToastType {
        NET_WARN("网络异常，请检查网络");

        private final String text;

        ToastType(String text) {
            this.text = text;
        }
    }

    public static void show(Context context, ToastType type) {
        Toast.makeText(context, type.text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
}
