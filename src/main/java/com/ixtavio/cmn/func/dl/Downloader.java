/*
 * init must run before download, since it builds the pool from the config. Each request becomes
 * one pool task that calls fetch at most twice, and fetch downloads into savePath/fileName, checks
 * the digest and deletes the file on any failure.
 */
package com.ixtavio.cmn.func.dl;

import app.asset.loader.LogUtil;
import app.request.HttpClientManager;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.crypt.DigestTool;
import com.ixtavio.cmn.func.dl.base.DownloadConfig;
import com.ixtavio.cmn.func.dl.base.DownloadRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Downloads requests to their files on its own pool, through the app's HTTP client. A file whose MD5
// is not the request's digest is deleted; with autoRetry a failed download is tried once more.
public class Downloader {
    public DownloadConfig config;
    public ExecutorService pool;

    public Downloader(Context context) {
    }

    public void init(DownloadConfig config) {
        this.config = config;
        // The pool size is the smaller of maxDownloadCount and threadCount but at least 1: counts
        // 3 and 2 give 2 threads, 0 and 5 give 1.
        pool = Executors.newFixedThreadPool(Math.max(1, Math.min(config.maxDownloadCount, config.threadCount)));
    }

    public void download(final DownloadRequest request) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // With autoRetry a failure gets one more attempt, whose result is not checked;
                // without it the first failure stands.
                if (!fetch(request) && config.autoRetry) {
                    fetch(request);
                }
            }
        });
    }

    private boolean fetch(DownloadRequest request) {
        File file = new File(request.savePath, request.fileName);
        try {
            // With a null savePath the file has no parent, and the exception that follows is
            // handled like a failed download.
            file.getParentFile().mkdirs();
            HttpClientManager.getInstance().download(request.url, file, null);
            // An empty digest accepts any file; otherwise the MD5 must match exactly, and since
            // DigestTool prints lower case an upper-case digest never matches.
            if (TextUtils.isEmpty(request.digest) || request.digest.equals(DigestTool.digestFile(file))) {
                return true;
            }
            LogUtil.logDebug("Downloader", "digest mismatch: " + request.url);
        } catch (Exception e) {
            LogUtil.logException("Downloader", request.url, e);
        }
        // Reached on a digest mismatch or an exception, so a bad or partial file is not kept on
        // disk.
        file.delete();
        return false;
    }
}
