/*
 * Keeps one process-wide instance that holds the Application, tracks live activities through
 * lifecycle callbacks and lazily parses the config asset. init must run first, because it
 * registers the callbacks. Before that, no activity is tracked and the application getters and
 * getConfigParser return null. Activities are added on creation and moved to the end on each
 * resume, so the last one is the most recently resumed or created live activity. Result listeners
 * are kept without duplicates and called in order by dispatchResult.
 */
package ad.sdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.asset.loader.AppInfoHelper;
import app.asset.loader.AssetLoader;
import app.config.remote.XmlMapParser;

import java.util.ArrayList;
import java.util.List;

// The app's context: the Application, and its activities as their lifecycle moves them.
public class AppContext implements Application.ActivityLifecycleCallbacks {
    public static final String CONFIG_ASSET = "game_config.xml";
    public static AppContext instance;
    public XmlMapParser configParser;
    public Application application;
    public Activity currentActivity;
    public final List<Activity> activities = new ArrayList<>();
    public final List<OnResultListener> resultListeners = new ArrayList<>();

    public interface OnResultListener {
        void onResult(int requestCode);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public static AppContext instance() {
        return getInstance();
    }

    public void init(Application app) {
        // Registering only when the Application changes means repeated init with the same app adds
        // no duplicate lifecycle callbacks.
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isReady() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context getCurrentContext() {
        return currentActivity != null ? currentActivity : application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public String getAppId() {
        return AppInfoHelper.getAppId(application);
    }

    // The app's configuration, from its config asset; null when there is none.
    public XmlMapParser getConfigParser() {
        // Parsed once and cached. A null parse result is retried on the next call.
        if (configParser == null && application != null) {
            configParser = XmlMapParser.fromXml(AssetLoader.readEntryText(application, CONFIG_ASSET));
        }
        return configParser;
    }

    public void registerResultListener(OnResultListener listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void dispatchResult(int requestCode) {
        // Iterates over a copy, so a listener can register another during dispatch without a
        // ConcurrentModificationException.
        for (OnResultListener listener : new ArrayList<>(resultListeners)) {
            listener.onResult(requestCode);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Removing then adding moves the activity to the end, so getTopActivity returns it.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // If the destroyed activity was the current one, the most recent remaining activity takes
        // over, or null when none remain.
        if (currentActivity == activity) {
            currentActivity = getTopActivity();
        }
    }
}
