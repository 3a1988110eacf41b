// Stand-in for Baidu's map SDK (a renderer): an overlay on the map, with the options it was made from and whether it shows.
package com.baidu.mapapi.map;

public class Overlay {
    public OverlayOptions options;
    public boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
