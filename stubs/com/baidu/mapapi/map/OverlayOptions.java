// Stand-in for Baidu's map SDK (a renderer): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
