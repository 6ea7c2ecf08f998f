// Stand-in for the Baidu map SDK class PoiDetailResult, not the vendor SDK: an empty type, never
// delivered by the stand-in PoiSearch.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
