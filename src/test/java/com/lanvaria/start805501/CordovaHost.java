package com.lanvaria.start805501;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the launcher activity of the manifest as Android does, and reaches a plug-in as the web
 * page's cordova.exec does, through Cordova's plug-in manager.
 */
public final class CordovaHost {
    public final ActivityController<? extends CordovaActivity> controller;
    public final CordovaActivity activity;

    private CordovaHost(ActivityController<? extends CordovaActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    @SuppressWarnings("unchecked")
    public static CordovaHost start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the manifest's launcher entry. Without one it is null and
        // the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends CordovaActivity> type =
                (Class<? extends CordovaActivity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, as a real launch does.
        CordovaHost host = new CordovaHost(Robolectric.buildActivity(type, launch).setup());
        idle();
        // the page loads, as the WebView reports it: Cordova's load timeout then shows no error later
        WebView view = (WebView) host.webView().getView();
        String url = shadowOf(view).getLastLoadedUrl();
        // Started before finished, in the order a real WebView reports them.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        return host;
    }

    public static void idle() {
        // Runs what the main looper has queued, so posted results reach the callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until value gives something other than null or false (20 s at most), and returns it. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Waits in real time, since answers can come from other threads or from another process.
        // Each try idles first, then reads the value.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            T found = value.get();
            // False counts as not yet, so a condition such as markers().size() == 3 can be
            // awaited.
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
        }
        throw new AssertionError("timed out");
    }

    public CordovaWebView webView() throws Exception {
        // appView is not public on CordovaActivity, so it is read by reflection.
        java.lang.reflect.Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(activity);
    }

    public CordovaPlugin plugin(String service) throws Exception {
        return webView().getPluginManager().getPlugin(service);
    }

    /**
     * cordova.exec(success, error, service, action, args), as Cordova's PluginManager.exec runs it: what execute
     * returned, and the answers delivered to the page.
     */
    public Call exec(String service, String action, String args) throws Exception {
        Call call = new Call(webView());
        try {
            // Same outcomes as PluginManager.exec: false gives INVALID_ACTION, and a JSONException
            // gives JSON_EXCEPTION.
            call.handled = plugin(service).execute(action, args, call);
            if (!call.handled) {
                call.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            call.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        }
        // Lets answers posted to the main thread arrive before the caller checks them.
        idle();
        return call;
    }

    /** A callback that keeps the results Cordova delivers to the page (none after the first final one). */
    public static final class Call extends CallbackContext {
        public boolean handled;
        public final List<PluginResult> results = new ArrayList<>();

        Call(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            // Plugins may answer from other threads. The check must come before super, which marks
            // the callback finished on a final result.
            synchronized (this) {
                if (!isFinished()) {
                    results.add(result);
                }
            }
            super.sendPluginResult(result);
        }

        public PluginResult only() {
            if (results.size() != 1) {
                throw new AssertionError("expected one answer, got " + results.size());
            }
            return results.get(0);
        }

        /** The one answer's message; asserts it is a success (ok) or an error. */
        public String message(boolean ok) {
            PluginResult result = only();
            // getStatus returns the status ordinal, not the enum.
            int expected = (ok ? PluginResult.Status.OK : PluginResult.Status.ERROR).ordinal();
            if (result.getStatus() != expected) {
                throw new AssertionError("status " + result.getStatus() + ": " + result.getMessage());
            }
            return result.getStrMessage();
        }
    }
}
