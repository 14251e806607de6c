// Stand-in for Umeng's UMConfigure (no registry serves Umeng's SDK): keeps the settings it is
// started with in memory.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static String deviceId;
    public static int deviceType;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void init(Context context, String key, String id, int type, String channelName) {
        appKey = key;
        deviceId = id;
        deviceType = type;
        channel = channelName;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
