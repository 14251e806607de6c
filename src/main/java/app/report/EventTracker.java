package app.report;

import java.util.ArrayList;
import java.util.HashMap;

// Hands tracked events on to its listener: all of them, or, once a list is set, the listed ones.
public class EventTracker {
    public static EventTracker instance;
    public SettingsStore.OnEventListener listener;
    public ArrayList<String> trackedEvents;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void setListener(SettingsStore.OnEventListener listener) {
        this.listener = listener;
    }

    public void setTrackedEvents(ArrayList<String> events) {
        trackedEvents = events;
    }

    public void track(String event, HashMap<String, String> params) {
        if (listener != null && (trackedEvents == null || trackedEvents.contains(event))) {
            listener.onEvent(event, params);
        }
    }
}
