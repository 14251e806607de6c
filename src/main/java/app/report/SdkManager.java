/*
 * A singleton, reached through SingletonBase.getInstance, that fans Activity-level signals out to
 * a map of SessionTimer objects and passes reporting calls on to ReportFacade. The constructor
 * puts one timer under key 0, so each fan-out method starting at pauseAll acts on that timer
 * unless more are added. pauseAll folds elapsed time into each timer's counters, and startAll sets
 * each timer's start mark to now. init, event and addListener only delegate to the ReportFacade
 * singleton. saveCount writes straight to MmkvStore.
 */
package app.report;

import app.util.strings.StringDecoder2;
import app.config.remote.BannerConfig;
import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;
import app.singleton.SingletonBase;
import ads.frequency.ConfigResultListener;
import app.report.client.ReportFacade;
import app.util.strings.StringDecoder;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

public class SdkManager extends SingletonBase {

    /**
     * Timers keyed by an int id. The map is public, so other code can add or remove timers.
     */
    public final HashMap<Integer, SessionTimer> listeners = new HashMap<>();

    public SdkManager() {
        new HashMap<>();
        new HashMap<>();
        listeners.put(0, new SessionTimer());
    }

    public static SdkManager getInstance() {
        return SingletonBase.getInstance(SdkManager.class);
    }

    public void pauseAll() {
        if (listeners.size() > 0) {
            for (SessionTimer listener : listeners.values()) {
                listener.pause();
            }
        }
    }

    public void stopAll() {
        if (listeners.size() > 0) {
            for (SessionTimer listener : listeners.values()) {
                listener.onSessionStart();
            }
        }
    }

    /**
     * Time that passes before this call is not counted, because markStart overwrites any earlier
     * start mark.
     */
    public void startAll() {
        if (listeners.size() > 0) {
            for (SessionTimer listener : listeners.values()) {
                listener.markStart();
            }
        }
    }

    public void onMainActivityStart(Activity activity) {
        if (activity == null) return;
        // Only the configured main activity triggers the timers. TextUtils.equals also returns
        // true when both names are null.
        if (TextUtils.equals(activity.getLocalClassName(), BannerConfig.getInstance().getMainActivityName())) {
            if (listeners.size() > 0) {
                LogUtil.logInfo(
                    StringDecoder.decrypt(new byte[]{}, 233),
                    StringDecoder2.decrypt2(new byte[]{}, 216)
                );
                for (SessionTimer listener : listeners.values()) {
                    listener.onSessionEnd();
                }
            }
        }
    }

    /**
     * The listener is not kept here; ReportFacade holds it.
     */
    public void addListener(ConfigResultListener listener) {
        ReportFacade.getInstance().setResultListener(listener);
    }

    public void event(String event, HashMap<String, String> params) {
        ReportFacade.getInstance().trackEvent(event, params);
    }

    public void init() {
        ReportFacade.getInstance().start();
    }

    public void saveCount(int count) {
        // The key string is decoded at each call; the count is stored as an int.
        MmkvStore.putInt(StringDecoder2.decrypt2(new byte[]{}, 236), count);
    }
}
