/*
 * Declares the hooks a platform plugin implements: initialization, three shapes of event report,
 * two payment reports and forwarding of the five Activity callbacks (create, pause, resume,
 * destroy, activity result) are abstract and must be written by every subclass. The rest are
 * concrete with empty bodies, so a subclass overrides only those its platform supports. These
 * cover application-level setup, the GL context, player level, profile sign-in and sign-off, level
 * progress, item use and purchase, and bonuses.
 */
package app.report;

import app.analytics.service.AnalyticsBase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

// An analytics plugin for one platform: AnalyticsManager loads it as an AnalyticsBase; the calls a platform leaves out do nothing.
public abstract class PlatformAdapter extends AnalyticsBase {

    public abstract boolean init(Context context);

    /**
     * Unlike the three abstract event overloads below, trackEvent has an empty default, so a
     * subclass may leave it out.
     */
    public void trackEvent(Context context, String eventName, HashMap<String, String> params) {}

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String label);

    public abstract void event(Context context, String eventName, HashMap<String, String> params);

    public abstract void pay(
        double amount,
        double price,
        int count
    );

    /**
     * Unlike the three-argument pay, this overload also carries an order id and a channel number.
     */
    public abstract void pay(
        double amount,
        String orderId,
        int channel,
        double price,
        int count
    );

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The request and result codes and the Intent are passed through from the Activity callback of
     * the same name.
     */
    public abstract void onActivityResult(
        Activity activity,
        int requestCode,
        int resultCode,
        Intent data
    );

    public void applicationOnCreate(Application application) {}

    public void applicationAttachBaseContext(Application application) {}

    public void setOpenGLContext(GL10 gl) {}

    public void setPlayerLevel(int level) {}

    /**
     * Same shape as the map form of event plus an int value; it does nothing unless overridden.
     */
    public void eventValue(Context context, String eventName, HashMap<String, String> params, int value) {}

    public void setDebugMode(boolean debugMode) {}

    public void profileSignIn(String userId) {}

    public void profileSignIn(String provider, String userId) {}

    public void profileSignOff() {}

    public void startLevel(String level) {}

    public void finishLevel(String level, String duration) {}

    public void failLevel(String level, String duration) {}

    public void use(String item, int number, double price) {}

    public void buy(String item, int number, double price) {}

    public void bonus(String item, int number, double price, int trigger) {}

    /**
     * This overload reports a virtual currency amount instead of an item with a count and price.
     */
    public void bonus(double virtualCurrencyAmount, int trigger) {}
}
