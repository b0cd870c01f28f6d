// Stand-in for the Baidu map SDK (not served by any registry): turns a point on the map view into a position, with
// the scale of a Mercator tile map (256 pixels for the world at zoom 0) around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
        double longitude = status.target.longitude + (point.x - status.targetScreen.x) * degreesPerPixel;
        double latitude = status.target.latitude - (point.y - status.targetScreen.y) * degreesPerPixel
                * Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(Math.max(-85, Math.min(85, latitude)), longitude);
    }
}
