package app.plugin.session;

import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Each game-centre player's (ssoid's) play time today and pay amount this month, kept in MMKV under the
// day or month they belong to, so a new day or month starts from zero; and two helpers of the
// game-centre plugin.
public class PlaySessionStore {
    public static final String PLUGIN_ACTIVITY = "plugin_activity";
    public static final PlaySessionStore instance = new PlaySessionStore();

    public static PlaySessionStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        MMKV.initialize(context);
    }

    public static String key(String what, String pattern, String ssoid) {
        return what + "_" + new SimpleDateFormat(pattern, Locale.US).format(new Date()) + "_" + ssoid;
    }

    public void saveTotalGameTimeToday(String ssoid, long increment) {
        String key = key("play_time", "yyyyMMdd", ssoid);
        MmkvStore.putLong(key, MmkvStore.getLong(key, 0) + increment);
    }

    public int getThisMonthAmount(String ssoid) {
        return MmkvStore.getInt(key("pay_amount", "yyyyMM", ssoid), 0);
    }

    public void saveThisMonthAmount(String ssoid, int amount) {
        MmkvStore.putInt(key("pay_amount", "yyyyMM", ssoid), getThisMonthAmount(ssoid) + amount);
    }

    // Android 9 warns in a dialog when an app reaches hidden framework members: the plugin turns it off.
    public static void closeAndroidPDialog() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object current = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current, true);
        } catch (ReflectiveOperationException e) {
            LogUtil.logWithStack("PlaySessionStore", "closeAndroidPDialog: " + e);
        }
    }

    // The page the game centre's plugin activity shows: named in its saved state, else in its intent.
    public static String getOppoPluginActivityName(Bundle savedInstanceState, Intent intent) {
        Bundle extras = savedInstanceState != null ? savedInstanceState : intent != null ? intent.getExtras() : null;
        return extras != null ? extras.getString(PLUGIN_ACTIVITY, "") : "";
    }
}
