/*
 * A FrameLayout that fills itself with an indicator image by delegating to an IndicatorImpl chosen
 * from the running API level. Both constructors call initImpl right after super, so the child
 * layout is inflated into this view during construction.
 */
package com.obdera.accmobile.player.viewmodel.widget;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

public class ExpandableItemIndicator extends FrameLayout {

    /**
     * Strategy that inflates the indicator's content into the view passed to attach.
     */
    abstract static class IndicatorImpl {
        public abstract void attach(Context c, AttributeSet attrs, int defStyleAttr,
                                    ExpandableItemIndicator expandableItemIndicator);
    }

    private IndicatorImpl indicatorImpl;

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        initImpl(context, attrs, 0);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initImpl(context, attrs, defStyleAttr);
    }

    /**
     * True on API 16 and above; for example, API 15 returns false and gets the legacy
     * implementation. The context and attributes are not read here, but an overriding subclass may
     * use them.
     */
    protected boolean supportsFrameworkIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 16) {
            return true;
        } else {
            return false;
        }
    }

    protected void initImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        if (supportsFrameworkIndicator(context, attrs, defStyleAttr)) {
            indicatorImpl = new IndicatorImplApi11();
        } else {
            indicatorImpl = new IndicatorImplLegacy();
        }

        // attach adds the inflated children to this view, so it must run once per instance; a
        // second call would add another copy.
        indicatorImpl.attach(context, attrs, defStyleAttr, this);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Override dispatchSaveInstanceState() to prevent restore/save existing children views
        // (includes inner view returned by onSaveInstanceState())

        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Override dispatchRestoreInstanceState() to prevent restore/save existing children views
        // (includes inner view returned by onRestoreInstanceState())

        super.dispatchThawSelfOnly(container);
    }
}
