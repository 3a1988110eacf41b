package com.lanvaria.start805501;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String APPLICATION_ID = "com.lanvaria.start805501";
    public final static String BUILD_TYPE = "debug";
    public final static String FLAVOR = "armv7";
    public final static int VERSION_CODE = 200002;
    public final static String VERSION_NAME = "";
}
