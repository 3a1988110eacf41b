/*
 * Cordova plugin whose "call" action dials the number given as the first argument with
 * ACTION_CALL, so "12345" becomes the URI "tel:12345".
 */
package com.wt.plugin;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WTPluginPhoneCall extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // 是否处理了该action
        boolean operation;
        if (operation = action.equals("call")) {
            String msg = data.getString(0);
            Log.e("wt", msg);
            // Success is reported with the number before the call activity is started, so the
            // caller is told success even if starting it then fails.
            callbackContext.success(msg);
            Uri uri = Uri.parse("tel:" + msg);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            cordova.getActivity().startActivity(intent);
        }

        return operation;
    }


}
