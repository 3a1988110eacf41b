// Stand-in for Baidu's location SDK (a device): the options a LocationClient is given, kept as told.
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps;
    public String coorType;
    public int priority;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
