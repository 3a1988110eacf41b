/*
 * Starts the app as the launcher would, then checks the loaded page, the activity theme, the class
 * behind each registered service and the expected start-up log lines. The URL and the service list
 * are also printed to the test output.
 */
package com.lanvaria.start805501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's start command: the launcher starts, loads the page and registers the plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Pairs of a service name and the fully qualified class that name must resolve to.
     */
    static final String[][] SERVICES = {
            {"Hello", "com.example.plugin.Hello"},
            {"DatePickerPlugin", "com.plugin.datepicker.DatePickerPlugin"},
            {"WTPluginLog", "com.wt.plugin.WTPluginLog"},
            {"WTPluginGallery", "com.wt.plugin.WTPluginGallery"},
            {"WTPluginPhoneCall", "com.wt.plugin.WTPluginPhoneCall"},
            {"WTPluginUmeng", "com.wt.plugin.WTPluginUmeng"},
            {"WTPluginUmengFeedback", "com.wt.plugin.WTPluginUmengFeedback"},
            {"WTPluginTimePicker", "com.wt.plugin.WTPluginTimePicker"},
            {"WTPluginPingPay", "com.wt.plugin.WTPluginPingPay"},
            {"WTPluginBaiduMap", "com.wt.plugin.WTPluginBaiduMap"},
    };

    @Test
    public void launcherStartsThePageWithEveryPlugin() throws Exception {
        CordovaHost host = CordovaHost.start();
        // Pausing the started activity is what produces the onPause log lines checked at the end.
        host.controller.pause();

        // The shadow WebView records the last URL handed to it, which is the page the activity
        // loaded at start.
        String url = shadowOf((WebView) host.webView().getView()).getLastLoadedUrl();
        System.out.println("launch URL: " + url);
        List<String> services = new ArrayList<>();
        // Collects every entry the plugin manager knows, in its order; the list is only printed.
        for (PluginEntry entry : host.webView().getPluginManager().getPluginEntries()) {
            services.add(entry.service);
        }
        System.out.println("services: " + String.join(", ", services));

        assertEquals("file:///android_asset/www/index.html", url);
        assertEquals(android.R.style.Theme_Holo_Light, host.activity.getThemeResId());
        for (String[] service : SERVICES) {
            // plugin(name) goes through the plugin manager, so this fails for a service that is
            // not registered or that maps to another class.
            assertEquals(service[1], host.plugin(service[0]).getClass().getName());
        }
        for (String line : new String[] {"JPushInterface init", "JPushInterface onResume", "JPushInterface onPause",
                "MobclickAgent setDebugMode true", "MobclickAgent onResume", "MobclickAgent onPause"}) {
            assertTrue(line, logged(line));
        }
    }

    /**
     * Matches by prefix on the tag, a space, then the message: tag "T" with message "onPause 1"
     * gives "T onPause 1", which matches "T onPause". With no logs it returns false.
     */
    static boolean logged(String tagAndMessage) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ((item.tag + " " + item.msg).startsWith(tagAndMessage)) {
                return true;
            }
        }
        return false;
    }
}
