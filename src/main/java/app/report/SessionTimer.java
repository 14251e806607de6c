/*
 * Measures active time in whole seconds. markStart records the device's elapsed realtime, and
 * updateElapsed, also reached through pause, adds the seconds since that mark to three counters.
 * The total is always persisted. The date and day counters grow only when a stored date string
 * equals today's formatted date, or when a stored timestamp lies within the last 24 hours.
 * Sub-second remainders carry over to the next update instead of being dropped.
 */
package app.report;

import app.util.strings.StringDecoder2;
import app.util.strings.StringDecoder;
import app.asset.loader.MmkvStore;

import com.deviceinfo.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionTimer {

    /**
     * Zero means no mark yet; updateElapsed then does nothing.
     */
    public long startTime;
    public long elapsed;
    public long totalDuration;
    public long dateDuration;
    public long dayDuration;

    public void markStart() {
        startTime = DeviceInfo.getElapsedRealtime();
    }

    // Adds the seconds since the last mark to the counters and persists them
    public void updateElapsed() {
        if (startTime > 0) {
            long current = DeviceInfo.getElapsedRealtime();
            // Integer division truncates: 2500 ms since the mark gives 2 seconds.
            long duration = (current - startTime) / 1000;

            if (duration > 0) {
                elapsed += duration;
                totalDuration += duration;
                MmkvStore.putLong(StringDecoder.decrypt(new byte[]{}, 206), totalDuration);
                if (isToday()) {
                    dateDuration += duration;
                    MmkvStore.putLong(StringDecoder.decrypt(new byte[]{}, 128), dateDuration);
                }
                if (isWithinDay()) {
                    dayDuration += duration;
                    MmkvStore.putLong(StringDecoder.decrypt(new byte[]{}, 51), dayDuration);
                }
            }
            // The mark moves forward only by the seconds counted. With 2500 ms, it advances 2000
            // ms and the remaining 500 ms count toward the next update, so repeated calls neither
            // lose nor double-count time.
            startTime += duration * 1000;
        }
    }

    public void pause() {
        updateElapsed();
    }

    // True if the stored timestamp lies less than 24 hours in the past
    public boolean isWithinDay() {
        long diff = System.currentTimeMillis() - MmkvStore.getLong(StringDecoder2.decrypt2(new byte[]{}, 69), 0);
        // 86400000 ms is 24 hours. A missing value reads as 0, so diff equals the current epoch
        // time, which is far above the limit, and the result is false. A future timestamp gives
        // diff <= 0 and is also rejected.
        return diff > 0 && diff <= 86400000;
    }

    public boolean isToday() {
        return MmkvStore.getString(StringDecoder.decrypt(new byte[]{}, 121), "")
                .equals(getDateKey());
    }

    public final String getDateKey() {
        // A new formatter is built on each call. It uses the device's default time zone, while
        // Locale.CHINA fixes only the locale.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decrypt2(new byte[]{}, 93), Locale.CHINA);
        long timestamp = System.currentTimeMillis();
        return sdf.format(new Date(timestamp));
    }

    public void onSessionStart() {}

    public void onSessionEnd() {}
}
