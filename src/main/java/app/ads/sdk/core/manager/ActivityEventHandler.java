package app.ads.sdk.core.manager;

import ad.sdk.core.manager.AppContext;

import android.app.Activity;
import android.content.Intent;

import com.torletor.agent.manager.SocialSdk;

// The host game activity's events as its bridge hands them on. Create, resume and pause reach the app's
// services through the Application's lifecycle callbacks already; a new intent and a result reach the
// social agents, and a result the listeners that wait for one.
public class ActivityEventHandler {

    public static void handleCreate(Activity activity) {
    }

    public static void handleResume(Activity activity) {
    }

    public static void handlePause(Activity activity) {
    }

    public static void handleNewIntent(Activity activity, Intent intent) {
        SocialSdk.getInstance().activityOnNewIntent(activity, intent);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SocialSdk.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AppContext.getInstance().dispatchResult(requestCode);
    }
}
