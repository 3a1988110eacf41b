/*
 * Button handler that sends the current clock time to the time listener, using the picker stored
 * on the plugin as the view.
 */
package com.plugin.datepicker;

import android.content.DialogInterface;

import java.util.Calendar;

class TimeSetNowListener implements DialogInterface.OnClickListener {
	final TimeDialogTask timeDialogTask;
	final DatePickerPlugin.TimeSetListener timeSetListener;

	TimeSetNowListener(TimeDialogTask timeDialogTask, DatePickerPlugin.TimeSetListener timeSetListener)
	{
		super();
		this.timeDialogTask=timeDialogTask;
this.timeSetListener=timeSetListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		// If no picker has been recorded yet, nothing is sent. HOUR_OF_DAY runs 0–23, so 3 pm
		// arrives as 15.
		if(timeDialogTask.plugin.timeSetTimePicker!=null) {
			// 以当前时间回调，而非选择器上的时间
			Calendar now = Calendar.getInstance();
			timeSetListener.onTimeSet(timeDialogTask.plugin.timeSetTimePicker,now.get(Calendar.HOUR_OF_DAY),
					now.get(Calendar.MINUTE));
		}
		}
}
