/*
 * Static helpers called straight from screens, with no shared state. showPopup builds a toast view
 * in code: a padded, translucent dark box with the icon above white text, shown briefly in the
 * centre. expandTouchArea posts work to the parent so that it runs after layout, then hands taps
 * in a larger rectangle to the small view. hideSoftInput closes the keyboard for the window that
 * holds the given view.
 */
package com.obdera.accmobile.taxrule.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small tips of the law and exam screens: a centred toast with an icon and a message, a larger
 * touch area for a small button, and hiding the soft keyboard.
 */
public class PopupUtils {

    public static void showPopup(Context context, int iconRes, String message) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // ARGB with alpha 0xCC over black, so the screen behind shows through faintly.
        box.setBackgroundColor(0xCC000000);
        // 16 dp turned into pixels: at density 2.0 the padding is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(message);
        box.addView(icon);
        box.addView(text);
        // A toast built with new and given a view through setView shows this box instead of the
        // standard toast look.
        Toast toast = new Toast(context);
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showPopup(Context context, int iconRes, int messageRes) {
        // Looks up the string resource, then reuses the toast code above.
        showPopup(context, iconRes, context.getString(messageRes));
    }

    /** Lets a small view take taps that far (in pixels) beyond each side, through its parent. */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        // A view that is not yet attached has no parent to delegate from, so nothing happens.
        if (parent == null) {
            return;
        }
        // Posted so that the hit rectangle is read after layout; before layout its bounds would
        // still be zero.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // Bounds are in the parent's coordinates. With a hit rect of (10,10,40,40) and 20
                // on each side, the tappable area becomes (-10,-10,60,60).
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds only one touch delegate, so calling this for two children of the
                // same parent leaves only the last one enlarged.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void hideSoftInput(Activity activity, View input) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
