/*
 * Drives the WTPluginBaiduMap service. openMap starts WTBaiduMapActivity through the host; the
 * test builds that activity from the started intent, steps it through its lifecycle, and inspects
 * the map's overlays, its views and the answer the page gets. mapZone receives its zone directly,
 * while mapCity loads zones from a local backend and centres on a simulated location.
 * getMyLocation is checked both before and after a location exists.
 */
package com.wt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextOptions;
import com.lanvaria.start805501.CordovaHost;
import com.lanvaria.start805501.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WTBaiduMapTest {
    static final String ZONE = "{zoneId: 'z1', name: '张江空间', address: '碧波路690号', introduction: '近地铁',"
            + " tradingArea: '张江', imgIntro: '', coords: {longitude: 121.59, latitude: 31.2}}";
    CordovaHost host;
    ActivityController<WTBaiduMapActivity> map;

    @Before
    public void setUp() throws Exception {
        // The property is set before the host starts, so it is already in place for every step
        // below.
        System.setProperty("baidu.poi.file", "src/test/resources/com/wt/plugin/pois.json");
        host = CordovaHost.start();
    }

    @After
    public void tearDown() {
        // The flag is static and outlives the test. While it is true, openMap answers nothing and
        // starts no activity, as the first test shows.
        WTBaiduMapActivity.isShowingActivity = false;
    }

    CordovaHost.Call open(String type, String zones, String ip) throws Exception {
        // The request object travels as a JSON string inside the args array, not as a nested
        // object.
        JSONObject data = new JSONObject().put("type", type).put("data", new JSONArray(zones))
                .put("f", "app").put("uid", "u1").put("IP", ip).put("cityId", "1");
        CordovaHost.Call call = host.exec("WTPluginBaiduMap", "openMap", new JSONArray().put(data.toString()).toString());
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        // Only create runs here; the first test inspects the activity at this stage, and show
        // completes start-up.
        map = Robolectric.buildActivity(WTBaiduMapActivity.class, intent).create();
        return call;
    }

    /** The rest of the start-up; the controller runs what the main thread has queued. */
    void show() {
        map.start().postCreate(null).resume().visible();
    }

    void close() {
        map.pause().stop().destroy();
        CordovaHost.idle();
    }

    BaiduMap baiduMap() {
        return ((MapView) map.get().findViewById(R.id.bmapView)).getMap();
    }

    List<Overlay> markers() {
        List<Overlay> markers = new ArrayList<>(baiduMap().overlays);
        // Zone markers are told apart by their extra info. Markers without it are dropped, and the
        // count and index checks below rely on this.
        markers.removeIf(o -> !(o instanceof Marker) || ((Marker) o).getExtraInfo() == null);
        return markers;
    }

    List<String> labels(boolean shownOnly) {
        List<String> labels = new ArrayList<>();
        for (Overlay o : baiduMap().overlays) {
            // Labels are the text overlays in overlay order; shownOnly drops the hidden ones.
            if (o.options instanceof TextOptions && (o.visible || !shownOnly)) {
                labels.add(((TextOptions) o.options).text);
            }
        }
        return labels;
    }


    static void setFix(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the GPS location is simulated, so code that checks the
        // permission can read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void openMapZoneShowsZoneNearbyLayersAndInfoWindow() throws Exception {
        // mapZone gets its zone inside the request, so no server URL is passed.
        CordovaHost.Call call = open("mapZone", "[" + ZONE + "]", "");
        WTBaiduMapActivity activity = map.get();
        // Runs queued main-looper tasks one at a time until the labels exist, without completing
        // start-up, so their hidden state before any tap can be checked.
        while (labels(false).isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(List.of(), labels(true));
        activity.findViewById(R.id.imgMetro).performClick();
        assertEquals(List.of("地铁2号线 张江高科站 "), labels(true));
        show(); // the bank and bus results arrive after the tap
        assertEquals(List.of("地铁2号线 张江高科站 ", "公交610路"), labels(true));
        activity.findViewById(R.id.imgBank).performClick();
        // The bank label appears between the others because the list follows overlay order.
        assertEquals(List.of("地铁2号线 张江高科站 ", "招商银行", "公交610路"), labels(true));
        assertEquals("张江空间", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("碧波路690号", ((TextView) activity.findViewById(R.id.txtAddress)).getText().toString());
        Marker zone = (Marker) markers().get(0);
        assertEquals(31.2, zone.position.latitude, 0);
        // The zone marker and the map centre both sit at the zone's latitude, 31.2, and the zoom
        // is 17.
        assertEquals(31.2, baiduMap().mapStatus.target.latitude, 0);
        assertEquals(17f, baiduMap().mapStatus.zoom, 0);

        // A marker click opens the info window inside the map view, filled from the zone's
        // introduction and tradingArea.
        activity.onMarkerClick(zone);
        MapView mapView = activity.findViewById(R.id.bmapView);
        assertEquals("近地铁", ((TextView) mapView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("张江", ((TextView) mapView.findViewById(R.id.txtSubTitle)).getText().toString());

        // A second openMap while the map is showing is accepted, but it neither answers nor starts
        // another activity.
        CordovaHost.Call again = host.exec("WTPluginBaiduMap", "openMap", "[\"{}\"]");
        assertTrue(again.handled);
        assertTrue(again.results.isEmpty());
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        // The detail button answers the zone id and finishes the map.
        mapView.findViewById(R.id.btnDetail).performClick();
        CordovaHost.idle();
        assertEquals("z1", call.message(true));
        assertTrue(activity.isFinishing());
        close();

        call = open("mapZone", "[" + ZONE + "]", "");
        show();
        map.get().findViewById(R.id.txtBack).performClick();
        CordovaHost.idle();
        // Back answers a success with no string and also finishes the map.
        assertNull(call.message(true));
        assertTrue(map.get().isFinishing());
    }

    @Test
    public void openMapCityCentresOnFixAndLoadsZones() throws Exception {
        setFix(31.2304, 121.4737);
        AppServer server = AppServer.start("stubs/backend/zones.json");
        try {
            open("mapCity", "[]", server.url());
            show();
            // The map centres on the simulated location and reports it as its own position.
            assertEquals(121.4737, baiduMap().mapStatus.target.longitude, 0);
            assertEquals(31.2304, baiduMap().myLocationData.latitude, 0);
            // Waits until three zone markers are on the map.
            CordovaHost.await(() -> markers().size() == 3);
            close();

            // An unknown path makes the read fail: an error dialog appears, and its OK button
            // answers an empty string and finishes the map.
            CordovaHost.Call call = open("mapCity", "[]", server.url() + "/missing");
            show();
            AlertDialog dialog = CordovaHost.await(ShadowAlertDialog::getLatestAlertDialog);
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("读取数据失败"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            CordovaHost.idle();
            assertEquals("", call.message(true));
            assertTrue(map.get().isFinishing());
            close();
        } finally {
            server.stop();
        }
        // With the backend stopped, a port without a listener makes the request itself fail, and
        // this is shown as a toast instead of a dialog.
        open("mapCity", "[]", "http://127.0.0.1:" + AppServer.freePort());
        show();
        CordovaHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("读取数据发生错误"));
    }

    @Test
    public void getMyLocationAnswersTheDeviceFix() throws Exception {
        CordovaHost.Call none = host.exec("WTPluginBaiduMap", "getMyLocation", "[]");
        // Without a location, getMyLocation sends no answer yet; once one exists, it answers a
        // JSON object holding latitude and longitude.
        assertTrue(none.results.isEmpty());
        setFix(31.2304, 121.4737);
        JSONObject fix = new JSONObject(host.exec("WTPluginBaiduMap", "getMyLocation", "[]").message(true));
        assertEquals(31.2304, fix.getDouble("latitude"), 0);
        assertEquals(121.4737, fix.getDouble("longitude"), 0);
    }
}
