/*
 * Cordova bridge with two actions. setAppkey only logs the key and echoes it back. onEvent records
 * the event code as an analytics event for the current activity through MobclickAgent and echoes
 * the code back. Any other action returns false, which tells Cordova the action was not handled.
 */
package com.wt.plugin;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WTPluginUmeng extends CordovaPlugin {
	@Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        if (action.equals("setAppkey")) {
            String appkey=args.getString(0);
            Log.e("wt", appkey);
            callbackContext.success(appkey);
            return true;
        }else if (action.equals("onEvent")) {
            String eventCode=args.getString(0);
			MobclickAgent.onEvent(cordova.getActivity(), eventCode);
			
			Log.e("wt", eventCode);
            callbackContext.success(eventCode);
            return true;
        }
        return false;
    }
}
