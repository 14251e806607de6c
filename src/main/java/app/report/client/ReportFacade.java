/*
 * A lazy singleton. start needs AppContext to already hold the application. It inits
 * ReportDispatcher with it, then subscribes trackEvent to SettingsStore, and each event is
 * forwarded with its params copied into an Object map.
 */
package app.report.client;

import ad.sdk.core.manager.AppContext;
import ads.frequency.ConfigResultListener;
import app.device.info.json.ConfigManager;
import app.device.info.json.ReportDispatcher;
import app.report.SettingsStore;

import android.app.Application;

import java.util.HashMap;

// The report client's entry: starts the event pipeline (ReportDispatcher) and hands it the events
// tracked through SettingsStore and SdkManager.
public class ReportFacade {
    public static ReportFacade instance;

    public static synchronized ReportFacade getInstance() {
        if (instance == null) {
            instance = new ReportFacade();
        }
        return instance;
    }

    public void setResultListener(ConfigResultListener listener) {
        // Writes straight into ConfigManager's field, replacing any earlier listener.
        ConfigManager.getInstance().listener = listener;
    }

    public void start() {
        Application app = AppContext.getInstance().getApplication();
        ReportDispatcher.getInstance().initApplication(app);
        ReportDispatcher.getInstance().initContext(app);
        SettingsStore.getInstance().registerListener(this::trackEvent);
    }

    public void trackEvent(String event, HashMap<String, String> params) {
        // Null params stay null rather than becoming an empty map.
        ReportDispatcher.getInstance().trackEvent(event, params == null ? null : new HashMap<String, Object>(params));
    }
}
