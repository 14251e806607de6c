/*
 * Runs the task inline when already on the main thread, otherwise hands it to ThreadUtils.
 */
package app.asset.loader;

import android.os.Looper;

public class ThreadUtil {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadUtils.runOnMainThread(runnable);
        }
    }
}
