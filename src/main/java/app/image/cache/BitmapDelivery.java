/*
 * Carries a decoded bitmap from a FileLoadTask to that task's listener when run, which
 * FileLoadTask arranges by posting it to the main handler.
 */
package app.image.cache;

import android.graphics.Bitmap;

public class BitmapDelivery implements Runnable {

    public final FileLoadTask loadTask;
    public final Bitmap bitmap;

    public BitmapDelivery(FileLoadTask task,Bitmap bitmap) {
        this.loadTask = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Listener failures are printed and swallowed rather than propagated out of run.
        try {
            loadTask.listener.onBitmap(loadTask.path, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
