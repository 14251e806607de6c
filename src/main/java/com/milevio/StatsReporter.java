/*
 * Sends analytics events through AnalyticsManager, using the application from AppContext. One
 * event name, compared with a decoded constant, gets four values read from ConfigStore; every
 * other name goes out without parameters. The map-based methods either convert values to strings
 * or pass the map on unchanged. Each method catches Throwable, so a reporting failure only prints
 * a stack trace.
 */
package com.milevio;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import ad.sdk.core.manager.AppContext;

import android.text.TextUtils;

import com.solteFen.Ooo.analytics.AnalyticsManager;
import com.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {

    private static boolean enabled = false;

    private StatsReporter() {
    }

    public static void reportEvent(String eventName) {
        try {
            // TextUtils.equals tolerates null, so a null eventName does not throw at this
            // comparison.
            if (TextUtils.equals(eventName, StringDecoder2.decrypt2(new byte[]{}, 202))) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Each entry pairs one decoded key with a ConfigStore value looked up under a
                // different decoded key, and stores that value as returned.
                hashMap.put(StringDecoder2.decrypt2(new byte[]{}, 250), ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 34)));
                hashMap.put(StringDecoder.decode(new byte[]{}, 21), ConfigStore.getConfigValue(StringDecoder2.decrypt2(new byte[]{}, 12)));
                hashMap.put(StringDecoder.decode(new byte[]{}, 33), ConfigStore.getConfigValue(StringDecoder2.decrypt2(new byte[]{}, 198)));
                hashMap.put(StringDecoder2.decrypt2(new byte[]{}, 93), ConfigStore.getConfigValue(StringDecoder2.decrypt2(new byte[]{}, 52)));
                AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(), eventName, hashMap);
            } else {
                AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(), eventName);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void checkEnabled() {
        boolean enabled = StatsReporter.enabled;
    }

    public static void reportEventWithParams(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // A null params map still sends the event, with an empty parameter map.
            if (params != null) {
                for (String str : params.keySet()) {
                    // Concatenating with an empty string turns each value into text, so {count: 3}
                    // becomes {count: "3"} and a null value becomes the string "null" instead of
                    // being dropped.
                    hashMap.put(str, "" + params.get(str));
                }
            }
            AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(), eventName, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void reportEventMap(String eventName, HashMap<String, String> params) {
        try {
            // The caller's map is handed on unchanged, including when it is null.
            AnalyticsManager.getInstance().event(AppContext.getInstance().getApplication(), eventName, params);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
