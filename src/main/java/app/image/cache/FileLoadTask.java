/*
 * Background task that reads a cached image file back into a bitmap for one listener. It resolves
 * the requested key through the owning ImageCache's pathCache, decodes the file found there and
 * posts success to the main thread as a BitmapDelivery. Errors go straight to the listener from
 * the thread running doWork. ImageCache.loadFromFile creates it and hands it to the task executor
 * after checking that pathCache has an entry.
 */
package app.image.cache;

import app.asset.loader.LogUtil;
import app.asset.loader.ThreadUtils;
import app.task.scheduler.DelayedTask;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 文件加载任务
 * 
 * <p>功能特点:
 * <ul>
 *   <li>异步加载</li>
 *   <li>错误处理</li>
 *   <li>结果回调</li>
 * </ul>
 */
public class FileLoadTask extends DelayedTask {
    public final String path;
    public final ImageCache.Listener listener;
    public final ImageCache imageCache;// 持有外部类实例的引用

    public FileLoadTask(ImageCache imageCache, String path, ImageCache.Listener listener) {
        this.imageCache = imageCache; // 将外部类实例传入
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        // The key maps to the absolute file path that writeFile stored in pathCache.
        File file = new File(imageCache.pathCache.get(path));
        if (file.exists()) {
            try {
                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 197),
                        StringDecoder2.decrypt2(new byte[]{}, 161) + imageCache.pathCache.get(path));
                Bitmap bitmap = BitmapFactory.decodeFile(imageCache.pathCache.get(path));
                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 231),
                        StringDecoder.decode(new byte[]{}, 177) + (bitmap == null));
                if (null != bitmap) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 251),
                            StringDecoder.decode(new byte[]{}, 77) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 127) + ImageCache.formatSize(bitmap.getByteCount()));
                    // Only the success path switches to the main thread; the onError calls in this
                    // method run on whatever thread executes doWork.
                    ThreadUtils.getMainHandler().post(new BitmapDelivery(this,bitmap));
                } else {
                    // A null result means the file exists but BitmapFactory could not decode it as
                    // an image.
                    listener.onError(path,StringDecoder.decode(new byte[]{}, 130));
                }
            } catch (Throwable e) {
                listener.onError(path,StringDecoder.decode(new byte[]{}, 130));
                e.printStackTrace();
            }
        } else {
            listener.onError(path, StringDecoder.decode(new byte[]{}, 233));
        }
    }
}
