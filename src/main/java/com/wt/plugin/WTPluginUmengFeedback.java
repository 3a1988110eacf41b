/*
 * The feedback action sends its first argument to the success callback and then opens the feedback
 * screen through FeedbackAgent. The argument is used only for that echo, and other actions return
 * false.
 */
package com.wt.plugin;

import android.util.Log;

import com.umeng.fb.FeedbackAgent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WTPluginUmengFeedback extends CordovaPlugin {
	@Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        if (action.equals("feedback")) {
            String appkey=args.getString(0);
            Log.e("wt", "调用了用户反馈界面");
            callbackContext.success(appkey);
            FeedbackAgent agent = new FeedbackAgent(cordova.getActivity());
			agent.startFeedbackActivity();
            return true;
        }
        return false;
    }
}
