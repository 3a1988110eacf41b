/*
 * Checks the immediate answers and side effects of the analytics and feedback plugins. It also
 * follows the pay flow from the request, through the server, to the payment screen and back, and
 * checks the dialog shown when no server answers.
 */
package com.wt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.lanvaria.start805501.CordovaHost;
import com.umeng.fb.FeedbackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayAndAnalyticsTest {
    @Test
    public void analyticsAndFeedback() throws Exception {
        CordovaHost host = CordovaHost.start();
        // onEvent answers the event name back and logs it under the MobclickAgent tag.
        assertEquals("share_click", host.exec("WTPluginUmeng", "onEvent", "[\"share_click\"]").message(true));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent share_click")));
        assertEquals("k1", host.exec("WTPluginUmeng", "setAppkey", "[\"k1\"]").message(true));

        assertEquals("x", host.exec("WTPluginUmengFeedback", "feedback", "[\"x\"]").message(true));
        // feedback answers its argument and starts the feedback activity.
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void payGoesToServerAndPaymentScreen() throws Exception {
        CordovaHost host = CordovaHost.start();
        AppServer server = AppServer.start("stubs/backend/zones.json");
        try {
            // The pay arguments are an array holding one order object whose ip is the server's
            // base URL.
            CordovaHost.Call call = host.exec("WTPluginPingPay", "pay", new JSONArray().put(order(server.url())).toString());
            // The payment screen is started only after the server replies, so the main looper is
            // idled until a start for result appears.
            Intent started = CordovaHost.await(() -> shadowOf(host.activity).getNextStartedActivityForResult()).intent;
            assertEquals(host.activity.getPackageName() + ".wxapi.WXPayEntryActivity", started.getComponent().getClassName());
            JSONObject charge = new JSONObject(started.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
            assertEquals("o-1", charge.getString("order_no"));
            assertEquals(100, charge.getInt("amount"));

            // The started name resolves to an activity alias, and targetActivity gives the class
            // that actually runs.
            ActivityInfo info = host.activity.getPackageManager().resolveActivity(started, 0).activityInfo;
            @SuppressWarnings("unchecked")
            Activity payment = Robolectric.buildActivity((Class<Activity>) Class.forName(info.targetActivity), started).setup().get();
            assertTrue(payment.isFinishing());
            // Hands the finished payment screen's result back to the host activity as its activity
            // result; the plugin then answers with "fail".
            shadowOf(host.activity).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
            CordovaHost.idle();
            assertEquals("fail", call.message(true));
        } finally {
            server.stop();
        }
    }

    @Test
    public void payWithNoServerShowsDialog() throws Exception {
        CordovaHost host = CordovaHost.start();
        // A free port has no listener, so the order request cannot connect and the plugin shows an
        // error dialog.
        host.exec("WTPluginPingPay", "pay", new JSONArray().put(order("http://127.0.0.1:" + AppServer.freePort())).toString());
        AlertDialog dialog = CordovaHost.await(ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("请求出错"));
    }

    /**
     * totalPrice "100" becomes the charge's amount, and orderNo becomes its order_no.
     */
    static String order(String ip) throws Exception {
        return new JSONObject().put("ip", ip).put("uid", "u1").put("f", "app").put("orderNo", "o-1").put("subject", "Desk")
                .put("body", "One desk").put("channel", "alipay").put("totalPrice", "100").toString();
    }
}
