/*
 * Exercises the Hello, log, gallery and phone-call services. It checks each answer, the refusal of
 * actions that belong to another service, and the dial intent.
 */
package com.wt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvaria.start805501.CordovaHost;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plug-ins that answer at once, reached as the page's cordova.exec reaches them. */
@RunWith(RobolectricTestRunner.class)
public class SimplePluginsTest {

    @Test
    public void helloGreetsByNameAndAnswersAJsonErrorWithoutOne() throws Exception {
        CordovaHost host = CordovaHost.start();
        // greet answers with a greeting built from args[0].
        assertEquals("Hello, Ada", host.exec("Hello", "greet", "[\"Ada\"]").message(true));
        // An empty args array makes the plugin throw JSONException, which CordovaHost.exec turns
        // into a single JSON_EXCEPTION result.
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), host.exec("Hello", "greet", "[]").only().getStatus());
    }

    @Test
    public void logAndGalleryAnswerTheMessageBackAndRefuseOtherActions() throws Exception {
        CordovaHost host = CordovaHost.start();
        assertEquals("hi", host.exec("WTPluginLog", "log", "[\"hi\"]").message(true));
        assertEquals("pic", host.exec("WTPluginGallery", "openGallery", "[\"pic\"]").message(true));
        // Each plugin returns false for the other plugin's action, so exec sends INVALID_ACTION.
        assertFalse(host.exec("WTPluginLog", "openGallery", "[\"hi\"]").handled);
        assertFalse(host.exec("WTPluginGallery", "log", "[\"pic\"]").handled);
    }

    @Test
    public void phoneCallAnswersTheNumberAndDialsIt() throws Exception {
        CordovaHost host = CordovaHost.start();
        assertEquals("10086", host.exec("WTPluginPhoneCall", "call", "[\"10086\"]").message(true));
        // call also starts an ACTION_CALL activity with a tel: URI built from the number.
        Intent call = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
