/*
 * Cancel-button handler for the date dialog: it sets the plugin's cancelFlg, then fails the
 * callback with the string "cancel".
 */
package com.plugin.datepicker;

import android.content.DialogInterface;

import org.apache.cordova.CallbackContext;

class DateCancelListener implements DialogInterface.OnClickListener {
	final DatePickerPlugin plugin;
final CallbackContext callbackContext;
	DateCancelListener(DatePickerPlugin plugin, CallbackContext callbackContext )
	{
		super();
		this.plugin=plugin;
		this.callbackContext=callbackContext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
			plugin.cancelFlg = true;
		callbackContext.error("cancel");
	}
}
