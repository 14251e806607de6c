package com.bytedance.sdk.openadsdk.core.r;

// Keeps the listener that n hands on.
public class at {
    public static dd listener;

    public static void at(dd l) {
        listener = l;
    }
}
