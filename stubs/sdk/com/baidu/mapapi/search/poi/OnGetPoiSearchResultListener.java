// Stand-in for the Baidu map SDK interface OnGetPoiSearchResultListener, not the vendor SDK: the
// callback the stand-in PoiSearch delivers its results to.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
