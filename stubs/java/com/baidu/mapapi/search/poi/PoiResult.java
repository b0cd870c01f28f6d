// Stand-in for the Baidu map search SDK (not served by any registry): the places a search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    PoiResult(ERRORNO error) {
        this.error = error;
    }

    public List<PoiInfo> getAllPoi() {
        return null;
    }
}
