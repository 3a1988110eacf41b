/*
 * Cordova plugin that answers the "greet" action by completing the callback with "Hello, " plus
 * the first argument; any other action returns false.
 */
package com.example.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Hello extends CordovaPlugin
{

	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext)
			throws JSONException
	{
		boolean result = false;
		if (action.equals("greet"))
		{
			String name = data.getString(0);
			String message = "Hello, " + name;
			callbackContext.success(message);

			result = true;
		}
		return result;
	}

}
