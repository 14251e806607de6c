/*
 * A lazily created singleton that passes event listeners, event reports and the tracked-event list
 * on to EventTracker. It also reads typed values from MmkvStore. Each getter prepends its own
 * decoded prefix to the caller's key, so the same key name maps to different stored entries per
 * getter.
 */
package app.report;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import app.asset.loader.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsStore {

    public interface OnEventListener {
        void onEvent(String event, HashMap<String, String> params);
    }

    public static SettingsStore instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public void registerListener(SettingsStore.OnEventListener listener) {
        EventTracker.getInstance().setListener(listener);
    }

    public void reportEvent(String event, HashMap<String, String> params) {
        EventTracker.getInstance().track(event, params);
    }

    public int getInt(String key) {
        // Returns 0 when nothing is stored under the prefixed key.
        return MmkvStore.getInt(StringDecoder2.decrypt2(new byte[]{}, 170) + key, 0);
    }

    public int getSessionInt(String key) {
        return MmkvStore.getInt(StringDecoder.decrypt(new byte[]{}, 163) + key, 0);
    }

    public long getLong(String key) {
        // Returns -1, not 0, when the prefixed key is absent.
        return MmkvStore.getLong(StringDecoder2.decrypt2(new byte[]{}, 79) + key, -1);
    }

    public boolean getBoolean(String key) {
        // Returns false when the prefixed key is absent.
        return MmkvStore.getBoolean(StringDecoder.decrypt(new byte[]{}, 219) + key, false);
    }

    public void reportList(ArrayList<String> events) {
        EventTracker.getInstance().setTrackedEvents(events);
    }
}
