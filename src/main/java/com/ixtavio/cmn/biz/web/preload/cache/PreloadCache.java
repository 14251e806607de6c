/*
 * Keeps a local file cache of web resources. preload hands a list to a background task that lazily
 * builds a single-threaded downloader, skips entries whose cached file already exists and matches
 * the expected digest, and queues the rest for download, up to 30 per call. Cached file names come
 * from a digest of the URL, so getCacheFilePath and getFileName resolve to the same file the
 * download writes. After queuing, the cache is trimmed: files untouched for seven days are
 * deleted, then the oldest go until the total is back under 80% of the size cap. init must run
 * before preload, because the task reads context and maxCacheSize from it.
 */
package com.ixtavio.cmn.biz.web.preload.cache;

import app.asset.loader.LogUtil;
import app.task.scheduler.TaskExecutor;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.crypt.DigestTool;
import com.ixtavio.cmn.an.io.file.FileTool;
import com.ixtavio.cmn.biz.web.preload.model.WebResource;
import com.ixtavio.cmn.func.dl.Downloader;
import com.ixtavio.cmn.func.dl.base.DownloadConfig;
import com.ixtavio.cmn.func.dl.base.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 预加载管理
 */
public class PreloadCache {
    /**
     * Set by init and used to build the downloader, resolve the cache directory and build download
     * requests.
     */
    private Context context;
    /**
     * Compared with the summed file.length() of cached files, so it is in bytes. With zero, any
     * non-empty cache gets trimmed toward nothing.
     */
    private long maxCacheSize;
    /**
     * Created once by createDownloader. It is volatile so reads outside that synchronized method
     * see the built instance.
     */
    private volatile Downloader downloader;
    /**
     * Milliseconds of the last trim pass. Zero lets the first trim run at once.
     */
    private volatile long lastTrimTime;
    private static volatile PreloadCache instance = null;
    /**
     * Resolved once by getCachePath. If resolution throws, it stays empty and the next call tries
     * again.
     */
    private static String cachePath = "";

    private PreloadCache() {

    }

    /**
     * Double-checked locking. The volatile instance field keeps other threads from seeing a partly
     * built object.
     */
    public static PreloadCache getInstance() {
        if (instance == null) {
            synchronized (PreloadCache.class) {
                if (instance == null) {
                    instance = new PreloadCache();
                }
            }
        }
        return instance;
    }

    /**
     * Resetting lastTrimTime lets the next preload trim immediately instead of waiting out the
     * ten-minute throttle.
     */
    public void init(Context context, long maxCacheSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        lastTrimTime = 0;
    }

