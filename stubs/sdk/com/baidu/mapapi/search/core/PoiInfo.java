// Stand-in for the Baidu map SDK class PoiInfo, not the vendor SDK: one POI read by the stand-in
// PoiSearch from the data file poi.tsv.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
