/*
 * Runs DownloadWorker through the app's WorkManager with a URL that cannot be parsed. The test
 * waits until a listener on FileTaskManager receives a failure event and WorkManager reports the
 * work as FAILED. The listener is reached through the main looper, so the first wait idles it on
 * every poll.
 */
package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.request.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    // The app's WorkManager runs the worker; its failure reaches FileTaskManager's listener over EventBus.
    @Test
    public void badUrlReportsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        // The listener is added before the work is enqueued so the failure event cannot be missed.
        // The list is copy-on-write because events may be added from another thread while the test
        // thread polls it.
        FileTaskManager.getInstance(app).addListener(0, events::add);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(new Data.Builder().putString(FileTaskManager.KEY_URL, "not a url").build()).build();
        WorkManager.getInstance(app).enqueue(request);
        LocalServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !events.isEmpty();
        });
        // The first event delivered is already the failure, with no earlier state reported ahead
        // of it.
        assertEquals(DownloadWorker.STATE_FAILED, events.get(0).getState());
        LocalServer.waitFor(() -> {
            try {
                // The WorkInfo future's checked exceptions are rethrown as AssertionError so that
                // the polling lambda can fail the test.
                return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.FAILED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
