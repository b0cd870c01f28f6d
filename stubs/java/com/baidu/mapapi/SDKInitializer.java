// Stand-in for the Baidu map SDK (not served by any registry): the map engine is not rebuilt here, so there is
// nothing to load at start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
