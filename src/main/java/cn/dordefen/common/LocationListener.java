/*
 * Bridges the Baidu location client's callback into AppState, so that every result ends in exactly
 * one of AppState's two location handlers.
 */
package cn.dordefen.common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands a GPS or network fix to AppState; any other result counts as a failure.
 */
class LocationListener implements BDLocationListener {
    final AppState appState;

    LocationListener(AppState appState){
        this.appState = appState;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
            appState.onLocationReceived(location);
        } else {
            // A null result reports a null code, so onLocationFailed must accept a missing value;
            // the ternary boxes any other type's int code to Integer and passes it on.
            appState.onLocationFailed(location == null ? null : location.getLocType());
        }
    }
}
