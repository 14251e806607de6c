package app.network;

import ad.sdk.core.manager.AppContext;
import app.database.EventReporter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// The event pipeline's own values, in the preferences file "payload_codec" once open: the reporting
// switch ("status": on unless 0), ints, running counts per event, and the global params ("params")
// that every event gets.
public class PayloadCodec {
    public static PayloadCodec instance;
    public SharedPreferences store;
    public int status = 1;
    public HashMap<String, Object> extraParams;

    public static synchronized PayloadCodec getInstance() {
        if (instance == null) {
            instance = new PayloadCodec();
        }
        return instance;
    }

    public void open() {
        store = AppContext.getInstance().getContext().getSharedPreferences("payload_codec", Context.MODE_PRIVATE);
    }

    public void reloadSettings() {
        status = store.getInt("status", 1);
    }

    public int getStatus() {
        return status;
    }

    public void init() {
        extraParams = new HashMap<>();
    }

    public void loadFromStorage() throws JSONException {
        JSONObject stored = new JSONObject(store.getString("params", "{}"));
        for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extraParams.put(key, stored.get(key));
        }
    }

    public void setGlobal(Map<String, Object> params) {
        extraParams.putAll(params);
        saveParams();
    }

    public void putStringParam(String key, HashMap<String, String> value) {
        extraParams.put(key, value);
        saveParams();
    }

    public void remove(String key) {
        extraParams.remove(key);
        saveParams();
    }

    public final void saveParams() {
        store.edit().putString("params", new JSONObject(extraParams).toString()).apply();
    }

    public void setInt(String key, int value) {
        store.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    // Counts the event once more (from start on first use) and gives the count as a param.
    public HashMap<String, Object> getCounters(String eventName, int start) {
        int count = getInt("count_" + eventName, start) + 1;
        setInt("count_" + eventName, count);
        HashMap<String, Object> counters = new HashMap<>();
        counters.put("count", count);
        return counters;
    }

    // Events that come before the pipeline starts wait in the event store's cache.
    public void cacheEvent(String eventName, Map<String, Object> params) {
        EventReporter.getInstance().cacheRecord(eventName, new JSONObject(params).toString());
    }
}
