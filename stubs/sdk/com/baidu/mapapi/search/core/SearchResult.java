// Stand-in for the Baidu map SDK class SearchResult, not the vendor SDK: only the error code the
// stand-in PoiSearch sets (NO_ERROR, or RESULT_NOT_FOUND when nothing matched).
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * The SDK enum has more codes, such as NETWORK_ERROR, that are never produced here.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error;
}
