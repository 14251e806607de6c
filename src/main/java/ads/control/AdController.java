package ads.control;

import ad.interstitial.video.AppEventRouter;
import ads.core.model.entity.AdDestination;
import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;
import app.asset.loader.ThreadUtils;
import app.service.locator.callback.ActivityFinishCallback;

import android.app.Activity;

import com.config.ConfigStore;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad-limits service's rules, from the ad config the store keeps, or else the one the app's config ships
 * (a JSON object: "enabled", the day's "limits" by ad type, the "special" types that no limit holds, the
 * position "ids" by type): whether an ad of a type may be shown now, counted by type for the day in the
 * store, and the showing itself, through the ad routing.
 */
public class AdController {
    public static final String CONFIG_KEY = "ad_config";
    public static final String DAY_KEY = "ad_day";
    public static final String COUNTS_KEY = "ad_counts";

    public static boolean adEnabled;
    public static JSONObject config = new JSONObject();
    public static ActivityFinishCallback listener;

    public static void initConfig() {
        String stored = MmkvStore.getString(CONFIG_KEY, "");
        config = parse(stored.isEmpty() ? ConfigStore.resolveConfig(CONFIG_KEY) : stored);
        adEnabled = config.optBoolean("enabled");
    }

    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** On a new day the counts start again. */
    public static void checkDailyReset() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(MmkvStore.getString(DAY_KEY, ""))) {
            MmkvStore.putString(DAY_KEY, today);
            MmkvStore.putString(COUNTS_KEY, "{}");
        }
    }

    public static void setListener(ActivityFinishCallback callback) {
        listener = callback;
    }

    public static void showAd(int delay, String type) {
        showAdWithDelay(null, delay, type, type);
    }

    /** Shows an ad of the type after the delay (ms), over the given activity, if it may be shown; counts it. */
    public static void showAdWithDelay(final WeakReference<Activity> activity, int delay, final String type, String message) {
        if (!shouldShowAd(true, type, message)) {
            LogUtil.logInfo(SplashAdLoader.TAG, "refused " + type + " " + message);
            return;
        }
        logEvent(type, true);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", type);
                JSONObject ids = config.optJSONObject("ids");
                params.put("adId", ids != null ? ids.optString(type) : "");
                ads.manager.AdController ad = new ads.manager.AdController(params);
                if (activity != null) {
                    AppEventRouter.getInstance().dispatchCallback(ad, new AdDestination(activity.get(), ad));
                } else {
                    AppEventRouter.getInstance().dispatchAction(ad);
                }
            }
        }, delay);
    }

    /** Today's shows by type, after counting one of the type when asked. */
    public static JSONObject logEvent(String type, boolean count) {
        checkDailyReset();
        JSONObject counts = parse(MmkvStore.getString(COUNTS_KEY, ""));
        if (count) {
            try {
                counts.put(type, counts.optInt(type) + 1);
            } catch (JSONException ignored) {
            }
            MmkvStore.putString(COUNTS_KEY, counts.toString());
        }
        return counts;
    }

    public static boolean isSpecialType(String type) {
        JSONArray special = config.optJSONArray("special");
        for (int i = 0; special != null && i < special.length(); i++) {
            if (special.optString(i).equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Whether an ad of the type may be shown: the caller wants it, ads are on and today's limit allows it. */
    public static boolean shouldShowAd(boolean status, String type, String message) {
        return status && adEnabled && resolveAdLimit(type, message) != 0;
    }

    /** How many more ads of the type may be shown today; -1 when no limit holds the type. */
    public static int resolveAdLimit(String type, String message) {
        JSONObject limits = config.optJSONObject("limits");
        if (isSpecialType(type) || limits == null || !limits.has(type)) {
            return -1;
        }
        return Math.max(0, limits.optInt(type) - logEvent(type, false).optInt(type));
    }
}
