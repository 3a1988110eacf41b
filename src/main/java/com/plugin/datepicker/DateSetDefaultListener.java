/*
 * Button handler that reports the date now shown on the dialog's picker by calling the supplied
 * date listener directly. The month is passed as the picker gives it, zero-based, so March arrives
 * as 2.
 */
package com.plugin.datepicker;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

class DateSetDefaultListener implements DialogInterface.OnClickListener {
	final DatePickerDialog dateDialog;
final DatePickerDialog.OnDateSetListener dateListener;
	final DatePickerPlugin plugin;
	DateSetDefaultListener(DatePickerPlugin plugin,DatePickerDialog dateDialog, DatePickerDialog.OnDateSetListener dateListener)
	{
		super();
		this.plugin=plugin;
		this.dateDialog=dateDialog;
		this.dateListener=dateListener;
	}

	@Override
	public void onClick(DialogInterface dialog,int which
		)
	{
		DatePicker dp = dateDialog.getDatePicker();
		dateListener.onDateSet(dp, dp.getYear(),
				dp.getMonth(), dp.getDayOfMonth());

	}
}
