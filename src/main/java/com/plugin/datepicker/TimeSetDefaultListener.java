package com.plugin.datepicker;

import android.content.DialogInterface;

import java.util.Calendar;

class TimeSetDefaultListener implements DialogInterface.OnClickListener {
	final DatePickerPlugin$1 outer;
final DatePickerPlugin.TimeSetListener timeSetListener;
	TimeSetDefaultListener(DatePickerPlugin$1 outer,DatePickerPlugin.TimeSetListener timeSetListener)
	{
		super();
		this.outer=outer;
		this.timeSetListener=timeSetListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)

	{
		if(outer.plugin.timeSetTimePicker!=null){
			Calendar now = Calendar.getInstance();
			timeSetListener.onTimeSet(outer.plugin.timeSetTimePicker,
					outer.plugin.timeSetHour,outer.plugin.timeSetMinute);
		}
	}
}
