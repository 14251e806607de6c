package app.asset.loader;

import android.os.SystemClock;

import java.util.Date;

// The time events are stamped with: counted on the monotonic clock from the moment it was synced, so
// that a change of the device's clock doesn't move it. synced tells whether a server's time was taken.
public class TimeSyncManager {
    public static TimeSyncManager instance;
    public long baseTime = System.currentTimeMillis();
    public long baseElapsed = SystemClock.elapsedRealtime();
    public boolean synced = false;

    public static synchronized TimeSyncManager getInstance() {
        if (instance == null) {
            instance = new TimeSyncManager();
        }
        return instance;
    }

    public void startSync() {
        baseTime = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getServerDate() {
        return new Date(baseTime + elapsedRealtime() - baseElapsed);
    }
}
