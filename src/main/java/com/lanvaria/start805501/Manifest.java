/*
 * Holds the app's one custom permission name as a string constant.
 */
package com.lanvaria.start805501;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lanvaria.start805501.permission.JPUSH_MESSAGE";
    }
}
