/*
 * Sends events through two channels and keeps counters over incoming event names that trigger
 * further events. Every report ends in dispatch, which calls Reporter first and then StatsReporter
 * with a copied map, ignoring any exception from the second. onEvent drives most of the state: it
 * raises eventCount and startCount, keeps up to nine timestamps, calls reportByState, and writes
 * state 2 into the sixteen-slot recentStates ring, reporting and clearing at six. recordEvent
 * writes state 1 into the same ring under the same lock, and throttle counts allowed names inside
 * a sixty-second window.
 */
package ads.manager;

import ad.sdk.core.manager.Reporter;
import app.asset.loader.LogUtil;
import app.singleton.SingletonBase;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Application;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.milevio.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计入口。
 *
 * - 通过两个统计通道上报事件
 * - 统计事件频率，超出阈值时上报
 * - 按累计事件次数上报对应事件
 * - 记录最近事件的状态，计数达到阈值时上报
 */
public class EventReporter extends SingletonBase {
    public static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    private static final int RECENT_EVENT_CAPACITY = 16;

    /**
     * Slots hold 0 when empty, 1 from recordEvent or 2 from onEvent. Writes go to sequence modulo
     * the length, and the array is the lock for both writers.
     */
    public final int[] recentStates = new int[RECENT_EVENT_CAPACITY];

    /**
     * Reset to zero only by the threshold branch of onEvent.
     */
    public int sequence = 0;

    /**
     * Counts 2s in the ring: onEvent raises it when it overwrites a slot that did not hold 2, and
     * recordEvent lowers it when it overwrites a 2.
     */
    public int errorCount = 0;

    /**
     * Allowed names seen by throttle since windowStart, an elapsed-realtime reading.
     */
    public int burstCount = 0;

    public long windowStart = 0;

    /**
     * Readings from recent onEvent calls, at most nine at a time.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    public int eventCount = 0;

    /**
     * Counts onEvent calls whose name equals one fixed name.
     */
    public int startCount = 0;

