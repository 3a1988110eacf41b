// Stand-in for Baidu's map SDK (a renderer): keeps the application context the map's images are loaded with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }
}
