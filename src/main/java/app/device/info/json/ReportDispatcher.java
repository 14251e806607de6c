/*
 * Routes analytics events through a drop check, name trimming and common-field filling, then
 * either caches them or sends them to SdkManager and EventReporter. One shared instance holds the
 * context, the initialized flag and two session timestamps. Until initContext finishes, trackEvent
 * hands events to PayloadCodec.cacheEvent instead of delivering them. Activity resume and pause
 * callbacks, with markStopped, open and close a session interval that becomes
 * SdkManager.addSessionTime. Most other public methods forward one call to PayloadCodec,
 * EventReporter, ConfigManager, TaskScheduler or MmkvStore.
 */
package app.device.info.json;

import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;
import app.asset.loader.TimeSyncManager;
import app.device.info.DeviceInfo;
import app.database.EventReporter;
import app.network.PayloadCodec;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ReportDispatcher {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static ReportDispatcher instance;
    public Context context;

    /**
     * Server-clock milliseconds when the current session began; 0 means no session is open.
     * onActivityResumed and markStopped set it, and onActivityPaused clears it.
     */
    public long sessionStartMs = 0;
    /**
     * Server-clock time of the latest markStopped call.
     */
    public long lastStopMs = 0;

    /**
     * Becomes true only after every step of initContext completes without throwing. It gates
     * delivery in trackEvent and makes later initContext calls return at once.
     */
    public boolean initialized = false;

    public static ReportDispatcher getInstance() {
        if (instance == null) {
            instance = new ReportDispatcher();
        }
        return instance;
    }

    /**
     * 规范化事件名，去除首尾空白字符。
     * @param raw 原始事件名
     * @return 处理后的事件名
     */
    public final String normalizeEventName(String raw) {
        String nameStr;
        try {
            // Null or empty input is returned unchanged, so a null name stays null.
            if (TextUtils.isEmpty(raw)) {
                return raw;
            }
            // For example, "  login " becomes "login".
            nameStr = raw.trim();
        } catch (Throwable e) {
            e.printStackTrace();
            return raw;
        }
        // Logging has its own catch, so a logging failure still returns the trimmed name.
        try {
            String infoKey = StringDecoder.decrypt(new byte[]{}, 18);
            String logInfoPrefix = StringDecoder2.decrypt2(new byte[]{}, 193);
            LogUtil.logInfo(infoKey, logInfoPrefix + nameStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return nameStr;
    }

    /**
     * 应用启动入口，加载配置并开启 PayloadCodec。
     * @param app 当前应用
     */
    public void initApplication(Application app) {
        ConfigManager.getInstance().loadConfig();

        PayloadCodec.getInstance().open();
    }

    /**
     * 统一的事件上报入口，负责过滤、公共字段补充与多通道上报。
     * @param rawName  原始事件名
     * @param params   参数集合
     */
    public synchronized void trackEvent(String rawName, Map<String, Object> params) {
        // The whole pipeline sits in one try, so any throwable is logged and that event is lost.
        // The method is synchronized, so concurrent calls run one at a time.
        try {
            // ① 判断是否丢弃
            if (shouldDrop(rawName, params)) return;

            // ② 规范事件名
            String eventName = normalizeEventName(rawName);

            // ③ 补齐公共参数
            if (params == null) params = new HashMap<String, Object>();

            // For two specific names, counters from getCounters are merged before fillCommonParams
            // runs, so common fields overwrite any counter with the same key.
            if (StringDecoder.decrypt(new byte[]{}, 202).equals(eventName)
                    || StringDecoder.decrypt(new byte[]{}, 99).equals(eventName)) {
                params.putAll(PayloadCodec.getInstance().getCounters(eventName, 0));
            }

            // This mutates the caller's map when one was passed. A null map was replaced with a
            // new HashMap just above.
            fillCommonParams(eventName, params);

            // ④ 未初始化 → 暂存
            if (!initialized) {
                // Cached events already hold their common fields, so their timestamp is the time
                // of the original call.
                PayloadCodec.getInstance().cacheEvent(eventName, params);
                return;
            }

            // ⑤ sdk上报
            SdkManager.getInstance().trackEvent(eventName, params);

            // 被拦截的事件直接上报，其余落库
            if (!handleBlocked(eventName, params)) {
                // Blocked events were already sent by handleBlocked. All others are serialized to
                // JSON and stored.
                EventReporter.getInstance().storeRecord(eventName, new JSONObject(params).toString());
            }

            // Runs after every delivered event, blocked ones included, so the first event that
            // finds 30 or more stored records triggers an upload.
            if (EventReporter.getInstance().countRecords() >= 30 ) {
               EventReporter.getInstance().uploadPending();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            String errorTag = StringDecoder2.decrypt2(new byte[]{}, 131);
            String errorPrefix = StringDecoder2.decrypt2(new byte[]{}, 21);
            LogUtil.logWithStack(errorTag, errorPrefix + e);
        }
    }

    /**
     * 存储 token 数据。
     * @param token token 值
     */
    public void saveToken(String token) {
        // The token is kept in MmkvStore under a fixed decoded key.
        String storeKey = StringDecoder.decrypt(new byte[]{}, 20);
        MmkvStore.putString(storeKey, token);
    }

    /**
     * 集中设置通用参数。
     * @param generalConfig 通用参数集合
     */
    public void setGlobalParams(Map<String, Object> generalConfig) {
        PayloadCodec.getInstance().setGlobal(generalConfig);
    }

    /**
     * 仅当已存值为 0 时记录当前时间。
     */
    public void recordFirstLaunch() {
        String checkKey = StringDecoder.decrypt(new byte[]{}, 53);
        // A stored value of 0 (the default when nothing is stored) causes the current server time
        // to be written under saveKey.
        long firstLaunch = MmkvStore.getLong(checkKey, 0);
        if (firstLaunch == 0) {
            String saveKey = StringDecoder.decrypt(new byte[]{}, 86);
            MmkvStore.putLong(saveKey, TimeSyncManager.getInstance().getServerDate().getTime());
        }
    }

    /**
     * 停止定时器。
     */
    public void stopScheduler() {
        TaskScheduler.getInstance().stopTimer();
    }

    /**
     * 设置字符串类型的参数。
     * @param key   参数名
     * @param value 参数值
     */
    public void putStringConfig(String key, HashMap<String, String> value) {
        PayloadCodec.getInstance().putStringParam(key, value);
    }

    /**
     * 删除指定参数。
     * @param key 参数名
     */
    public void removeKey(String key) {
        PayloadCodec.getInstance().remove(key);
    }

    /**
     * 记录单条数据并立即刷新。
     * @param name 事件名
     * @param log  数据内容
     */
    public void recordAndFlush(String name, HashMap<String, Object> log) {
        // Flushes at once instead of waiting for the 30-record threshold in trackEvent.
        EventReporter.getInstance().cacheRecord(name, new JSONObject(log).toString());
        EventReporter.getInstance().flushRecords();
    }

    /**
     * 事件上报入口。
     * @param eventName 事件名
     * @param payload   负载数据
     */
    public void reportEvent(String eventName, HashMap<String, Object> payload) {
        // Skips shouldDrop, name trimming and common fields, unlike trackEvent.
        EventReporter.getInstance().reportEvent(eventName, payload);
    }

    public void initContext(Context context) {
        // A call after a successful init does nothing. After a failed one, initialized stays
        // false, so the full sequence runs again.
        if (initialized) return;

        String initKey = StringDecoder.decrypt(new byte[]{}, 179);
        String initValue = StringDecoder2.decrypt2(new byte[]{}, 254);
        LogUtil.logInfo(initKey, initValue);

        // The context is assigned before the try, so it stays set even if a later step throws.
        this.context = context;

        try {
            // Settings are reloaded before the status int is reset and before any dependency
            // starts.
            loadSettings();

            String statusKey = StringDecoder2.decrypt2(new byte[]{}, 143);
            PayloadCodec.getInstance().setInt(statusKey, 0);
            // ========== 1) 初始化核心依赖 ==========
            ConfigManager.getInstance().init();
            // Time sync starts before the database and device steps. fillCommonParams later reads
            // its synced flag and server date.
            TimeSyncManager.getInstance().startSync();
            EventReporter.getInstance().initDatabases(context);
            DeviceInfo.getInstance().refresh();

            // ========== 2) 启动 SDK & 定时器 ==========
            SdkManager.getInstance().start();
            TaskScheduler.getInstance().startTimer();

            // ========== PayloadCodec  ==========
            PayloadCodec.getInstance().init();
            PayloadCodec.getInstance().loadFromStorage();

            // ========== 3) 冲刷暂存的事件队列 ==========
            EventReporter.getInstance().flushRecords();

            // ========== 4) 标记初始化完成 ==========
            initialized = true;

        } catch (Throwable e) {
            // On failure initialized stays false, so trackEvent keeps caching events.
            e.printStackTrace();
            String initFailKey = StringDecoder2.decrypt2(new byte[]{}, 121);
            String initFailPrefix = StringDecoder2.decrypt2(new byte[]{}, 47);
            LogUtil.logInfo(initFailKey, initFailPrefix + e);
        }
    }

    /**
     * Activity 生命周期回调：为 IBase 时统计停留时长并上传待发记录。
     * @param activity 当前 Activity
     */
    public void onActivityPaused(Activity activity) {
        String logTag = StringDecoder.decrypt(new byte[]{}, 52);
        String logPrefix = StringDecoder.decrypt(new byte[]{}, 118);
        LogUtil.logInfo(logTag, logPrefix + activity.getLocalClassName());

        // Only activities implementing IBase affect session timing and uploading.
        if (activity instanceof IBase) {
            String sessionLogTag = StringDecoder2.decrypt2(new byte[]{}, 143);
            String sessionLogPrefix = StringDecoder2.decrypt2(new byte[]{}, 153);
            LogUtil.logInfo(sessionLogTag, sessionLogPrefix + sessionStartMs);
            // Uses the same lock as trackEvent. onActivityResumed and markStopped write
            // sessionStartMs without this lock.
            synchronized (this) {
                if (sessionStartMs > 0) {
                    // Example: a start of 1,000,000 and a current time of 1,045,000 give 45000 ms.
                    // A gap larger than int range can wrap to a negative number, and the dur > 0
                    // check then skips it.
                    int dur = (int) (TimeSyncManager.getInstance().getServerDate().getTime() - sessionStartMs);
                    sessionStartMs = 0;
                    if(dur > 0){
                        SdkManager.getInstance().addSessionTime(dur);
                    }
                }
            }
            // Runs on every IBase pause, even when no session was open.
            EventReporter.getInstance().uploadPending();
        }
    }

    /**
     * 重新加载设置。
     */
    public void loadSettings() {
        PayloadCodec.getInstance().reloadSettings();
    }


    /**
     * 判断事件是否应丢弃（上报关闭、标签未放行或命中名单）。
     * @param rawEvent 原始事件字符串
     * @param params   事件参数
     * @return true 表示丢弃
     */
    public boolean shouldDrop(String rawEvent, Map<String, Object> params) {

        // 上报关闭
        if (PayloadCodec.getInstance().getStatus() == 0) {
            // Checks run in order and the first match drops the event.
            String tagKey = StringDecoder2.decrypt2(new byte[]{}, 236);
            String tagValue = StringDecoder2.decrypt2(new byte[]{}, 206);
            LogUtil.logInfo(tagKey, tagValue);

            return true;
        }

        // 标签匹配且事件未放行
        String labelKey = StringDecoder2.decrypt2(new byte[]{}, 175);
        String currentLabel = MmkvStore.getString(labelKey, "");
        String matchLabel = StringDecoder2.decrypt2(new byte[]{}, 37);
        // Compares using the raw, untrimmed name. A drop happens only when the stored label equals
        // matchLabel and ConfigManager does not allow the event.
        if (matchLabel.equals(currentLabel) && !ConfigManager.getInstance().isAllowed(rawEvent)) {

            String labelLogTag = StringDecoder2.decrypt2(new byte[]{}, 148);
            String labelLogMid = StringDecoder2.decrypt2(new byte[]{}, 199);
            String labelLogEnd = StringDecoder2.decrypt2(new byte[]{}, 96);
            LogUtil.logInfo(labelLogTag, rawEvent + labelLogMid + currentLabel + labelLogEnd);
            return true;
        }

        // 命中名单
        int listLevel = ConfigManager.getInstance().getListLevel(rawEvent);
        // -1 means the event is not listed. Any other level is recorded with the params before the
        // drop, and those params may still be null here.
        if (listLevel != -1) {
            String listLogTag = StringDecoder.decrypt(new byte[]{}, 3);
            String listLogPrefix = StringDecoder2.decrypt2(new byte[]{}, 15);
            String listLogSuffix = StringDecoder.decrypt(new byte[]{}, 56);
            LogUtil.logInfo(listLogTag, listLogPrefix + rawEvent + listLogSuffix + params);
            ConfigManager.getInstance().recordEvent(listLevel, rawEvent, params);
            return true;
        }

        return false;
    }

    /**
     * 给参数集合补齐公共字段，如事件名、时间戳、uuid 及额外参数。
     * @param eventName 事件名
     * @param params    待补充的参数
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        String eventNameKey = StringDecoder.decrypt(new byte[]{}, 41);
        params.put(eventNameKey, eventName);

        String eventTimeKey = StringDecoder.decrypt(new byte[]{}, 220);
        // Server-clock milliseconds, not the device clock.
        params.put(eventTimeKey, TimeSyncManager.getInstance().getServerDate().getTime());

        String uuidKey = StringDecoder2.decrypt2(new byte[]{}, 167);
        // A fresh random UUID for each call gives every event a distinct id.
        params.put(uuidKey, UUID.randomUUID().toString());
        // Both ints default to 1 when PayloadCodec has no value stored.
        params.put(StringDecoder.decrypt(new byte[]{}, 213),
                PayloadCodec.getInstance().getInt(StringDecoder.decrypt(new byte[]{}, 158), 1));
        params.put(StringDecoder.decrypt(new byte[]{}, 197),
                PayloadCodec.getInstance().getInt(StringDecoder.decrypt(new byte[]{}, 10), 1));

        String syncedKey = StringDecoder2.decrypt2(new byte[]{}, 242);
        // Stored as 1 or 0 so the JSON holds a number rather than a boolean.
        params.put(syncedKey, TimeSyncManager.getInstance().synced ? 1 : 0);

        String storedValueKey = StringDecoder2.decrypt2(new byte[]{}, 0);
        String storeKey = StringDecoder2.decrypt2(new byte[]{}, 104);
        params.put(storedValueKey, MmkvStore.getString(storeKey, ""));
        String elapsedKey = StringDecoder2.decrypt2(new byte[]{}, 39);
        params.put(elapsedKey, TimeSyncManager.getInstance().elapsedRealtime());

        // Extra params are merged last, so they override any earlier field with the same key.
        HashMap extraParams = PayloadCodec.getInstance().extraParams;
        if (extraParams != null && extraParams.size() > 0) {
            String extraLogTag = StringDecoder.decrypt(new byte[]{}, 217);
            String extraLogPrefix = StringDecoder2.decrypt2(new byte[]{}, 140);

            LogUtil.logInfo(extraLogTag, extraLogPrefix + extraParams);
            params.putAll(extraParams);
        }
    }

    /**
     * 按距上次记录的时间是否满 24 小时返回不同的值。
     */
    public String getRefreshReason() {
        String lastTimeKey = StringDecoder2.decrypt2(new byte[]{}, 38);
        long lastRefresh = MmkvStore.getLong(lastTimeKey, 0);
        long nowMs = TimeSyncManager.getInstance().getServerDate().getTime();
        // 24 hours is 86,400,000 ms. With nothing stored, lastRefresh is 0, so any server time at
        // or past 86,400,000 counts as expired.
        boolean expired = nowMs - lastRefresh >= 24 * 60 * 60 * 1000L;
        if (expired) {
            return StringDecoder2.decrypt2(new byte[]{}, 58);
        } else {
            return StringDecoder2.decrypt2(new byte[]{}, 150);
        }
    }

    /**
     * 记录当前时间；会话起点未设置时一并设置。
     */
    public void markStopped() {
        // Reads the server clock twice, so the two timestamps can differ slightly.
        lastStopMs = TimeSyncManager.getInstance().getServerDate().getTime();
        // An open session keeps its original start time.
        if (sessionStartMs == 0) {
            sessionStartMs = TimeSyncManager.getInstance().getServerDate().getTime();
        }
    }

    /**
     * 若事件被配置拦截，则直接上报。
     * @param eventName 事件名
     * @param params    事件参数
     * @return true 表示已处理
     */
    public final boolean handleBlocked(String eventName, Map<String, Object> params) {
        // Returning true makes trackEvent skip storeRecord for this event.
        if (ConfigManager.getInstance().isBlocked(eventName)) {
            EventReporter.getInstance().reportEvent(eventName, params);
            return true;
        }
        return false;
    }

    /**
     * 构建日志记录并作为事件上报
     *
     * @param level 日志级别
     */
    public void reportLog(int level, String msg, String errorTransactionID) {
        // The built record goes through the full trackEvent pipeline, so it can be dropped, cached
        // or stored like any other event.
        HashMap<String, Object> logParams = SdkManager.getInstance().buildRecord(level, msg, errorTransactionID);
        String logEventKey = StringDecoder.decrypt(new byte[]{}, 15);
        trackEvent(logEventKey, logParams);
    }

    /**
     * Activity 生命周期回调：为 IBase 且会话起点未设置时记录起点。
     * @param activity 当前 Activity
     */
    public void onActivityResumed(Activity activity) {
        String logTag = StringDecoder2.decrypt2(new byte[]{}, 213);
        String logPrefix = StringDecoder.decrypt(new byte[]{}, 233);
        LogUtil.logInfo(logTag, logPrefix + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Only the first resume of an open session sets the start time. A repeated resume
            // without a pause keeps the earlier value.
            if (sessionStartMs == 0) {
                sessionStartMs = TimeSyncManager.getInstance().getServerDate().getTime();
            }
        }
    }
}
