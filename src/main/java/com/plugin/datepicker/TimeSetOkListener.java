package com.plugin.datepicker;

import android.content.DialogInterface;

import java.util.Calendar;

class TimeSetOkListener implements DialogInterface.OnClickListener {
	final DatePickerPlugin$1 outer;
	final DatePickerPlugin.TimeSetListener timeSetListener;

	TimeSetOkListener(DatePickerPlugin$1 outer, DatePickerPlugin.TimeSetListener timeSetListener)
	{
		super();
		this.outer=outer;
this.timeSetListener=timeSetListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		if(outer.plugin.timeSetTimePicker!=null) {
			// 以当前时间回调，而非选择器上的时间
			Calendar now = Calendar.getInstance();
			timeSetListener.onTimeSet(outer.plugin.timeSetTimePicker,now.get(Calendar.HOUR_OF_DAY),
					now.get(Calendar.MINUTE));
		}
		}
}
