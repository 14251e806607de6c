/*
 * Runs work on the main thread through a single Handler that is created lazily on first use.
 */
package app.asset.loader;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static Handler mainHandler;

    /**
     * Synchronized so that two threads calling this first cannot each create a separate Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        // This always posts, even when called from the main thread, so the runnable runs later and
        // never inline.
        getMainHandler().post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }
}
