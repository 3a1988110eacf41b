package com.wt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaria.start805501.CordovaHost;
import com.lanvaria.start805501.R;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WTPluginTimePickerTest {
    private CordovaHost host;

    @Before
    public void setUp() throws Exception {
        host = CordovaHost.start();
    }

    private static long day(int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(2024, month, date, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private CordovaHost.Call show(int way, int month, int dayIndex) throws Exception {
        String data = "{\"startTime\":" + day(0, 10) + ",\"endTimeWay\":" + way + ",\"monthIndex\":" + month
                + ",\"dayIndex\":" + dayIndex + "}";
        CordovaHost.Call call = host.exec("WTPluginTimePicker", "showEndDatePicker",
                new JSONArray().put(data).toString());
        assertTrue(call.handled);
        assertTrue(popup().isShowing());
        return call;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View view(int id) {
        return popup().getContentView().findViewById(id);
    }

    private static NumberPicker picker(int id) {
        return (NumberPicker) view(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A user's turn of the wheel: NumberPicker's scroll ends in setValueInternal(value, true). */
    private static void turn(int id, int value) throws Exception {
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(picker(id), value, true);
        CordovaHost.idle();
    }

    private static void click(int id) {
        view(id).performClick();
        CordovaHost.idle();
    }

    private static void assertAnswer(CordovaHost.Call call, int way, int month, int dayIndex, long end)
            throws Exception {
        JSONObject o = new JSONObject(call.message(true));
        assertEquals(way, o.getInt("endTimeWay"));
        assertEquals(month, o.getInt("monthIndex"));
        assertEquals(dayIndex, o.getInt("dayIndex"));
        assertEquals(end, o.getLong("endDate"));
    }

    @Test
    public void firstChoiceIsOneMonthAndOkAnswersIt() throws Exception {
        CordovaHost.Call call = show(-1, 0, 0);
        assertEquals("结束时间：2024-02-09", text(R.id.txtEndDate));
        assertEquals("月", text(R.id.txtMonth));
        click(R.id.btnOK);
        assertAnswer(call, 1, 1, 0, day(1, 9));
    }

    @Test
    public void weekModeRestoresWheelsAndWayTurnResetsThem() throws Exception {
        CordovaHost.Call call = show(0, 2, 3);
        assertEquals(0, picker(R.id.pickerWay).getValue());
        assertEquals(2, picker(R.id.pickerMonth).getValue());
        assertEquals(3, picker(R.id.pickerDay).getValue());
        assertEquals("周", text(R.id.txtMonth));
        click(R.id.btnOK);
        assertAnswer(call, 0, 2, 3, day(0, 26));

        call = show(0, 2, 3);
        turn(R.id.pickerMonth, 0); // 0 weeks: the day wheel starts at 1
        assertEquals(1, picker(R.id.pickerDay).getMinValue());
        assertEquals("结束时间：2024-01-12", text(R.id.txtEndDate));
        turn(R.id.pickerWay, 1);
        assertEquals("月", text(R.id.txtMonth));
        assertEquals("结束时间：2024-02-09", text(R.id.txtEndDate));
        click(R.id.btnOK);
        assertAnswer(call, 1, 1, 0, day(1, 9));
    }

    @Test
    public void cancelMaskAndSecondCall() throws Exception {
        for (int id : new int[] {R.id.btnCancel, R.id.viewMask}) {
            CordovaHost.Call call = show(1, 1, 0);
            click(id);
            click(id);
            assertEquals("cancel", call.message(false));
            assertFalse(popup().isShowing());
        }

        CordovaHost.Call first = show(1, 1, 0);
        PopupWindow old = popup();
        CordovaHost.Call second = show(0, 2, 3);
        assertFalse(old.isShowing());
        click(R.id.btnOK);
        assertAnswer(second, 0, 2, 3, day(0, 26));
        assertEquals(0, first.results.size());
    }
}
