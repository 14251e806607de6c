/*
 * Static helper that builds parameter maps and reports events to Umeng MobclickAgent. init runs
 * once: it records startTime, sets up UMGameAgent and UMConfigure, and registers a crash callback.
 * Each track method builds a map from device identifiers and elapsed times, adds any caller
 * parameters and passes it to sendEvent. sendEvent merges that map into buildCommonParams and
 * sends only when SdkManager has a context. logCustomEvent reports through the service locator's
 * ad ranking holder instead. All state is in static fields shared by every caller.
 */
package app.analytics.util;

import ad.sdk.core.manager.Reporter;
import ad.sdk.core.manager.SdkManager;
import app.asset.loader.LogUtil;
import app.asset.loader.NetUtil;
import app.crash.CrashCallbackImpl;
import app.service.locator.ServiceLocator;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.deviceinfo.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    public static final String logTag = StringDecoder.decode(new byte[]{}, 63);
    /**
     * Guards init so that only the first call performs setup.
     */
    private static boolean initialized = false;
    private static String sessionId = "";
    /**
     * Stays 0 until init runs. Before then, buildDurationParams subtracts 0 from the clock and the
     * int cast keeps only the low 32 bits.
     */
    private static long startTime;

    public static void trackEvent(String name, Map<String, Object> params) {
        HashMap<String, Object> durationParams = buildDurationParams(name, 0);
        if (params != null) {
            // Caller entries go in after the duration fields, so a caller key equal to one of them
            // replaces it.
            durationParams.putAll(params);
        }
        sendEvent(name, durationParams);
    }

    public static void trackTimedEvent(String name, int duration) {
        Log.i(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 143) + name);
        // duration is used as the total in seconds. Passing 0 makes buildDurationParams measure it
        // from Reporter's start time instead.
        sendEvent(name, buildDurationParams(name, duration));
    }

    public static void trackSimpleEvent(String name) {
        // 特定事件时记录会话标识
        if (StringDecoder.decode(new byte[]{}, 133).equals(name)) {
            sessionId = DeviceInfo.getSessionId();
        }
        sendEvent(name, buildDurationParams(name, 0));
    }

    /**
     * 构建通用参数
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        // The Android ID and serial are always added. Source and the stored M value are added only
        // when non-empty, so their keys are absent rather than blank.
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 83), DeviceInfo.getAndroidIdCompat());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredSource())) {
            params.put(StringDecoder2.decode(new byte[]{}, 84), DeviceInfo.getStoredSource());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValueM())) {
            params.put(StringDecoder.decode(new byte[]{}, 252), DeviceInfo.getStoredValueM());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 117), DeviceInfo.getSerialCompat());
        // Extra entries are copied last and override device keys with the same name. A null map
        // adds nothing.
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * 发送事件
     */
    public static void sendEvent(String name, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 89) + name + StringDecoder2.decode(new byte[]{}, 54) + params);
        Context ctx = SdkManager.getInstance().getContext();
        // With no context the event is dropped after being logged. A null params map sends the
        // bare name through onEvent with no common parameters.
        if (ctx != null) {
            if (params != null) {
                HashMap<String, Object> allParams = buildCommonParams(params);
                MobclickAgent.onEventObject(ctx, name, allParams);
            } else {
                MobclickAgent.onEvent(ctx, name);
            }
        }
    }

    /**
     * Adds the session milliseconds since init, then a total in seconds. A total of 0 is replaced
     * by the seconds since Reporter.getStartTime(). Above 40 the total is capped: 95 seconds gives
     * 40 under one key, "40" under another and a fixed flag. A total of 25 puts 25 and "25" under
     * two other keys.
     */
    private static HashMap<String, Object> buildDurationParams(String name, int totalDuration) {
        HashMap<String, Object> params = buildBaseParams(null);
        int sessionDuration = (int) (System.currentTimeMillis() - startTime);
        // A negative difference, as after the clock moves back, is clamped to 0.
        if (sessionDuration < 0) {
            sessionDuration = 0;
        }
        params.put(StringDecoder2.decode(new byte[]{}, 85), sessionDuration);
        int adShowInterval = 0;
        if (totalDuration == 0) {
            totalDuration = (int) ((System.currentTimeMillis() - Reporter.getStartTime()) / 1000);
        }
        if (totalDuration > 40) {
            adShowInterval = 40;
            params.put(StringDecoder2.decode(new byte[]{}, 113), 40);
            params.put(StringDecoder.decode(new byte[]{}, 203), "" + adShowInterval);
            params.put(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 107));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 38), totalDuration);
            params.put(StringDecoder.decode(new byte[]{}, 160), totalDuration + "");
        }

        return params;
    }

    /**
     * 构建统一上传的参数
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> extraParams) {
        // Same shape as buildBaseParams but with its own keys and Object values, so non-string
        // values pass through unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 55), DeviceInfo.getAndroidIdCompat());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredSource())) {
            params.put(StringDecoder.decode(new byte[]{}, 210), DeviceInfo.getStoredSource());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValueM())) {
            params.put(StringDecoder2.decode(new byte[]{}, 162), DeviceInfo.getStoredValueM());
        }
        params.put(StringDecoder.decode(new byte[]{}, 117), DeviceInfo.getSerialCompat());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                Object value = extraParams.get(key);
                params.put(key, value);
            }
        }
        return params;
    }

    public static void logCustomEvent(String message) {
        Log.d(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 198) + message);
        // With no holder registered, the message is only logged.
        if (ServiceLocator.adRankingHolder != null) {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put(StringDecoder.decode(new byte[]{}, 25), message);
            eventParams.put(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 223));

            ServiceLocator.adRankingHolder.reportEvent(StringDecoder2.decode(new byte[]{}, 189), eventParams);
        }
    }

    public static void init(Context app) {
        // Later calls return at once, even when they pass a different context.
        if (initialized)
            return;
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(app);
        String appKey = NetUtil.getMetaDataString(app, StringDecoder2.decode(new byte[]{}, 3));
        String channel = NetUtil.getMetaDataString(app, StringDecoder.decode(new byte[]{}, 210));
        String deviceId = DeviceInfo.getDeviceId();
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 40) + deviceId);
        UMConfigure.init(app, appKey, deviceId, UMConfigure.DEVICE_TYPE_PHONE, channel);
        // Umeng logging is switched on every time, with no debug check.
        UMConfigure.setLogEnabled(true);
        // 开启进程的UMengSDK初始化
        UMConfigure.setProcessEvent(true);
        // 开启统计页面模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // Runs last, so a registration failure leaves the Umeng setup in place.
        registerCrashHandler();
    }

    /**
     * Finds a class and its static method by name through reflection, then invokes that method
     * with a CrashCallbackImpl. The method must take an ICrashClient.
     */
    private static void registerCrashHandler() {
        try {
            CrashCallbackImpl crashCallback = new CrashCallbackImpl();
            //1. 反射获取类
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 141));
            //2. 反射方法，注册回调
            Method registerMethod = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 253), ICrashClient.class);
            //3. 调用注册方法。第一个参数表示给静态方法注册回调，因此传null
            registerMethod.invoke(null, crashCallback);
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 242));
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 105) + t);
        }
    }
}
