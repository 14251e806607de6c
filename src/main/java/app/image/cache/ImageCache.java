/*
 * Singleton image loader that downloads images with OkHttp, writes each download, raw or
 * re-encoded, to a file named by an MD5 hash of the URL, and maps URLs to those files in a
 * 500-entry LRU. fetch serves a URL from its file when isCached succeeds; otherwise it joins an
 * in-flight request through pendingCallbacks or starts a new one. The OkHttp callback chooses
 * between storing the raw bytes and re-encoding a downsampled bitmap, then notifyBitmapAsync or
 * notifyErrorAsync reach every waiting listener on the main thread and drop the URL's entry.
 * pendingCallbacks is the shared state that merges concurrent requests for one URL.
 */
package app.image.cache;

import app.asset.loader.LogUtil;
import app.asset.loader.Md5Util;
import app.asset.loader.ThreadUtils;
import app.singleton.SingletonBase;
import app.task.scheduler.TaskExecutor;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ImageCache 管理图片缓存
 * 
 * 功能实现:
 * 1. 基于LRU的图片缓存
 * 2. 通过OkHttp加载图片
 * 3. 支持多线程异步加载
 * 4. 支持加载状态通知
 */
public class ImageCache extends SingletonBase {
    
    /**
     * One client instance serves every download started by fetch.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Maps an original, unencoded URL to the absolute path of its cached file; LruCache counts one
     * unit per entry here because sizeOf is not overridden.
     */
    public LruCache <String, String> pathCache = new  LruCache<>(500);

