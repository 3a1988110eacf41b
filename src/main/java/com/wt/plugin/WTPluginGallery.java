/*
 * Cordova plugin whose "openGallery" action logs the first argument under tag "wt" and completes
 * the callback with that same string; other actions return false.
 */
package com.wt.plugin;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WTPluginGallery extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // 是否处理了该action
        boolean operation;
        if (operation = action.equals("openGallery")) {
            String msg = data.getString(0);
            Log.e("wt", msg);
            callbackContext.success(msg);
        }
        return operation;
    }


}
