// Stand-in for Baidu's POI search (a server no package replaces): a nearby search is answered, on the main thread,
// with the POIs of the JSON file named by the system property "baidu.poi.file" (an array of {name, address,
// type: a PoiInfo.POITYPE name, latitude, longitude}) whose name or address holds the keyword and that lie within
// the radius (haversine metres), nearest first; no file or no match answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(final PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        result.pois = new ArrayList<>();
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("baidu.poi.file"))),
                    StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                PoiInfo poi = new PoiInfo();
                poi.name = o.getString("name");
                poi.address = o.getString("address");
                poi.type = PoiInfo.POITYPE.valueOf(o.getString("type"));
                poi.location = new LatLng(o.getDouble("latitude"), o.getDouble("longitude"));
                if ((poi.name.contains(option.keyword) || poi.address.contains(option.keyword))
                        && metres(option.location, poi.location) <= option.radius) {
                    result.pois.add(poi);
                }
            }
        } catch (Exception e) {
            // A missing property or file, or any bad entry, drops every match and answers
            // RESULT_NOT_FOUND, unlike Baidu's server search, which reports failures with other
            // error codes.
            result.pois.clear();
        }
        result.pois.sort(Comparator.comparingDouble(p -> metres(option.location, p.location)));
        result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        final OnGetPoiSearchResultListener to = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (to != null) {
                    to.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }
}
