/*
 * Answers a page's date, time or datetime request with native picker dialogs and sends the chosen
 * moment back as one formatted string. execute parses the starting moment into a Calendar, bundles
 * it with the callback and options in a TimeDialogTask, and posts either that task or a
 * DateSetListener to the UI thread. The date listener writes the picked day into that shared
 * Calendar and then either answers or opens the time dialog, while TimeSetListener writes hour and
 * minute and answers. The plugin-wide cancelFlg makes both listeners ignore a pick that arrives
 * after a cancel.
 */
package com.plugin.datepicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期/时间选择插件：action 为模式 date、time 或 datetime，args[0] 为选项
 * {date: "M/d/yyyy/H/m", okText, cancelText, todayText, nowText, is24Hour}；
 * 成功时回调 "yyyy/MM/dd HH:mm"（JavaScript 的 Date.parse 可读），取消时回调错误 "cancel"。
 */
public class DatePickerPlugin extends CordovaPlugin {
	// 已取消：之后对话框关闭时的日期/时间回调不再应答
	boolean cancelFlg;
	// 时间对话框上的选择器及其当前时分，由 TrackingTimePickerDialog 记录
	TimePicker timeSetTimePicker;
	int timeSetHour;
	int timeSetMinute;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Any other action returns false, which Cordova reports to the page as an invalid action.
		if (!action.equals("date") && !action.equals("time") && !action.equals("datetime")) {
			return false;
		}
		JSONObject options = args.getJSONObject(0);
		// If the date key is absent, getString throws JSONException, which reaches the caller
		// before any dialog is shown.
		String[] date = options.getString("date").split("/");
		Calendar calendar = Calendar.getInstance();
		// The fields are month/day/year/hour/minute, and Calendar months start at zero, so
		// '3/5/2024/9/30' sets 5 March 2024, 09:30. Seconds stay those of the current time, and
		// the answer format drops them.
		calendar.set(Integer.parseInt(date[2]), Integer.parseInt(date[0]) - 1, Integer.parseInt(date[1]),
				Integer.parseInt(date[3]), Integer.parseInt(date[4]));
		// The flag is reset for each request because it lives on the one plugin instance, and an
		// earlier cancel would otherwise silence this answer.
		cancelFlg = false;
		TimeDialogTask timeDialogTask = new TimeDialogTask(this, callbackContext, calendar, options);
		cordova.getActivity().runOnUiThread(action.equals("time") ? timeDialogTask
				: new DateSetListener(timeDialogTask, action.equals("datetime")));
		return true;
	}

	static String format(Calendar calendar) {
		// Locale.US keeps ASCII digits whatever the device locale; for example, 5 March 2024 09:30
		// gives 2024/03/05 09:30.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(calendar.getTime());
	}

	/** 弹出日期对话框；选定日期后回调该日期，datetime 模式则接着弹出时间对话框 */
	static class DateSetListener implements DatePickerDialog.OnDateSetListener, Runnable {
		final TimeDialogTask timeDialogTask;
		final boolean thenTime;

		DateSetListener(TimeDialogTask timeDialogTask, boolean thenTime) {
			this.timeDialogTask = timeDialogTask;
			this.thenTime = thenTime;
		}

		@Override
		public void run() {
			Calendar c = timeDialogTask.calendar;
			JSONObject options = timeDialogTask.options;
			DatePickerPlugin plugin = timeDialogTask.plugin;
			DatePickerDialog dateDialog = new DatePickerDialog(plugin.cordova.getActivity(), this,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, options.optString("okText"),
					new DateSetDefaultListener(plugin, dateDialog, this));
			dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, options.optString("cancelText"),
					new DateCancelListener(plugin, timeDialogTask.callbackContext));
			dateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, options.optString("todayText"),
					new DateSetTodayListener(plugin, dateDialog, this));
			dateDialog.show();
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			if (timeDialogTask.plugin.cancelFlg) {
				return;
			}
			// Only year, month and day change, so the hour and minute from the options survive
			// into the datetime answer.
			timeDialogTask.calendar.set(year, month, dayOfMonth);
			if (thenTime) {
				timeDialogTask.plugin.cordova.getActivity().runOnUiThread(timeDialogTask);
			} else {
				timeDialogTask.callbackContext.success(format(timeDialogTask.calendar));
			}
		}
	}

	/** 选定时间后回调（datetime 模式下连同已选日期） */
	static class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
		final TimeDialogTask timeDialogTask;

		TimeSetListener(TimeDialogTask timeDialogTask) {
			this.timeDialogTask = timeDialogTask;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (timeDialogTask.plugin.cancelFlg) {
				return;
			}
			// HOUR_OF_DAY takes the 0–23 value the picker reports, so 2 pm is stored as 14 in both
			// 12- and 24-hour modes.
			timeDialogTask.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			timeDialogTask.calendar.set(Calendar.MINUTE, minute);
			timeDialogTask.callbackContext.success(format(timeDialogTask.calendar));
		}
	}
}
