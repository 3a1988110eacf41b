/*
 * Shows the time dialog for one request. The plugin, callback, Calendar and options are shared
 * with DateSetListener, so in datetime mode the Calendar already holds the picked date when the
 * dialog opens at its hour and minute. run makes one TimeSetListener, which serves as the dialog's
 * time callback and is also handed to the OK and Now button handlers, then relabels the three
 * buttons from the options and shows the dialog.
 */
package com.plugin.datepicker;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.TimePicker;

import java.util.Calendar;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/** 弹出时间对话框（time 模式直接弹出，datetime 模式在选定日期后弹出） */
class TimeDialogTask implements Runnable {
	final DatePickerPlugin plugin;
	final CallbackContext callbackContext;
	final Calendar calendar;
	final JSONObject options;

	TimeDialogTask(DatePickerPlugin plugin, CallbackContext callbackContext, Calendar calendar, JSONObject options) {
		this.plugin = plugin;
		this.callbackContext = callbackContext;
		this.calendar = calendar;
		this.options = options;
	}

	@Override
	public void run() {
		DatePickerPlugin.TimeSetListener timeSetListener = new DatePickerPlugin.TimeSetListener(this);
		TrackingTimePickerDialog timeDialog = new TrackingTimePickerDialog(this, plugin.cordova.getActivity(),
				timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				options.optBoolean("is24Hour"));
		timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, options.optString("okText"),
				new TimeSetDefaultListener(this, timeSetListener));
		timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, options.optString("cancelText"),
				new TimeCancelListener(this));
		timeDialog.setButton(DialogInterface.BUTTON_NEUTRAL, options.optString("nowText"),
				new TimeSetNowListener(this, timeSetListener));
		timeDialog.show();
		// 选择器未拨动时也先记下它及初始时分，供 OK、现在按钮的回调使用
		timeDialog.onTimeChanged((TimePicker) timeDialog.findViewById(
				Resources.getSystem().getIdentifier("timePicker", "id", "android")),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}
}
