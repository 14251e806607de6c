/*
 * Static typed reads and writes on MMKV's default instance, which is fetched again on every call
 * rather than cached in a field. The MMKV library must already be initialised before the first
 * call. A key that was never written reads as the default passed in.
 */
package app.asset.loader;

import com.tencent.mmkv.MMKV;

public class MmkvStore {

    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }
}
