/*
 * Stores the first-run time and the current start time in MmkvStore and reports elapsed time from
 * each. init must run first: until then both fields are 0, so the getters measure from the epoch.
 */
package app.asset.loader;

import app.singleton.SingletonBase;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

public class LaunchTimer extends SingletonBase {
    public long startTimeMillis;
    public long firstLaunchTime;

    public static LaunchTimer shared() {
        return SingletonBase.getInstance(LaunchTimer.class);
    }

    public long getMillisSinceFirstLaunch() {
        long currentTimeMillis = System.currentTimeMillis();
        long firstLaunch = this.firstLaunchTime;
        // A clock set earlier than the stored time gives 0, not a negative span.
        if (currentTimeMillis > firstLaunch) {
            return currentTimeMillis - firstLaunch;
        }
        return 0;
    }

    public int getSecondsSinceStart() {
        long currentTimeMillis = System.currentTimeMillis();
        long start = this.startTimeMillis;
        if (currentTimeMillis > start) {
            // Whole seconds, cut down by integer division and then cast to int.
            return (int) ((currentTimeMillis - start) / 1000);
        }
        return 0;
    }

    public void init() {
        long currentTimeMillis = System.currentTimeMillis();
        long firstLaunch = MmkvStore.getLong(StringDecoder.decrypt(new byte[]{}, 39), 0);
        this.firstLaunchTime = firstLaunch;
        // A stored 0 means no first launch was recorded, so this run becomes the first launch.
        if (0 == firstLaunch) {
            MmkvStore.putLong(StringDecoder2.decrypt2(new byte[]{}, 46), currentTimeMillis);
            this.firstLaunchTime = currentTimeMillis;
        }
        long lastStart = MmkvStore.getLong(StringDecoder.decrypt(new byte[]{}, 62), 0);
        int lastStartOrder = 0L < lastStart ? -1 : 0L == lastStart ? 0 : 1;
        // Replaces the stored previous start with this run's start time.
        MmkvStore.putLong(StringDecoder.decrypt(new byte[]{}, 81), currentTimeMillis);
        this.startTimeMillis = currentTimeMillis;
    }
}
