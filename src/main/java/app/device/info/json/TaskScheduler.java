/*
 * A lazy singleton that, once started, waits 60 seconds, asks EventReporter to upload pending
 * events, then schedules itself again; stopping removes its pending run from the main handler.
 */
package app.device.info.json;

import app.asset.loader.ThreadUtils;
import app.database.EventReporter;

// Uploads the stored events once a minute while started.
public class TaskScheduler implements Runnable {
    public static TaskScheduler instance;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void startTimer() {
        // Clears any earlier pending run first, so repeated starts keep one chain of runs.
        stopTimer();
        ThreadUtils.runDelayed(this, 60_000);
    }

    public void stopTimer() {
        ThreadUtils.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        EventReporter.getInstance().uploadPending();
        ThreadUtils.runDelayed(this, 60_000);
    }
}
