/*
 * A LinearSnapHelper whose snapping can be turned off through the public disabled flag, which
 * ScaleCarouselHelper sets from scroll-state changes.
 */
package com.obdera.accmobile.home.widget.SpeedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

public class ZeroOffsetSnapHelper extends LinearSnapHelper {

    public boolean disabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // A zero distance on both axes means no snap scroll is started.
        return disabled ? new int[]{0, 0} : super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
