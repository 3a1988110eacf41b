package com.plugin.datepicker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

class TrackingTimePickerDialog extends TimePickerDialog {
	final DatePickerPlugin$1 outer;

	TrackingTimePickerDialog(DatePickerPlugin$1 outer,Context context, OnTimeSetListener listener,
							   int hourOfDay, int minute, boolean is24HourView)
	{
		super(context, listener, hourOfDay, minute, is24HourView);
		this.outer=outer;
	}



	@Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// 记录选择器及当前选中的时分，供按钮回调使用
		outer.plugin.timeSetTimePicker=view;
		outer.plugin.timeSetHour=hourOfDay;
		outer.plugin.timeSetMinute=minute;
	}
}
