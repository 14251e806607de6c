/*
 * Sends named analytics events with string parameters to StatsReporter and logs each one.
 * reportEvent and reportKeyValue wrap a single pair in a map, and reportMap passes the map to
 * send, which copies it before reporting. reportLevel keeps static state: the highest level
 * accepted so far and the time of the first accepted level. It adds the CPU ABI and the elapsed
 * time to each level event and can also send a launch-time event gated by an int in MmkvStore.
 * requestAsync posts an empty body through TaskExecutor and hands the response text, or an empty
 * string, to a callback.
 */
package ad.sdk.core.manager;

import app.asset.loader.LaunchTimer;
import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;
import app.request.HttpRequestHelper;
import app.request.RequestPayload;
import app.task.scheduler.TaskExecutor;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.milevio.StatsReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Event and analytics reporter for app statistics.
 */
public final class Reporter {

    /**
     * Zero means no level has been accepted yet; the first accepted level sets it, and nothing
     * here resets it.
     */
    public static long startTime = 0;
    /**
     * Starting at -1 lets any level of 0 or more pass the first check.
     */
    public static int currentLevel = -1;

    /**
     * The key doubles as the event name, so reportKeyValue("a", "b") sends event "a" with {a=b}.
     */
    public static void reportKeyValue(String key, String value) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        reportMap(key, params);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void reportMap(String eventName, Map<String, String> params) {
        send(eventName, params, false);
    }

    public static void reportEvent(String eventName) {
        reportKeyValue(eventName, eventName);
    }

    public static void reportLevel(int level) {
        // Levels only rise, so a repeated or lower level returns at once and each of levels 1 to 3
        // is sent at most once while currentLevel keeps its value.
        if (level <= currentLevel) {
            return;
        }
        currentLevel = level;
        // Any accepted level, including 0 or one above 3, starts the clock used for the elapsed
        // time.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String eventName = "";
        // Only levels 1 to 3 pick a name; any other level leaves it empty, so nothing is sent,
        // although currentLevel and startTime have already changed.
        switch (currentLevel) {
            case 1:
                eventName = StringDecoder.decrypt(new byte[]{}, 113);
                break;
            case 2:
                eventName = StringDecoder2.decrypt2(new byte[]{}, 160);
                break;
            case 3:
                eventName = StringDecoder2.decrypt2(new byte[]{}, 101);
                break;
        }

        if (eventName.length() > 0) {
            ArrayMap params = new ArrayMap(1);
            @SuppressWarnings("deprecation")
            String cpuAbi = Build.CPU_ABI;
            params.put(StringDecoder2.decrypt2(new byte[]{}, 190), cpuAbi);

            // Elapsed time is capped at ten minutes and rounded down to 100 ms
            long elapsedTime = System.currentTimeMillis() - startTime;
            // For example, 12,345 ms becomes 12,300, 700,000 becomes 600,000, and a negative gap
            // caused by the clock moving back becomes -1.
            if (elapsedTime > 600000L) {
                elapsedTime = 600000L;
            } else if (elapsedTime < 0) {
                elapsedTime = -1;
            } else {
                elapsedTime = 100 * (elapsedTime / 100);
            }
            params.put(StringDecoder.decrypt(new byte[]{}, 77), "" + elapsedTime);

            // For one particular level name, an extra event carrying the same parameters is sent
            // before the level event itself.
            if (eventName.equals(StringDecoder2.decrypt2(new byte[]{}, 148))) {
                reportMap(StringDecoder.decrypt(new byte[]{}, 123), params);
            }

            reportMap(eventName, params);

            // The launch event goes out only when the name matches and the int read from
            // MmkvStore, defaulting to 0, is 0; an int of 1 is stored before the event is sent.
            if (TextUtils.equals(eventName, StringDecoder2.decrypt2(new byte[]{}, 91)) &&
                    MmkvStore.getInt(StringDecoder2.decrypt2(new byte[]{}, 137), 0) == 0) {
                Map<String, String> launchParams = new HashMap<>();
                String launchTime = "" + LaunchTimer.shared().getMillisSinceFirstLaunch();
                launchParams.put(StringDecoder2.decrypt2(new byte[]{}, 102), launchTime);
                MmkvStore.putInt(StringDecoder.decrypt(new byte[]{}, 200), 1);
                reportMap(StringDecoder.decrypt(new byte[]{}, 245), launchParams);
            }
        }
    }

    /**
     * The URL is logged on the calling thread, while the request and the callback run inside the
     * task given to TaskExecutor.
     */
    public static void requestAsync(final String url, final ResultCallback callback) {
        final String logMsg = StringDecoder.decrypt(new byte[]{}, 228) + url;
        LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 80), logMsg);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                RequestPayload result = new HttpRequestHelper().postString(url, "");
                // Only status 200 counts as success; any other status gives the callback an empty
                // string, which looks the same as an empty success body.
                if (result.getCode() == 200) {
                    String successMsg = StringDecoder2.decrypt2(new byte[]{}, 52) + result.getText();
                    LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 217), successMsg);
                    if (callback != null) {
                        callback.onResult(result.getText());
                        return;
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult("");
                }
                LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 152), StringDecoder2.decrypt2(new byte[]{}, 69));
            }
        });
    }

    public static void send(String eventName, Map<String, String> params, boolean isImmediate) {
        // Copying into a new map gives StatsReporter a map the caller does not hold, and null
        // params give an empty map.
        HashMap hashMap = new HashMap<>();
        if (params != null) {
            Iterator it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                hashMap.put(key, params.get(key));
            }
        }
        String msg = StringDecoder2.decrypt2(new byte[]{}, 253) + eventName;
        LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 220), msg);
        StatsReporter.reportEventWithParams(eventName, hashMap);
    }

    /**
     * Receives the response text, or an empty string when the status is not 200.
     */
    public interface ResultCallback {
        void onResult(String str);
    }
}
