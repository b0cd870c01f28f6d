/*
 * Turns three images into one StateListDrawable, either from resource ids or from bitmaps. Both
 * public methods wrap their inputs as Drawables and pass them to compose, which fixes the order of
 * the states.
 */
package com.obdera.accmobile.course.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** Builds a drawable that shows one image normally and others when pressed or selected. */
public class ImageComposer {

    public static Drawable createDrawable(Context context, int normalRes, int pressedRes, int selectedRes) {
        return compose(context.getResources().getDrawable(normalRes), context.getResources().getDrawable(pressedRes),
                context.getResources().getDrawable(selectedRes));
    }

    public static Drawable createStateDrawable(Bitmap normal, Bitmap pressed, Bitmap selected) {
        return compose(new BitmapDrawable(normal), new BitmapDrawable(pressed), new BitmapDrawable(selected));
    }

    private static Drawable compose(Drawable normal, Drawable pressed, Drawable selected) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so pressed wins when a view
        // is both pressed and selected. The empty state set must come last, or it would match
        // every state and hide the others.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{}, normal);
        return states;
    }
}
