// Stand-in for the Baidu map search SDK (not served by any registry): place search is the map maker's server, which is not
// rebuilt here: every search ends, on the main thread, as RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
