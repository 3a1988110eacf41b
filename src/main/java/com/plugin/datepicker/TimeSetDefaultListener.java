/*
 * Button handler that replays the hour and minute last recorded by the tracking dialog into the
 * time listener. Until onTimeChanged has stored a picker on the plugin, the click does nothing.
 */
package com.plugin.datepicker;

import android.content.DialogInterface;

class TimeSetDefaultListener implements DialogInterface.OnClickListener {
	final TimeDialogTask timeDialogTask;
final DatePickerPlugin.TimeSetListener timeSetListener;
	TimeSetDefaultListener(TimeDialogTask timeDialogTask,DatePickerPlugin.TimeSetListener timeSetListener)
	{
		super();
		this.timeDialogTask=timeDialogTask;
		this.timeSetListener=timeSetListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)

	{
		if(timeDialogTask.plugin.timeSetTimePicker!=null){
			timeSetListener.onTimeSet(timeDialogTask.plugin.timeSetTimePicker,
					timeDialogTask.plugin.timeSetHour,timeDialogTask.plugin.timeSetMinute);
		}
	}
}
