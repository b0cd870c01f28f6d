// Stand-in for the Baidu map SDK (not served by any registry): a change of the map's centre or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
