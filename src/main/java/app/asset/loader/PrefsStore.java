/*
 * Typed reads and writes over private SharedPreferences files, each opened through AppContext's
 * context, so that context must be set before any call. Reads go through get, which looks the key
 * up in the file's whole value map and checks the stored type, and writes go through an editor's
 * apply. parseStringMap turns the text of a JSON object into a flat string map.
 */
package app.asset.loader;

import ad.sdk.core.manager.AppContext;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

// SharedPreferences by file name and key; the key-only calls use the app's default file.
public class PrefsStore {
    /**
     * The file the key-only overloads use; those overloads exist only for putBoolean, putString
     * and getString.
     */
    public static final String DEFAULT_FILE = "prefs_store";

    public static SharedPreferences prefs(String file) {
        return AppContext.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    // A value stored under the key as another type reads as the default.
    public static <T> T get(String file, String key, Class<T> type, T defValue) {
        // A missing key gives null, which fails isInstance, so an absent key also reads as the
        // default.
        Object value = prefs(file).getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static boolean contains(String file, String key) {
        return prefs(file).contains(key);
    }

    public static int getInt(String file, String key, int defValue) {
        return get(file, key, Integer.class, defValue);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return get(file, key, Boolean.class, defValue);
    }

    /**
     * Example: putInt(file, k, 5) stores an Integer, so getLong(file, k, 0) returns 0, not 5.
     */
    public static long getLong(String file, String key, long defValue) {
        return get(file, key, Long.class, defValue);
    }

    public static String getString(String file, String key, String defValue) {
        return get(file, key, String.class, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this call already sees the new value.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(DEFAULT_FILE, key, value);
    }

    public static void putString(String key, String value) {
        putString(DEFAULT_FILE, key, value);
    }

    public static String getString(String key, String defValue) {
        return getString(DEFAULT_FILE, key, defValue);
    }

    public static HashMap<String, String> parseStringMap(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns non-string values into text, so {"a":1,"b":true} gives a -> "1" and
            // b -> "true"; malformed text throws JSONException from the constructor instead.
            map.put(key, object.optString(key));
        }
        return map;
    }
}