    /**
     * Returns at once because the work runs on TaskExecutor. Failures to schedule the task, or
     * inside it, are logged and not thrown to the caller.
     */
    public void preload(final List<WebResource> resources) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        createDownloader();
                        int downloadNum = 0;
                        for (WebResource webResource : resources) {
                            // Null entries and entries with an empty URL are skipped and do not
                            // count toward the download cap.
                            if (webResource != null && !TextUtils.isEmpty(webResource.url)) {
                                // Only cache misses reach the downloader, so already cached
                                // resources cost one existence check and, if they carry a digest,
                                // one digest of the file.
                                if (!checkResourceCached(context, webResource)) {
                                    DownloadRequest downloadRequest = new DownloadRequest.Builder(webResource.url).allowMobileNetwork(true)
                                            .savePath(getCachePath(context))
                                            .fileName(getFileName(webResource.url))
                                            .showNotification(false)
                                            .autoInstall(false)
                                            .digest(webResource.digest)
                                            .build(context);
                                    downloader.download(downloadRequest);
                                    downloadNum++;
                                }
                            }
                            // The cap counts only queued downloads. For example, 40 uncached
                            // entries queue 30, and the other 10 wait for a later preload call.
                            if (downloadNum >= 30) { // 一次最多下载30个资源
                                break;
                            }
                        }
                        trimCache();
                    } catch (Throwable t) {
                        LogUtil.logException(StringDecoder2.decrypt2(new byte[]{}, 201),
                                StringDecoder2.decrypt2(new byte[]{}, 240), t);
                    }
                }
            });
        } catch (Throwable t) {
            LogUtil.logException(StringDecoder2.decrypt2(new byte[]{}, 42),
                    StringDecoder2.decrypt2(new byte[]{}, 37), t);
        }
    }

    /**
     * A resource counts as cached when its file exists and either it carries no digest or the
     * digest matches DigestTool.digestFile. Without a digest, any existing file is accepted.
     */
    private boolean checkResourceCached(Context ctx, WebResource webResource) {
        boolean resourceCached = false;
        File file = new File(getCacheFilePath(ctx, webResource.url));
        if (file.exists()) {
            if (TextUtils.isEmpty(webResource.digest) || webResource.digest.contentEquals(DigestTool.digestFile(file))) {
                resourceCached = true;
            }
        }
        if (resourceCached) {
            // Refreshing the modified time on a hit keeps the file safe from the seven-day expiry
            // and moves it to the back of the oldest-first deletion order in trimCache.
            file.setLastModified(System.currentTimeMillis());
        }
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 106),
                StringDecoder2.decrypt2(new byte[]{}, 78) + webResource.url
                        + StringDecoder2.decrypt2(new byte[]{}, 208) + resourceCached);
        return resourceCached;
    }

    /**
     * Returns every directory entry with a non-empty name. A missing directory or an exception
     * gives an empty list rather than null.
     */
    private static List<File> listCacheFiles(Context ctx) {
        List<File> resultList = new ArrayList<File>();
        try {
            String cachePath = getCachePath(ctx);
            if (FileTool.pathExists(cachePath)) {
                File cacheDir = new File(cachePath);
                File[] cacheFiles = cacheDir.listFiles();
                if (cacheFiles != null && cacheFiles.length > 0) {
                    for (File cacheFile : cacheFiles) {
                        if (cacheFile != null && !TextUtils.isEmpty(cacheFile.getName())) {
                            resultList.add(cacheFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecoder2.decrypt2(new byte[]{}, 68), "", e);
        }
        return resultList;
    }

    /**
     * synchronized so that two preload tasks cannot trim the same directory at the same time.
     */
    private synchronized void trimCache() {
        try {
            long curTime = System.currentTimeMillis();
            // Trims at most once per 600,000 ms (ten minutes). Calls inside that window do
            // nothing.
            if (curTime - lastTrimTime > 10 * 60 * 1000) {
                LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 204),
                        StringDecoder2.decrypt2(new byte[]{}, 186));
                // The timestamp is updated before the work, so a pass that fails midway still
                // waits out the full window.
                lastTrimTime = curTime;
                List<File> cacheFiles = listCacheFiles(context);
                if (cacheFiles != null && cacheFiles.size() > 0) {
                    List<File> listNotExpire = new ArrayList<File>();
                    long totalBytes = 0;
                    for (File file : cacheFiles) {
                        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. Expired files are deleted
                        // whatever the cache size, and they are left out of totalBytes.
                        if (file.lastModified() <= System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000) {
                            String fileName = file.getName();
                            if (FileTool.deleteFile(file)) {
                                LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 29),
                                        StringDecoder2.decrypt2(new byte[]{}, 32) + fileName);
                            } else {
                                LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 15),
                                        StringDecoder.decrypt(new byte[]{}, 132) + fileName);
                            }
                        } else {
                            listNotExpire.add(file);
                            totalBytes += file.length();
                        }
                    }

                    // Sorting by ascending modified time deletes the least recently used files
                    // first. For example, with a 100 MB cap and 120 MB remaining, files are
                    // removed until the total is at most 80 MB.
                    if (totalBytes > maxCacheSize) {
                        Collections.sort(listNotExpire, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                return Long.compare(o1.lastModified(), o2.lastModified());
                            }
                        });

                        for (File file : listNotExpire) {
                            String fileName = file.getName();
                            // The size is read before deletion so the right amount can be
                            // subtracted. A failed delete leaves totalBytes unchanged and the loop
                            // moves on.
                            long fileSize = file.length();
                            if (FileTool.deleteFile(file)) {
                                totalBytes -= fileSize;
                                LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 230),
                                        StringDecoder2.decrypt2(new byte[]{}, 188) + fileName);
                            } else {
                                LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 170),
                                        StringDecoder2.decrypt2(new byte[]{}, 42) + fileName);
                            }
                            // Checked after each file, so if deletions keep failing the loop walks
                            // through the whole list.
                            if (totalBytes <= maxCacheSize * 0.8) { // 清理到 80%
                                break;
                            }
                        }
                    }
                    LogUtil.logDebug(StringDecoder.decrypt(new byte[]{}, 117),
                            StringDecoder2.decrypt2(new byte[]{}, 30) + totalBytes / (1024.0f * 1024.0f)
                                    + StringDecoder.decrypt(new byte[]{}, 68)
                                    + StringDecoder.decrypt(new byte[]{}, 158) + maxCacheSize / (1024.0f * 1024.0f)
                                    + StringDecoder2.decrypt2(new byte[]{}, 103));
                }
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecoder.decrypt(new byte[]{}, 128),
                    StringDecoder2.decrypt2(new byte[]{}, 92), e);
        }
    }

    /**
     * Allows one download and one thread at a time, with no automatic retry. synchronized so that
     * only one Downloader is ever built.
     */
    private synchronized void createDownloader() {
        if (downloader == null) {
            downloader = new Downloader(context);
            DownloadConfig downloadConfig = new DownloadConfig();
            downloadConfig.setMaxDownloadCount(1);
            downloadConfig.setThreadCount(1);
            downloadConfig.setAutoRetry(false);
            downloader.init(downloadConfig);
        }
    }

    /**
     * The digest of the URL plus a fixed suffix. An empty URL or an exception gives an empty name.
     */
    private static String buildFileName(String url) {
        String fileName = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                fileName = DigestTool.digestString(url) + StringDecoder2.decrypt2(new byte[]{}, 132);
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecoder2.decrypt2(new byte[]{}, 12),
                    StringDecoder.decrypt(new byte[]{}, 139), e);
        }
        return fileName;
    }

    /**
     * Puts the cache in a subdirectory of the app's external files directory. The result is stored
     * in the static field after the first successful call.
     */
    public static String getCachePath(Context ctx) {
        if (TextUtils.isEmpty(cachePath)) {
            try {
                cachePath = ctx.getExternalFilesDir("") + File.separator + StringDecoder.decrypt(new byte[]{}, 175);
            } catch (Exception e) {
                LogUtil.logException(StringDecoder.decrypt(new byte[]{}, 70), StringDecoder2.decrypt2(new byte[]{}, 65), e);
            }
        }
        return cachePath;
    }

    /**
     * The same path that preload saves to, built as the cache directory plus the name from
     * buildFileName. Gives an empty string for an empty URL or on error.
     */
    public static String getCacheFilePath(Context ctx, String url) {
        String file = "";

        try {
            if (!TextUtils.isEmpty(url)) {
                file = getCachePath(ctx) + File.separator + buildFileName(url);
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecoder.decrypt(new byte[]{}, 80), StringDecoder.decrypt(new byte[]{}, 243), e);
        }

        return file;
    }

    /**
     * Exposes buildFileName so that preload's download file name and getCacheFilePath stay the
     * same.
     */
    public static String getFileName(String url) {
        return buildFileName(url);
    }

}
