/*
 * Builds the app's wxapi.WXEntryActivity from an explicit intent and checks that it finishes
 * itself during setup.
 */
package com.lanvaria.start805501.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void opensAndCloses() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent callback = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
        // setup runs create, start and resume, so isFinishing is true only if one of those called
        // finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
