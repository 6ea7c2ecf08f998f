// Stand-in for the Baidu map SDK enum PoiSortType, not the vendor SDK: the stand-in PoiSearch
// always sorts nearby results nearest first.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    /**
     * The SDK enum also has comprehensive.
     */
    distance_from_near_to_far
}
