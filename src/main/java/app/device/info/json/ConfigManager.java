package app.device.info.json;

import ads.frequency.ConfigResultListener;
import app.asset.loader.MmkvStore;

import android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The report config, a JSON setting stored under "report_config": the upload address ("url"), the
// events let through for the matching label ("allow"), listed events that are only logged, at their
// log level ("list": name -> level), and events sent at once instead of stored ("block").
public class ConfigManager {
    public static ConfigManager instance;
    public JSONObject config = new JSONObject();
    public boolean loaded = false;
    public ConfigResultListener listener;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void loadConfig() {
        try {
            config = new JSONObject(MmkvStore.getString("report_config", "{}"));
        } catch (JSONException e) {
            Log.w("ConfigManager", "report_config", e);
            config = new JSONObject();
        }
        loaded = true;
        if (listener != null) {
            listener.onResult(config);
        }
    }

    public void init() {
        if (!loaded) {
            loadConfig();
        }
    }

    public boolean isAllowed(String event) {
        return contains(config.optJSONArray("allow"), event);
    }

    public boolean isBlocked(String event) {
        return contains(config.optJSONArray("block"), event);
    }

    public int getListLevel(String event) {
        JSONObject list = config.optJSONObject("list");
        return list == null ? -1 : list.optInt(event, -1);
    }

    public void recordEvent(int level, String event, Map<String, Object> params) {
        Log.println(level, "ReportDispatcher", event + " " + params);
    }

    public final boolean contains(JSONArray names, String event) {
        for (int i = 0; names != null && i < names.length(); i++) {
            if (names.optString(i).equals(event)) {
                return true;
            }
        }
        return false;
    }
}
