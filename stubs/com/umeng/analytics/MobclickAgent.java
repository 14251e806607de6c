// Stand-in for Umeng analytics' MobclickAgent (no registry serves Umeng's SDK): keeps the events it
// is given, with their params, in memory, and the page collection mode it is set to.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { LEGACY_MANUAL }

    public static final List<String> eventNames = new ArrayList<>();
    public static final List<Map<String, Object>> eventParams = new ArrayList<>();
    public static PageMode pageMode;

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, null);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        eventNames.add(eventId);
        eventParams.add(params == null ? null : new HashMap<>(params));
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
