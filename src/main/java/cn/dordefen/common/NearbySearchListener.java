/*
 * Relays nearby POI results to AppState with nearbySearch as source, so onPoiResult treats them as
 * the location-driven search. Detail results are ignored.
 */
package cn.dordefen.common;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

class NearbySearchListener implements OnGetPoiSearchResultListener {
    final AppState appState;

    NearbySearchListener(AppState appState){
        this.appState = appState;
    }
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        appState.onPoiResult(appState.nearbySearch, poiResult);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
