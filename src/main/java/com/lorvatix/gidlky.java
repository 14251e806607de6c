/*
 * Links native code and Java: it declares static native entry points and holds one process-wide
 * ResponseCallback that dispatchResponse forwards results to. setCallback must run before
 * responses arrive, or dispatchResponse only logs an error.
 */
package com.lorvatix;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.util.Log;

public class gidlky {

    /**
     * Shared by all callers; a later setCallback replaces the earlier one, and passing null clears
     * it.
     */
    private static ResponseCallback callback;

    public interface ResponseCallback {
        void onResponse(int responseType, String platform, String callParam);
    }

    // native 方法
    public static native void BSZTLVPXOSjKjBtOjvlM(String params);
    public static native void FQBDHciYxURDjcYgx(int platform, int value);
    public static native void NdgcXEbxMKVdhcU(String platform, String param, String param2);
    public static native void oHFSUkGm(String params);
    public static native void sKyBgBWNcGknFrdjp(String params);
    public static native void tljkPMukhOjAuEjk(String platform, String param, String param2);
    public static native void uYmlv(int platform, int value);
    public static native void wMcPP(int platform);

    public static void setCallback(ResponseCallback cb) {
        callback = cb;
    }

    /**
     * The callback runs synchronously on whatever thread calls this method, and nothing is queued
     * while no callback is set.
     */
    public static void dispatchResponse(int responseType, String platform, String callParam) {
        if (callback != null) {
            callback.onResponse(responseType, platform, callParam);
        } else {
            Log.e(StringDecoder2.decrypt2(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 231));
        }
    }
}
