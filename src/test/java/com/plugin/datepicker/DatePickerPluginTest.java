/*
 * Drives the DatePickerPlugin service through CordovaHost in date, time and datetime modes. It
 * clicks the buttons on the dialogs the plugin shows and reads the single answer delivered for
 * each request. One host is kept per test, so every request after the first reaches the same
 * plugin instance and its shared cancel flag.
 */
package com.plugin.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.lanvaria.start805501.CordovaHost;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatePickerPluginTest {
    /**
     * The start moment is 5 March 2024, 09:30, with every button label set and a 24-hour picker.
     */
    static final String OPTIONS = "[{date:'3/5/2024/9/30',okText:'OK',cancelText:'Cancel',todayText:'Today',"
            + "nowText:'Now',is24Hour:true}]";

    CordovaHost host;

    CordovaHost.Call exec(String mode) throws Exception {
        if (host == null) {
            host = CordovaHost.start();
        }
        return host.exec("DatePickerPlugin", mode, OPTIONS);
    }

    /**
     * Both picker dialogs extend AlertDialog, so either one can be taken from here.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(int button) {
        dialog().getButton(button).performClick();
        // Idling runs work the click posted, such as the time dialog opened after a date in
        // datetime mode.
        CordovaHost.idle();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    @Test
    public void date() throws Exception {
        CordovaHost.Call call = exec("date");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024/03/05 09:30", call.message(true));

        call = exec("date");
        click(DialogInterface.BUTTON_NEUTRAL);
        // Today replaces the date but keeps the 09:30 from the options.
        assertEquals(now("yyyy/MM/dd") + " 09:30", call.message(true));

        call = exec("date");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("cancel", call.message(false));
        // An unknown mode is not handled.
        assertFalse(exec("month").handled);
    }

    @Test
    public void time() throws Exception {
        // 未拨动选择器时，现在按钮也回调当前时间
        CordovaHost.Call call = exec("time");
        String before = now("HH:mm");
        click(DialogInterface.BUTTON_NEUTRAL);
        String answer = call.message(true);
        // The clock may pass a minute boundary during the click, so both the minute read before it
        // and the minute read after it are accepted.
        assertTrue(answer, Arrays.asList("2024/03/05 " + before, "2024/03/05 " + now("HH:mm")).contains(answer));

        call = exec("time");
        TimePicker picker = ((TimePickerDialog) dialog()).getTimePicker();
        // Setting the picker's hour and minute makes the OK button answer 14:05 instead of the
        // start time.
        picker.setHour(14);
        picker.setMinute(5);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024/03/05 14:05", call.message(true));

        call = exec("time");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("cancel", call.message(false));
    }

    @Test
    public void datetime() throws Exception {
        CordovaHost.Call call = exec("datetime");
        ((DatePickerDialog) dialog()).getDatePicker().updateDate(2025, 0, 2);
        click(DialogInterface.BUTTON_POSITIVE);
        // Nothing is answered between the two dialogs.
        assertTrue(call.results.isEmpty());
        TimePicker picker = ((TimePickerDialog) dialog()).getTimePicker();
        picker.setHour(14);
        picker.setMinute(5);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2025/01/02 14:05", call.message(true));

        // 取消后，对话框关闭时若再回调日期（旧版 Android），不再弹出时间对话框
        call = exec("datetime");
        DatePickerDialog dateDialog = (DatePickerDialog) dialog();
        click(DialogInterface.BUTTON_NEGATIVE);
        // Simulates a late date callback after the cancel. The latest dialog staying the date
        // dialog shows that no time dialog opened, and the cancel remains the only answer.
        dateDialog.onClick(dateDialog, DialogInterface.BUTTON_POSITIVE);
        CordovaHost.idle();
        assertSame(dateDialog, dialog());
        assertEquals("cancel", call.message(false));
    }
}