    /**
     * 上报带参数的固定事件。
     *
     * @param params 事件参数键值对
     */
    public void reportAll(Map<String, String> params) {
        String event = StringDecoder2.decrypt2(new byte[]{}, 35);
        dispatch(event, params);
        LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 41), StringDecoder.decrypt(new byte[]{}, 76));
    }

    /** Reports the event with the ad's parameters. */
    public static void report(Application application, String event, AdController controller) {
        // The controller's params map is passed on, so dispatch takes the reportMap path unless
        // that map is null.
        instance.dispatch(event, controller.params);
    }

    /**
     * 记录无参数的事件统计。
     *
     * @param event 事件统计键
     */
    public void report(String event) {
        dispatch(event, null);
    }

    public final void reportBurst() {
        report(StringDecoder2.decrypt2(new byte[]{}, 155));
        LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 32), StringDecoder2.decrypt2(new byte[]{}, 129));
    }

    /**
     * 统计事件频率。
     *
     * - 60000 的时间窗口内计数，窗口过期或时间回退时重新计数
     * - 计数超过 100 时重新计数并上报
     *
     * @param name 事件名（不通过 isAllowed 过滤时忽略）
     */
    public void throttle(String name) {
        if (!isAllowed(name)) {
            return;
        }
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 229),
                StringDecoder2.decrypt2(new byte[]{}, 199) + burstCount + StringDecoder2.decrypt2(new byte[]{}, 203) + windowStart);
        long elapsed = DeviceInfo.getElapsedRealtime() - windowStart;
        // A negative gap also restarts the window; e.g. windowStart 1000 and a reading of 62001
        // give 61001, so the count restarts before this call is added.
        if (elapsed > 60000L || elapsed < 0) {
            windowStart = DeviceInfo.getElapsedRealtime();
            burstCount = 0;
        }
        burstCount++;
        // The 101st allowed call in one window reports; the count goes from 100 to 101, then the
        // window restarts and reportBurst runs once.
        if (burstCount > 100) {
            windowStart = DeviceInfo.getElapsedRealtime();
            burstCount = 0;
            reportBurst();
        }
    }

    /**
     * 累计事件次数为 20、30、40、50，或起始事件次数为 10、20、30 时上报对应事件。
     */
    public void reportByState() {
        // Both switches run on every call, so one call can report twice, and only exact values
        // match: an eventCount of 21 reports nothing.
        switch (eventCount) {
            case 20: report(StringDecoder.decrypt(new byte[]{}, 91)); break;
            case 30: report(StringDecoder2.decrypt2(new byte[]{}, 255)); break;
            case 40: report(StringDecoder.decrypt(new byte[]{}, 238)); break;
            case 50: report(StringDecoder2.decrypt2(new byte[]{}, 22)); break;
        }
        switch (startCount) {
            case 10: report(StringDecoder2.decrypt2(new byte[]{}, 227)); break;
        case 20: report(StringDecoder2.decrypt2(new byte[]{}, 21)); break;
            case 30: report(StringDecoder.decrypt(new byte[]{}, 35)); break;
        }
    }

    public final boolean isAllowed(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase();
        // Null or empty names are already rejected; otherwise a name fails if its lower-cased form
        // contains any of three fixed substrings.
        return !lower.contains(StringDecoder.decrypt(new byte[]{}, 89))
                && !lower.contains(StringDecoder2.decrypt2(new byte[]{}, 208))
                && !lower.contains(StringDecoder2.decrypt2(new byte[]{}, 250));
    }

    public final void reportError() {
        report(StringDecoder2.decrypt2(new byte[]{}, 255));
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 183), StringDecoder.decrypt(new byte[]{}, 228));
    }

    /**
     * 记录状态为 1 的事件。
     *
     * recentStates 为长度 16 的环形记录，errorCount 为其中状态 2 的计数。
     *
     * @param name 事件名（不通过 isAllowed 过滤时忽略）
     */
    public void recordEvent(String name) {
        if (!isAllowed(name)) {
            return;
        }
        synchronized (recentStates) {
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 98),
                    StringDecoder2.decrypt2(new byte[]{119,113,51,68,113,116,54,120,119,53,68,52,108,43,68,65,52,77,67,106,122,54,98,70,114,117,43,66,53,98,98,101,115,99,97,70,54,112,47,120,104,102,98,87,54,56,115,61,10}, 175) + sequence + StringDecoder2.decrypt2(new byte[]{}, 203) + errorCount);
            // The slot about to be overwritten holds the mark from sixteen writes earlier; losing
            // a 2 there lowers errorCount.
            int prevSlot = sequence % RECENT_EVENT_CAPACITY;
            if (recentStates[prevSlot] == 2) {
                errorCount--;
            }
            recentStates[sequence % RECENT_EVENT_CAPACITY] = 1;
            sequence++;
        }
    }

    /**
     * 底层事件 dispatch：
     * 有参数时使用 Reporter 的 reportMap，否则使用 reportEvent，
     * 然后再通过 StatsReporter 的 reportEventWithParams 上报一次。
     */
    public void dispatch(String event, Map<String, String> params) {
        // A null map selects reportEvent; any non-null map, even an empty one, selects reportMap.
        if (params != null) {
            Reporter.reportMap(event, params);
        } else {
            Reporter.reportEvent(event);
        }

        try {
            // A fresh Map<String, Object> receives a copy of the entries, and a failure here does
            // not undo the Reporter call already made.
            Map<String, Object> statsParams = new HashMap<>();
            if (params != null) {
                statsParams.putAll(params);
            }
            StatsReporter.reportEventWithParams(event, statsParams);
        } catch (Exception e) {
            // 第二通道上报失败时忽略
        }
    }

    /**
     * 记录一次事件。
     *
     * - 增加事件计数，匹配指定事件时增加起始事件计数
     * - 记录最近 9 次事件时间，第 1 次与当前时间相差不超过 180 时清空并上报
     * - 调用 reportByState 按计数上报
     * - 记录状态为 2 的事件，计数达到 6 时上报并重置
     *
     * @param eventName 事件名
     */
    public void onEvent(String eventName) {
        // eventName must be non-null because equals is called on it. Both counters rise before
        // reportByState, so the twentieth call reports the first eventCount event.
        eventCount++;
        if (eventName.equals(StringDecoder.decrypt(new byte[]{}, 194))) {
            startCount++;
        }
        // The first nine calls only append. From the tenth call on, if the oldest reading is
        // within 180 of now the list is cleared and a report sent; otherwise the oldest reading is
        // dropped and a new one added, keeping nine.
        if (timestamps.size() < 9) {
            timestamps.add(DeviceInfo.getElapsedRealtime());
        } else if (timestamps.size() == 9) {
            long now = DeviceInfo.getElapsedRealtime();
            if (now - timestamps.get(0) <= 180) {
                timestamps.clear();
                report(StringDecoder.decrypt(new byte[]{}, 82));
            } else {
                timestamps.remove(0);
                timestamps.add(DeviceInfo.getElapsedRealtime());
            }
        }
        // 按当前计数上报对应事件
        reportByState();

        // Rejected names still count toward the counters, the timestamps and reportByState; only
        // the ring update is skipped.
        if (!isAllowed(eventName)) {
            return;
        }
        synchronized (recentStates) {
            // 记录当前事件序列号和错误计数（调试用）
            LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 61),
                    StringDecoder2.decrypt2(new byte[]{}, 101) + sequence + StringDecoder.decrypt(new byte[]{}, 251) + errorCount);

            // 检查的槽位不是状态 2 时计数加一
            int prevSlot = sequence % RECENT_EVENT_CAPACITY;
            // Writing 2 over a 2 leaves the number of 2s unchanged, so the count is not raised.
            if (recentStates[prevSlot] != 2) {
                errorCount++;
            }
            recentStates[sequence % RECENT_EVENT_CAPACITY] = 2;
            sequence++;

            // 记录状态切换后的序列号和错误计数（调试用）
            LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 162),
                    StringDecoder2.decrypt2(new byte[]{}, 161) + sequence + StringDecoder2.decrypt2(new byte[]{}, 237) + errorCount);

            // 计数达到 6 时上报并重置
            if (errorCount >= 6) {
                reportError();
                // Clearing the ring along with the counters keeps them in step: 2s left behind
                // would later be subtracted by recordEvent and push errorCount below zero.
                sequence = 0;
                errorCount = 0;
                System.arraycopy(new int[RECENT_EVENT_CAPACITY], 0, recentStates, 0, RECENT_EVENT_CAPACITY);
            }
        }
    }
}
