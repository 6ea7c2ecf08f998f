// Stand-in for the Baidu map SDK class PoiResult, not the vendor SDK: the page of POIs the
// stand-in PoiSearch found (empty when nothing matched).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    public PoiResult(ERRORNO error, List<PoiInfo> pois) {
        this.error = error;
        this.pois = pois;
    }

    /**
     * Only the page is kept here; the SDK's PoiResult also reports total and current page counts.
     */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
