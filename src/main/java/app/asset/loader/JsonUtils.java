/*
 * JSON reads that tolerate a null object by returning the caller's default instead of throwing.
 */
package app.asset.loader;

import org.json.JSONObject;

public class JsonUtils {

    public static String getJsonString(JSONObject object, String key, String defValue) {
        return object != null && object.has(key) ? object.optString(key, defValue) : defValue;
    }

    public static int getJsonInt(JSONObject object, String key, int defValue) {
        // optInt also falls back to defValue when the key is missing or its value is not a number,
        // so no has check is needed here.
        return object != null ? object.optInt(key, defValue) : defValue;
    }
}
