/*
 * A WorkManager worker that reads its task from the input Data. The progress listener posts only
 * when the whole percent changes. A stop request becomes an InterruptedIOException thrown from
 * inside the progress callback, and the catch treats it like any other error: it deletes the
 * partial file, posts STATE_FAILED with the exception text, and returns failure.
 */
package app.download.task;

import app.request.HttpClientManager;
import notification.NotificationHelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import org.greenrobot.eventbus.EventBus;

// Downloads the url that FileTaskManager hands in to name + extension in the destination folder,
// through the app's HTTP client, and posts each new percent, then the finish or the failure, as a
// DownloadEvent on EventBus (with a notification when the task asked for one). A cancelled work stops.
public class DownloadWorker extends Worker {

    /**
     * These are the state codes DownloadEvent carries: running comes with the percent and bytes
     * done, finished with the file path, failed with the error text.
     */
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        final String url = data.getString(FileTaskManager.KEY_URL);
        final String name = data.getString(FileTaskManager.KEY_NAME);
        final long id = data.getLong(FileTaskManager.KEY_ID, 0);
        final boolean notify = data.getBoolean(FileTaskManager.KEY_ENABLED, false);
        final NotificationHelper notifications = NotificationHelper.getInstance(getApplicationContext());
        File file = new File(data.getString(FileTaskManager.KEY_DESTINATION), name + data.getString(FileTaskManager.KEY_EXTENSION));
        try {
            HttpClientManager.getInstance().download(url, file, new HttpClientManager.ProgressListener() {
                // Starts at -1 so the first callback posts, even at 0 percent.
                int percent = -1;

                @Override
                public void onProgress(long done, long total) throws IOException {
                    if (isStopped()) {
                        throw new InterruptedIOException("cancelled");
                    }
                    // Whole percent, rounded down; for example 512 of 2048 bytes gives 25. An
                    // unknown total (0 or less) reports 0.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent) {
                        percent = now;
                        EventBus.getDefault().post(new DownloadEvent(id, STATE_RUNNING, now, done));
                        if (notify) {
                            notifications.showProgress(url, name, now);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Removes the partial file, so a failed or cancelled download leaves no incomplete
            // file under the final name.
            file.delete();
            EventBus.getDefault().post(new DownloadEvent(id, STATE_FAILED, String.valueOf(e)));
            return Result.failure();
        }
        EventBus.getDefault().post(new DownloadEvent(id, STATE_FINISHED, file.getPath()));
        return Result.success();
    }
}
