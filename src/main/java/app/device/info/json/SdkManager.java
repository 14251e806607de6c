package app.device.info.json;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.MmkvStore;
import app.device.info.DeviceInfo;
import app.service.locator.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

// The analytics-SDK channel of the event pipeline: events go on to the registered AnalyticsService
// (when one is in the build), and the time spent in ad activities adds up in the setting "session_time".
public class SdkManager {
    public static SdkManager instance;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void start() {
        if (ServiceLocator.analyticsService != null) {
            ServiceLocator.analyticsService.init(AppContext.getInstance().getContext());
        }
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        if (ServiceLocator.analyticsService != null) {
            HashMap<String, String> values = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            ServiceLocator.analyticsService.event(AppContext.getInstance().getContext(), eventName, values);
        }
    }

    public void addSessionTime(int millis) {
        MmkvStore.putLong("session_time", MmkvStore.getLong("session_time", 0) + millis);
    }

    // A log line as event params, with the device it came from.
    public HashMap<String, Object> buildRecord(int level, String message, String transactionId) {
        HashMap<String, Object> record = new HashMap<>(DeviceInfo.getInstance().info);
        record.put("level", level);
        record.put("message", message);
        record.put("transaction_id", transactionId);
        return record;
    }
}
