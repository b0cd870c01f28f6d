/*
 * Indicator implementation used below API 16; its attach does the same inflation and image view
 * lookup as IndicatorImplApi11.
 */
package com.obdera.accmobile.player.viewmodel.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.accmobile.R;

class IndicatorImplLegacy extends ExpandableItemIndicator.IndicatorImpl {
    private AppCompatImageView imageView;

    @Override
    public void attach(Context context, AttributeSet attrs, int defStyleAttr,
                       ExpandableItemIndicator expandableItemIndicator) {
        // Inflating with attachToRoot true adds the layout as children of the indicator and
        // returns the indicator, which is then searched for the image view.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_expandable_item_indicator, expandableItemIndicator, true);
        imageView = (AppCompatImageView) view.findViewById(R.id.image_view);
    }
}