    /**
     * Listeners waiting on an in-flight download, keyed by original URL; an entry lives from when
     * fetch enqueues the request until a notify runnable removes it on the main thread.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<Listener>> pendingCallbacks = new ConcurrentHashMap<>();


    public static ImageCache getDefault() {
        return getInstance(ImageCache.class);
    }

    /**
     * Chooses a unit by comparing the byte count against powers of 1024 and divides to match, so
     * 1536 is below 1048576, is divided by 1024 and yields 1.5 in the decoded pattern followed by
     * the second suffix.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder2.decrypt2(new byte[]{}, 46));
        String fileSizeString;
        // Zero gets its own fixed string instead of a formatted number.
        if (size == 0) {
            fileSizeString = StringDecoder2.decrypt2(new byte[]{}, 224);
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + StringDecoder.decode(new byte[]{}, 18);
        } else if (size < 1048576) { // 1024 * 1024 = 1048576
            fileSizeString = df.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 44);
        } else if (size < 1073741824) { // 1024 * 1024 * 1024 = 1073741824
            fileSizeString = df.format((double) size / 1048576) + StringDecoder.decode(new byte[]{}, 84);
        } else {
            // Anything from 1073741824 bytes upward is expressed in the largest unit, however
            // large the quotient grows.
            fileSizeString = df.format((double) size / 1073741824) + StringDecoder.decode(new byte[]{}, 223);
        }
        return fileSizeString;
    }


    /**
     * Creates the directory when missing; when it already exists and pathCache holds no entries,
     * every file in it is deleted, because no URL in memory maps to those files any more.
     */
    public final void prepareDirectory(File dir) {
        if(!dir.exists()){
            dir.mkdirs();
        }else{
            if (pathCache.size() == 0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // The delete results are not checked, so a file that cannot be removed
                        // stays where it is.
                        file.delete();
                    }
                }
            }
        }
    }


    /**
     * Queues a failure for every listener waiting on url; nothing is posted when no pending entry
     * exists, so a URL that was never requested or is already finished is ignored.
     */
    public final void notifyErrorAsync(String url,String reason) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Looking the set up inside the runnable, not at post time, means listeners
                    // that fetch added in between are notified as well.
                    CopyOnWriteArraySet<Listener> set = pendingCallbacks.get(url);
                    if (set != null && set.size() > 0) {
                        for (Listener listener : set) {
                            listener.onError(url,reason);
                        }
                        set.clear();
                    }
                    // Removing the entry lets the next fetch for this URL start a new request
                    // instead of joining a finished one.
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * Queues delivery of a downloaded bitmap on the main thread, giving each waiting listener its
     * own mutable RGB_565 copy so that the source can be recycled afterwards.
     */
    public final void notifyBitmapAsync(String url,Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<Listener> set = pendingCallbacks.get(url);
                    if (set != null && set.size() > 0) {
                        for (Listener listener : set) {
                            try {
                                // Each copy is independent, so a listener recycling or drawing
                                // into its bitmap does not affect the others; RGB_565 has no alpha
                                // channel, so any transparency is dropped.
                                Bitmap dest = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (dest != null) {
                                    listener.onBitmap(url, dest);
                                } else {
                                    listener.onError(url,StringDecoder.decode(new byte[]{}, 47));
                                }
                            }catch (Exception e){
                                // A copy that throws becomes an error for that listener only, and
                                // the loop continues with the rest.
                                listener.onError(url,StringDecoder2.decrypt2(new byte[]{}, 5));
                            }
                        }
                        set.clear();
                        // The source is recycled only after every listener has had its copy, and
                        // only when at least one listener was waiting.
                        if (null!=bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removeCallbacks(url);
                }
            });
        }
    }


    /**
     * Drops the waiting set without notifying anyone; both notify runnables call it as their last
     * step.
     */
    public final void removeCallbacks(String url) {
        pendingCallbacks.remove(url);
    }


    /**
     * A URL counts as cached only when its path is mapped and the file still decodes; the whole
     * file is decoded on the calling thread and the resulting bitmap is thrown away.
     */
    public final boolean isCached(String url) {
        return pathCache.get(url) != null && BitmapFactory.decodeFile(pathCache.get(url)) != null;
    }


    /**
     * Stores data in an app-private directory, using the hex MD5 of the URL as the file name so
     * the same URL keeps writing to the same file, and records the path in pathCache only after
     * the write completes.
     */
    public final void writeFile(Context context,String url, byte[] data) {
        File dir = context.getDir(StringDecoder2.decrypt2(new byte[]{}, 80), Context.MODE_PRIVATE);
        // This runs on every write, so the first write while pathCache is empty clears any files
        // already in the directory.
        prepareDirectory(dir);
        try {
            String fileName = Md5Util.hashHex(url);
            File file = new File(dir.getAbsolutePath(), fileName);
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 49) + file.getAbsolutePath());
            // try-with-resources closes the stream even when the write fails; an IOException skips
            // the pathCache update, so the URL stays uncached.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decrypt2(new byte[]{}, 231) + formatSize(file.length()));
                fos.flush();
            }
            this.pathCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 215) + e.getMessage());
        }
    }


    /**
     * Handles one image request: a cached URL is decoded from disk through loadFromFile, a URL
     * already downloading adds the listener to its pending set, and anything else starts an OkHttp
     * download whose outcome reaches listeners through the notify methods.
     */
    public void fetch(final Context context, String url, final Listener listener) {
        String formattedUrl = url;
        // isCached decodes the file on the caller's thread before the load is even queued.
        if(isCached(url)){
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 219) + url);
            loadFromFile(url, listener);
        }else{
            // Requests are merged by original URL, so two calls for the same address while one is
            // in flight produce one download.
            if (pendingCallbacks.containsKey(url)) {
                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 13) + url);
                CopyOnWriteArraySet<Listener> set = pendingCallbacks.get(url);
                if (null == set) {
                    set = new CopyOnWriteArraySet<>();
                }
                // CopyOnWriteArraySet ignores a listener that is already present, so registering
                // the same listener twice yields one callback.
                set.add(listener);
                return;
            }
            try {
                // Only the part after the last occurrence of the decoded separator can be encoded;
                // lastIndexOf gives -1 when the separator is absent, so start becomes 0 and the
                // URL is used unchanged.
                int start = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 7)) + 1;
                if (start > 0) {
                    String path = url.substring(start);
                    boolean containSpecial = needsEncoding(path);
                    if (containSpecial) {
                        // URLEncoder applies form encoding, so within that last segment reserved
                        // characters become percent escapes and spaces become plus signs.
                        path = URLEncoder.encode(path, StringDecoder.decode(new byte[]{}, 100));
                    }
                    // host keeps everything up to and including the separator, so only the final
                    // segment can change.
                    String host = url.substring(0, start);
                    formattedUrl = host + path;
                }

                Request request = new Request.Builder()
                        .get()
                        .url(formattedUrl)
                        .build();

                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 149) + url);
                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 49) + formattedUrl);

                // The pending entry exists before enqueue so the callbacks, which run on an OkHttp
                // thread, find it; a notification for a URL with no entry is dropped.
                CopyOnWriteArraySet<Listener> set = new CopyOnWriteArraySet<>();
                set.add(listener);
                pendingCallbacks.put(url, set);
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures reach all waiting listeners with the exception message
                        // appended.
                        notifyErrorAsync(url,StringDecoder2.decrypt2(new byte[]{}, 107) + e.getMessage());
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is buffered in memory; the size checks and every
                            // later decode reuse this one array.
                            byte[] bytes = response.body().bytes();

                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // This first pass fills in only the image dimensions in opts, without
                            // allocating pixels.
                            opts.inJustDecodeBounds = true;
                            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(bais, null, opts);
                            bais.close();

                            int maxSize = 80 * 1024;
                            // sizeTimes is the number of whole 81920-byte blocks in the body, less
                            // one: under 81920 bytes gives -1, 100000 bytes gives 0 and 250000
                            // bytes gives 2.
                            int sizeTimes = bytes.length / maxSize - 1;

                            int maxPixels = 512 * 512;
                            // Targets at most 512 * 512 pixels with no side limit; a 2000 x 1500
                            // image gives ceil(sqrt(3000000 / 262144)) = 4, which the power-of-two
                            // rounding keeps at 4.
                            opts.inSampleSize = calculateInSampleSize(opts, -1, maxPixels);
                            if (opts.inSampleSize > 1) {
                                // With downsampling the estimate is divided by the square of the
                                // sample size, since both sides shrink by that factor; 1000000
                                // bytes at sample size 4 gives 1000000 / 16 / 81920 - 1 = -1.
                                sizeTimes = bytes.length / (opts.inSampleSize * opts.inSampleSize) / maxSize - 1;
                            }
                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 251) + formatSize(bytes.length));
                            if (sizeTimes > 1) {
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decrypt2(new byte[]{}, 67) + opts.inSampleSize);
                            }
                            opts.inJustDecodeBounds = false;

                            // Raw bytes are stored untouched only when no downsampling is needed
                            // and the body is under 81920 bytes; everything else is decoded at the
                            // sample size and re-encoded.
                            if (opts.inSampleSize < 2 && sizeTimes < 0) {
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 119));
                                writeFile(context, url, bytes);

                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decrypt2(new byte[]{}, 207) + pathCache.get(url));
                                if (null != pathCache.get(url)) {
                                    File file = new File(pathCache.get(url));
                                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 15), file.exists() +
                                            StringDecoder2.decrypt2(new byte[]{}, 120) + pathCache.get(url) +
                                            StringDecoder2.decrypt2(new byte[]{}, 88) + file.getTotalSpace());
                                }

                                Bitmap localBitmap = BitmapFactory.decodeFile(pathCache.get(url));
                                if (null == localBitmap) {
                                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 225));
                                    decodeBitmap(bytes);
                                }
                                bais = new ByteArrayInputStream(bytes);
                                // The bitmap handed to listeners is decoded at full size from the
                                // in-memory bytes, whether or not the file write succeeded.
                                Bitmap bitmap = BitmapFactory.decodeStream(bais);
                                bais.close();
                                if (null != bitmap) {
                                    notifyBitmapAsync(url, bitmap);
                                    return;
                                } else {
                                    // When BitmapFactory cannot decode the bytes, Glide loads the
                                    // original URL; Future.get blocks this OkHttp callback thread
                                    // until Glide finishes, and a failure falls through to the
                                    // generic error below.
                                    Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                                    bitmap = null;
                                    try {
                                        bitmap = future.get();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    if (null != bitmap) {
                                        notifyBitmapAsync(url, bitmap);
                                        return;
                                    }
                                }
                            } else{
                                bais = new ByteArrayInputStream(bytes);
                                // This branch decodes with the computed inSampleSize, so the
                                // bitmap is already reduced before compressBitmap re-encodes it
                                // toward 81920 bytes and writes that file.
                                Bitmap bitmap = BitmapFactory.decodeStream(bais, null, opts);
                                bais.close();
                                if (null != bitmap) {
                                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 4));
                                    // compressBitmap only affects the stored file here; listeners
                                    // are notified with this sampled bitmap.
                                    compressBitmap(context,90, url, bitmap);
                                    if (null != bitmap)
                                        notifyBitmapAsync(url, bitmap);
                                    return;
                                }
                            }
                            // Reached when neither decoding nor the Glide fallback produced a
                            // bitmap.
                            notifyErrorAsync(url, StringDecoder.decode(new byte[]{}, 252));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any throwable, including one from a missing response body, becomes
                            // an error for all waiting listeners.
                            notifyErrorAsync(url, StringDecoder2.decrypt2(new byte[]{}, 9) + e.getMessage());
                        }
                    }
                });

            } catch (Throwable e) {
                // Failures while building or enqueuing the request go through notifyErrorAsync,
                // which notifies only if the pending entry has already been created.
                notifyErrorAsync(url, StringDecoder2.decrypt2(new byte[]{}, 41) + e.getMessage());
            }
        }


    }

    /**
     * Hands a cached URL to the task executor as a FileLoadTask; a URL with no path mapping fails
     * at once on the caller's thread.
     */
    public final void loadFromFile(final String url, final Listener listener) {
        if (null == pathCache || pathCache.get(url) == null) {
            listener.onError(url, StringDecoder.decode(new byte[]{}, 159));
        } else {
            TaskExecutor.getInstance().executeCached(new FileLoadTask(this,url, listener));
        }
    }

    /**
     * Decodes data at full size and returns null when BitmapFactory cannot decode it.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(bais, null, opts)).get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rounds the raw sample size up to a power of two when it is at most 8 and up to a multiple of
     * 8 above that, so 3 becomes 4, 5 becomes 8 and 9 becomes 16; zero or less gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize = (roundedSize << 1);
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Derives a sample size from the bounds in options: ceilSize is the side factor that brings
     * the pixel count under maxArea, and maxSize, when not -1, limits the shorter side. With
     * maxSize -1 and maxArea set, ceilSize is returned either way, since 128 is only compared
     * against it.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int maxSize, int maxArea) {
        int ceilSize;
        double width = options.outWidth;
        double height = options.outHeight;
        int widthSize = (int) Math.ceil(Math.sqrt(width * height / maxArea));
        // A maxArea of -1 disables the pixel limit, giving a factor of 1.
        if (maxArea == -1) {
            ceilSize = 1;
        } else {
            ceilSize = widthSize;
        }
        int minSideLength;
        if (maxSize == -1) {
            minSideLength = 128;
        } else {
            double ratio = maxSize;
            // With a side limit, minSideLength is the factor by which the shorter side exceeds
            // maxSize; 1000 x 600 with maxSize 200 gives min(5, 3) = 3.
            minSideLength = (int) Math.min(Math.floor(width / ratio), Math.floor(height / ratio));
        }
        if (minSideLength < ceilSize) {
            return ceilSize;
        }
        if (maxArea == -1 && maxSize == -1) {
            return 1;
        } else if (maxSize == -1) {
            return ceilSize;
        } else {
            return minSideLength;
        }
    }

    /**
     * Re-encodes bitmap and stores the result for url through writeFile: opaque images as JPEG at
     * falling quality, images with alpha as PNG, downsampled into RGB_565 when the first PNG
     * exceeds 81920 bytes. It returns the bitmap it last encoded, which is the downsampled one in
     * that PNG case.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decrypt2(new byte[]{}, 194));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The first pass always runs at quality 90, then steps down while the output is too large
                for (; baos.toByteArray().length > 5 * 16 * 1024 && quality > 5 || quality == 90; quality -= 5) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                }
            } else {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decrypt2(new byte[]{}, 2));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so the quality argument has no effect and size can only be
                // reduced by downsampling.
                bitmap.compress(format, quality, baos);
                if (baos.toByteArray().length > 5 * 16 * 1024) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decrypt2(new byte[]{}, 80) + formatSize(baos.toByteArray().length));
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, opts);
                    // The pixel limit here is 32 * 32 * 64 = 65536, so a 1024 x 1024 image gives
                    // ceil(sqrt(16)) = 4 and is decoded at 256 x 256.
                    opts.inSampleSize = calculateInSampleSize(opts, -1, 32 * 32 * 64);
                    opts.inJustDecodeBounds = false;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;

                    bais = new ByteArrayInputStream(baos.toByteArray());
                    bitmap = BitmapFactory.decodeStream(bais, null, opts);

                    baos.reset();
                    bitmap.compress(format, quality, baos);
                }
            }
            // Both branches store the final encoded bytes, which also replaces the pathCache
            // mapping for url.
            writeFile(context,url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Returns true when the decoded regular expression matches anywhere in str; fetch uses it to
     * decide whether the last URL segment gets encoded.
     */
    public boolean needsEncoding(String str) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 184));
        Matcher matcher = pattern.matcher(str);

        return matcher.find();
    }

	@Deprecated
	public ImageCache() {
	 new LruCache <String,String>(500);
	}

    /**
     * @param priority ignored; the load is delegated to fetch
     */
    public void loadWithPriority(Context context, String url,int priority, Listener listener){
        fetch(context, url, listener);
    }

    /**
     * 图片加载监听器接口
     * 
     * <p>该接口定义了图片加载过程中的状态回调:
     * <ul>
     *   <li>加载完成</li>
     *   <li>加载失败</li>
     * </ul>
     */
    public interface Listener {
        /**
         * 图片加载完成回调
         * <p>当图片成功加载并转换为Bitmap后调用
         * 
         * @param url 图片的URL
         * @param bitmap 加载完成的位图对象
         */
        void onBitmap(String url, Bitmap bitmap);

        /**
         * 图片加载失败回调
         * <p>当图片加载过程中发生错误时调用
         * 
         * @param url 加载失败的图片URL
         * @param reason 失败原因描述
         */
        void onError(String url,String reason);
    }

    /**
     * Loads with priority 2.
     * @param context Context
     * @param url Url
     * @param listener Listener
     */
    public void load(Context context, String url, Listener listener){
        // Ends in fetch, so the cache check and its file decode in isCached run on the caller's
        // thread.
        loadWithPriority(context, url, 2,listener);
    }


}
