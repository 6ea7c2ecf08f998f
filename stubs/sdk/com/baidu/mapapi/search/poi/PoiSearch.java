// Stand-in for the Baidu map SDK class PoiSearch, not the vendor SDK: instead of asking Baidu's
// servers it searches the POIs of the class-path resource /poi.tsv (UTF-8, one per line:
// name<TAB>address<TAB>city<TAB>lat<TAB>lng; a line starting with # is a comment) and delivers
// one page asynchronously on the main thread: NO_ERROR with the list, or RESULT_NOT_FOUND with an
// empty list.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static List<PoiInfo> all;

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : pois()) {
            if (matches(poi, option.keyword)
                    && (poi.city.contains(option.city) || option.city.contains(poi.city))) {
                found.add(poi);
            }
        }
        deliver(found, option.pageNum, option.pageCapacity);
        // This is always true here, whereas the Baidu SDK's return value reports whether the
        // search request was sent.
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : pois()) {
            if (matches(poi, option.keyword) && distance(center, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        // option.sortType is never read, so nearest first applies even for a sort type the SDK
        // would honour differently.
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        deliver(found, option.pageNum, option.pageCapacity);
        return true;
    }

    private void deliver(List<PoiInfo> found, int pageNum, int pageCapacity) {
        int from = Math.min(found.size(), pageNum * pageCapacity);
        int to = Math.min(found.size(), from + pageCapacity);
        List<PoiInfo> page = new ArrayList<PoiInfo>(found.subList(from, to));
        final PoiResult result = new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                : SearchResult.ERRORNO.NO_ERROR, page);
        final OnGetPoiSearchResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetPoiResult(result);
                }
            }
        });
    }

    private static boolean matches(PoiInfo poi, String keyword) {
        return poi.name.contains(keyword) || poi.address.contains(keyword);
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static synchronized List<PoiInfo> pois() {
        if (all == null) {
            List<PoiInfo> list = new ArrayList<PoiInfo>();
            InputStream in = PoiSearch.class.getResourceAsStream("/poi.tsv");
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] f = line.split("\t");
                        if (line.startsWith("#") || f.length < 5) {
                            continue;
                        }
                        PoiInfo poi = new PoiInfo();
                        poi.name = f[0];
                        poi.address = f[1];
                        poi.city = f[2];
                        poi.location = new LatLng(Double.parseDouble(f[3].trim()),
                                Double.parseDouble(f[4].trim()));
                        list.add(poi);
                    }
                    reader.close();
                } catch (IOException e) {
                    // an unreadable file leaves the POIs read so far
                }
            }
            all = list;
        }
        return all;
    }
}
