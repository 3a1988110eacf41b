/*
 * Button handler that calls the supplied date listener with today's date from Calendar, while
 * passing the dialog's own picker as the view.
 */
package com.plugin.datepicker;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetTodayListener implements DialogInterface.OnClickListener {
	final DatePickerDialog dateDialog;
final DatePickerPlugin plugin;
	final DatePickerDialog.OnDateSetListener dateListener;

	DateSetTodayListener(DatePickerPlugin plugin,DatePickerDialog dateDialog,
						DatePickerDialog.OnDateSetListener dateListener)
	{
		super();
		this.plugin=plugin;
		this.dateDialog=dateDialog;
		this.dateListener=dateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Calendar.MONTH is zero-based like the picker's month, so March is 2 here too, and DATE
		// is the day of the month.
		Calendar now = Calendar.getInstance();
		DatePicker dp = dateDialog.getDatePicker();
		// 以当前日期回调，而非选择器上的日期
		dateListener.onDateSet(dp, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DATE));

	}


}
