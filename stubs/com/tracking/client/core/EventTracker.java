// Stand-in for the event-tracking client (com.tracking.client.core), which no registry serves: it keeps
// the events it is given, with their app id and attributes, in memory.
package com.tracking.client.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTracker {
    public static final EventTracker instance = new EventTracker();
    public final List<String> names = new ArrayList<>();
    public final List<HashMap<String, String>> attributes = new ArrayList<>();

    public static EventTracker getInstance() {
        return instance;
    }

    public void event(String appId, String name) {
        event(appId, name, new HashMap<String, String>());
    }

    public synchronized void event(String appId, String name, HashMap<String, String> map) {
        names.add(appId + "/" + name);
        attributes.add(map);
    }
}
