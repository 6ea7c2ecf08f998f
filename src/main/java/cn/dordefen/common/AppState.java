/*
 * Tracks the user's position: a device fix from the location client, an optional manual override,
 * and nearby residential-area POIs. init must run before requestLocation. A request sets
 * searching, and a fix stores coordinates and city and starts a nearby POI search. searching only
 * drops once that search answers or a step fails. Results return through the registered listeners,
 * and every outcome is posted on EventBus as a NOTIFACTION_* message. The getters prefer manual
 * values, then device ones, then -1.
 */
package cn.dordefen.common;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

/**
 * 位置信息管理器
 */
public class AppState {
    public static final String TAG                                      = "YPLocationManager";

    private static AppState instance                                    = null;
    LocationClient locationClient;

    public Number latitude;
    public Number longitude;
    public Number manualLatitude;
    public Number manualLongitude;
    public String city;
    public String manualCity;
    public String selectedDistrict;
    public String address;
    boolean searching;
    public boolean isSearching(){
        return searching;
    }
    public PoiResult poiResult;
    PoiSearch  nearbySearch;
    PoiSearch citySearch;

    private AppState(){
    }
    public static AppState getInstance(){
        if( instance == null){
            instance = new AppState();
        }
        return instance;
    }
    public void init(Context context){
        // -1 marks a missing fix, and hasDeviceLocation tests intValue() against it.
        latitude = -1;
        longitude = -1;
        SDKInitializer.initialize(context);
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption( option);
        locationClient.registerLocationListener(new LocationListener(this));
    }

    public void requestLocation(){
        // Set before starting so isSearching reports true for the whole chain of location fix plus
        // nearby search.
        searching = true;
        if(!locationClient.isStarted()){
            locationClient.start();
        }
        locationClient.requestLocation();
    }

    void onLocationReceived(BDLocation location){
        if(location == null){
            de.greenrobot.event.EventBus.getDefault().post( new EventMessage("NOTIFACTION_LOCATION_FAIL") );
        }else{
            // searching stays set here, because searchNearby, started below, is what clears it.
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            city = location.getCity();
            de.greenrobot.event.EventBus.getDefault().post( new EventMessage("NOTIFACTION_LOCATION_SUCCESS") );
            searchNearby();
        }
    }

    void onLocationFailed(Number errorCode){
        // The POI failure is posted too, since the nearby search that would follow a fix never
        // starts.
        de.greenrobot.event.EventBus.getDefault().post( new EventMessage("NOTIFACTION_LOCATION_FAIL", errorCode) );
        searching = false;
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage("NOTIFACTION_POISEACHER_FAIL")) ;
    }

    public boolean hasDeviceLocation(){
        return latitude != null && latitude.intValue() != -1
                && longitude != null && longitude.intValue() != -1;
    }

    public boolean hasManualLocation(){
        // Uses the manual-first getters, so this is also true when only a device fix exists.
        return getLatitude() != null && getLatitude().intValue() != -1
                && getLongitude() != null && getLongitude().intValue() != -1;
    }
    public void searchSuggest(String city, String term){
        if(city != null && term != null) {
            if(citySearch == null){
                citySearch = PoiSearch.newInstance();
                citySearch.setOnGetPoiSearchResultListener(new SuggestSearchListener(this));
            }
            PoiCitySearchOption option = new PoiCitySearchOption();
            option.pageNum(0);
            option.city(city);
            option.pageCapacity(10);
            option.keyword(term);
            // Only the send is checked here. The result arrives later through
            // SuggestSearchListener.
            if(citySearch.searchInCity(option)){
                Log.w("城市检索发送成功", TAG);
            }
            else{
                Log.w("城市检索发送失败", TAG);
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage("NOTIFACTION_SUGGESTPOISEACHER_FAIL")) ;
            }
        }else{
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage("NOTIFACTION_SUGGESTPOISEACHER_FAIL")) ;
        }
    }

    void searchNearby(){
        if(nearbySearch == null) {
            nearbySearch = PoiSearch.newInstance();
            nearbySearch.setOnGetPoiSearchResultListener(new NearbySearchListener(this));
        }
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.pageNum(0);
        option.sortType(PoiSortType.distance_from_near_to_far);
        option.pageCapacity(10);
        // Searches around the device fix for the keyword, nearest first, ten per page. It needs
        // latitude and longitude set, which onLocationReceived does before calling here.
        option.radius(1000000);
        option.location(new LatLng(latitude.doubleValue(),longitude.doubleValue()));
        option.keyword("小区");
        if(nearbySearch.searchNearby(option)){
            Log.w("周边检索发送成功", TAG);
        }else{
            Log.w("周边检索发送失败", TAG);
            searching = false;
            de.greenrobot.event.EventBus.getDefault().post( new EventMessage("NOTIFACTION_POISEACHER_FAIL") );
        }
    }

    void onPoiResult(PoiSearch src, PoiResult result){
        if(result != null && src != null){
            // Sources are told apart by identity: only nearbySearch counts as nearby, and any
            // other instance is handled as a city suggestion search.
            if(src == nearbySearch){
                searching = false;
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    poiResult = result;
                    // The device city is overwritten with the city of the nearest POI.
                    city = poiResult.getAllPoi().get(0).city;
                    EventMessage msg = new EventMessage("NOTIFACTION_POISEACHER_SUCCESS",result);
                    de.greenrobot.event.EventBus.getDefault().post(msg) ;
                }else{
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage("NOTIFACTION_POISEACHER_FAIL")) ;
                }
            }else{
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage("NOTIFACTION_SUGGESTPOISEACHER_SUCCESS",result)) ;
                }else{
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage("NOTIFACTION_SUGGESTPOISEACHER_FAIL",null)) ;
                }
            }
        }
    }

    public Number getLatitude(){
        // Manual beats device, and -1 stands for neither. For example, manualLatitude null and
        // latitude 31.2 give 31.2.
        return manualLatitude != null ? manualLatitude : ( latitude != null? latitude :  -1);
    }
    public Number getLongitude(){
        return manualLongitude != null ? manualLongitude : (longitude != null? longitude:  -1);
    }
    public String getCity(){
        // Unlike the coordinates, this falls back to null, not a sentinel.
        return manualCity != null ? manualCity : (city != null? city:  null);
    }
    public boolean isCityMatch(){
        // True when either city is unknown. Otherwise the device city must contain the manual one,
        // so "Shanghai City" matches "Shanghai".
        return manualCity == null || city == null || city.contains(manualCity);
    }
}
