// Stand-in for the Baidu map SDK (not served by any registry): where the map looks: its centre, the centre's point
// on the screen, and the zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final Point targetScreen;
    public final float zoom;

    MapStatus(LatLng target, Point targetScreen, float zoom) {
        this.target = target;
        this.targetScreen = targetScreen;
        this.zoom = zoom;
    }
}
