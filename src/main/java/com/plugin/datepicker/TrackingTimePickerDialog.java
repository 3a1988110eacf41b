/*
 * Time dialog that copies each change of its picker into fields on the task's plugin, which the
 * time button listeners read when clicked.
 */
package com.plugin.datepicker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

class TrackingTimePickerDialog extends TimePickerDialog {
	final TimeDialogTask timeDialogTask;

	TrackingTimePickerDialog(TimeDialogTask timeDialogTask,Context context, OnTimeSetListener listener,
							   int hourOfDay, int minute, boolean is24HourView)
	{
		super(context, listener, hourOfDay, minute, is24HourView);
		// Kept so that onTimeChanged can reach the plugin fields shared with the button listeners.
		this.timeDialogTask=timeDialogTask;
	}



	@Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// 记录选择器及当前选中的时分，供按钮回调使用
		timeDialogTask.plugin.timeSetTimePicker=view;
		timeDialogTask.plugin.timeSetHour=hourOfDay;
		timeDialogTask.plugin.timeSetMinute=minute;
	}
}
