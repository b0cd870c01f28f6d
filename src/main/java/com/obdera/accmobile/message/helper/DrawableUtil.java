package com.obdera.accmobile.message.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/** Icons for the like and reply counters of the circle. */
public class DrawableUtil {

    /** A drawable that shows pressed when the view is pressed or selected, normal otherwise. */
    public static Drawable createStateDrawable(Context context, int normalRes, int pressedRes) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressed = context.getResources().getDrawable(pressedRes);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{}, context.getResources().getDrawable(normalRes));
        return drawable;
    }

    /** Puts the icon left of the text, paddingDp from it. */
    public static void setTextDrawable(Context context, TextView view, int drawableRes, int paddingDp) {
        setLeftDrawable(context, view, context.getResources().getDrawable(drawableRes), paddingDp);
    }

    /** Like setTextDrawable, with an icon that changes while the view is pressed. */
    public static void setTextDrawableWithPadding(Context context, TextView view, int normalRes, int pressedRes, int paddingDp) {
        setLeftDrawable(context, view, createStateDrawable(context, normalRes, pressedRes), paddingDp);
    }

    private static void setLeftDrawable(Context context, TextView view, Drawable drawable, int paddingDp) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding((int) (paddingDp * context.getResources().getDisplayMetrics().density));
    }
}
