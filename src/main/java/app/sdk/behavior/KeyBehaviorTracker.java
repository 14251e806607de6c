package app.sdk.behavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Keeps the key behaviours AnalyticsManager records, in order, with what is attached to each.
public class KeyBehaviorTracker {
    private static final KeyBehaviorTracker instance = new KeyBehaviorTracker();
    public final List<String> events = new ArrayList<>();
    public final List<HashMap<String, String>> attachments = new ArrayList<>();

    public static KeyBehaviorTracker getInstance() {
        return instance;
    }

    public synchronized void keyBehaviorEvent(String event, HashMap<String, String> attach) {
        events.add(event);
        attachments.add(attach);
    }
}
