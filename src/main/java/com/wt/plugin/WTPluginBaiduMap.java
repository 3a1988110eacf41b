/*
 * Cordova plugin with two actions. "openMap" starts the map activity with the caller's first
 * argument and waits for a zone ID broadcast. "getMyLocation" starts a location client whose fixes
 * are returned as JSON. The location callback is kept in a field between execute and
 * onReceiveLocation, so a later getMyLocation call replaces the earlier one and fixes go to the
 * most recent caller.
 */
package com.wt.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WTPluginBaiduMap extends CordovaPlugin implements BDLocationListener {

    private CallbackContext contextGetMyLocation;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // 是否处理了该action
        boolean operation;
        // The assignment inside the condition records the outcome, so handled actions return true
        // and any other action returns false.
        if (operation = action.equals("openMap")) {
            // While the map activity is already showing, the call is treated as handled but
            // nothing is started.
            if (WTBaiduMapActivity.isShowingActivity) {
                return operation;
            }
            String msg = data.getString(0);
            Log.e("wt", "打开了百度地图");
            Log.e("wt", msg);
            Intent intent = new Intent(cordova.getActivity(), WTBaiduMapActivity.class);
            intent.putExtra("data", msg);
            cordova.getActivity().startActivity(intent);
            // One-shot receiver: on the first matching broadcast it completes the callback with
            // the "zoneId" extra and unregisters itself.
            cordova.getActivity().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String zoneId = intent.getStringExtra("zoneId");
                    callbackContext.success(zoneId);
                    context.unregisterReceiver(this);
                }
            }, new IntentFilter("com.wtplugin.baidumap.detail"));
        } else if (operation = action.equals("getMyLocation")) {
            contextGetMyLocation = callbackContext;
            LocationClient mLocationClient = new LocationClient(cordova.getActivity());
            mLocationClient.registerLocationListener(this);
            LocationClientOption mOption = new LocationClientOption();
            mOption.setOpenGps( true);
            mOption.setCoorType("bd09ll");
            mOption.setPriority(2);
            mLocationClient.setLocOption(mOption);

            mLocationClient.start();
        }


        return operation;
    }

    // 定位结果以JSON字符串返回给getMyLocation的调用方
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        double myLatitude = bdLocation.getLatitude();
        double myLongitude = bdLocation.getLongitude();
        JSONObject jsonObj = new JSONObject();
        try {
            // put with a double throws for NaN or infinite values; that key is then left out and
            // the rest of the result is still sent.
            jsonObj.put("latitude", myLatitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("longitude", myLongitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contextGetMyLocation.success(jsonObj.toString());
    }
}
