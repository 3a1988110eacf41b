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
 * 本类不含匿名类：DatePickerPlugin$1 是弹出时间对话框的 Runnable。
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
		if (!action.equals("date") && !action.equals("time") && !action.equals("datetime")) {
			return false;
		}
		JSONObject options = args.getJSONObject(0);
		String[] date = options.getString("date").split("/");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.parseInt(date[2]), Integer.parseInt(date[0]) - 1, Integer.parseInt(date[1]),
				Integer.parseInt(date[3]), Integer.parseInt(date[4]));
		cancelFlg = false;
		DatePickerPlugin$1 showTime = new DatePickerPlugin$1(this, callbackContext, calendar, options);
		cordova.getActivity().runOnUiThread(action.equals("time") ? showTime
				: new DateSetListener(showTime, action.equals("datetime")));
		return true;
	}

	static String format(Calendar calendar) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(calendar.getTime());
	}

	/** 弹出日期对话框；选定日期后回调该日期，datetime 模式则接着弹出时间对话框 */
	static class DateSetListener implements DatePickerDialog.OnDateSetListener, Runnable {
		final DatePickerPlugin$1 showTime;
		final boolean thenTime;

		DateSetListener(DatePickerPlugin$1 showTime, boolean thenTime) {
			this.showTime = showTime;
			this.thenTime = thenTime;
		}

		@Override
		public void run() {
			Calendar c = showTime.calendar;
			JSONObject options = showTime.options;
			DatePickerPlugin plugin = showTime.plugin;
			DatePickerDialog dateDialog = new DatePickerDialog(plugin.cordova.getActivity(), this,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, options.optString("okText"),
					new DateSetDefaultListener(plugin, dateDialog, this));
			dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, options.optString("cancelText"),
					new DateCancelListener(plugin, showTime.callbackContext));
			dateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, options.optString("todayText"),
					new DateSetOkListener(plugin, dateDialog, this));
			dateDialog.show();
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			if (showTime.plugin.cancelFlg) {
				return;
			}
			showTime.calendar.set(year, month, dayOfMonth);
			if (thenTime) {
				showTime.plugin.cordova.getActivity().runOnUiThread(showTime);
			} else {
				showTime.callbackContext.success(format(showTime.calendar));
			}
		}
	}

	/** 选定时间后回调（datetime 模式下连同已选日期） */
	static class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
		final DatePickerPlugin$1 outer;

		TimeSetListener(DatePickerPlugin$1 outer) {
			this.outer = outer;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (outer.plugin.cancelFlg) {
				return;
			}
			outer.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			outer.calendar.set(Calendar.MINUTE, minute);
			outer.callbackContext.success(format(outer.calendar));
		}
	}
}
