// Stand-in for the Baidu map search SDK (not served by any registry): geocoding is the map maker's server, which is not
// rebuilt here: every reverse geocode ends, on the main thread, as RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(
                            new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.location));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
