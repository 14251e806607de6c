/*
 * Posts and clears download progress notifications through the system NotificationManager. Each
 * notification is keyed by a tag with a fixed id of 0, so a later call for the same tag replaces
 * the earlier one. The constructor creates a low-importance channel on API 26 and later, where
 * notifications need one. getInstance keeps a single helper built on the application context.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.zip.CRC32;

// The download notifications: one per tag (a download's url), with its progress.
public class NotificationHelper {

    public static final String CHANNEL = "downloads";
    public static NotificationHelper instance = null;
    public Context context;
    public NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists has no effect, so this is harmless if a
            // second helper is built.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void showProgress(String tag, String title, int progress) {
        // Progress is out of 100, so 45 draws the bar 45% full; setOnlyAlertOnce keeps repeated
        // updates for a tag from alerting again.
        manager.notify(tag, 0, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .build());
    }

    public void cancelByTag(String tag) {
        // Must use the same id 0 as showProgress, or the tag's notification stays up.
        manager.cancel(tag, 0);
    }

    public long hashBytes(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        // CRC32 of the bytes, from 0 to 2^32-1, widened to a long so it is never negative.
        return crc.getValue();
    }
}
