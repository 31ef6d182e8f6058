/*
 * Stand-in for the Vhall live video SDK (the live service cannot be had here): keeps the keys it
 * is given.
 */
package com.vhall.business;

import android.content.Context;

public class VhallSDK {
    public static String appKey;
    public static String appSecretKey;
    public static boolean logEnable;

    public static void init(Context context, String key, String secretKey) {
        appKey = key;
        appSecretKey = secretKey;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }
}
