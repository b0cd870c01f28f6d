package org.solvetra.qskinloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 图片加灰（以颜色滤镜叠加阴影色）
 * 
 */
public class ShadowImageView extends ImageView {

    private PorterDuffColorFilter shadowFilter;
    /**
     * Starts true so nothing is filtered until setShadowColor is called; until then the check at
     * draw time never sees a remembered drawable.
     */
    private boolean filterApplied = true;
    /**
     * Held weakly; if the old drawable is collected, get() returns null and any current drawable
     * counts as replaced.
     */
    private WeakReference<Drawable> filteredDrawable = null;

    /**
     * Instantiates a new shadow image view.
     * 
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new shadow image view.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public ShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置图片阴影颜色
     * 
     * @param colorId the color value multiplied over the image
     */
    public void setShadowColor(int colorId) {
        // The filter is applied lazily in onDraw, to whatever drawable is current at draw time.
        filterApplied = false;
        shadowFilter = new PorterDuffColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();

        // the drawable was replaced, so the filter has to be applied again
        if (this.filteredDrawable != null && (d != this.filteredDrawable.get())) {
            filterApplied = false;
        }

        if (!filterApplied && d != null) {
            d.setColorFilter(shadowFilter);
            this.filteredDrawable = new WeakReference<Drawable>(d);
            filterApplied = true;
        }

        super.onDraw(canvas);
    }
}
