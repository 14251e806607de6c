// Stand-in for Pangle's (ByteDance ad SDK) internal logger: debug lines go to Android's log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class em {
    public static void dd(String tag, String message) {
        Log.d(tag, message);
    }
}
