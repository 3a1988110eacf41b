// Stand-in for Baidu's map SDK (a renderer): decodes a drawable with the context given to SDKInitializer.
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId,
                BitmapFactory.decodeResource(SDKInitializer.context.getResources(), resourceId));
    }
}
