// Stand-in for the Baidu map SDK class PoiCitySearchOption, not the vendor SDK: holds the city
// search parameters the stand-in PoiSearch reads.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    int pageNum;
    int pageCapacity = 10;
    String city;
    String keyword;

    public PoiCitySearchOption() {
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
