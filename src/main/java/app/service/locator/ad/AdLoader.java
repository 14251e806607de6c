/*
 * Declares an ad loader's operations: start-up, logging events at a level with various context
 * arguments, building a JSON object for a named event, and checks of whether loading is enabled or
 * an event type or message is allowed.
 */
package app.service.locator.ad;

import app.service.locator.callback.ActivityFinishCallback;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public interface AdLoader {
    void initialize();

    void logEvent(int level, String message);

    void logEvent(ActivityFinishCallback callback, int level, String type, String message);

    void logEvent(int level, String type, String message);

    void logEvent(WeakReference<Activity> activity, int level, String type, String message);

    JSONObject logEvent(String name, boolean flag);

    boolean isEnabled();

    boolean isSpecialType(String type);

    boolean isAllowed(boolean status, String type, String message);

    int checkEvent(String type, String message);
}
