/*
 * Indicator implementation used on API 16 and above. It inflates widget_expandable_item_indicator
 * directly into the indicator view and keeps the image view it contains.
 */
package com.obdera.accmobile.player.viewmodel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.accmobile.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class IndicatorImplApi11 extends ExpandableItemIndicator.IndicatorImpl {
    private AppCompatImageView imageView;

    @Override
    public void attach(Context context, AttributeSet attrs, int defStyleAttr,
                       ExpandableItemIndicator expandableItemIndicator) {
        // With attachToRoot true, inflate returns the indicator itself, so the lookup below
        // searches the indicator's whole subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_expandable_item_indicator, expandableItemIndicator, true);
        imageView = (AppCompatImageView) view.findViewById(R.id.image_view);
    }
}
