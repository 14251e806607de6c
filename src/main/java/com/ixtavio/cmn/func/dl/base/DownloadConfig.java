/*
 * Pool settings read by Downloader.init: the smaller of maxDownloadCount and threadCount, at least
 * 1, sets the pool size, and autoRetry allows one more attempt.
 */
package com.ixtavio.cmn.func.dl.base;

public class DownloadConfig {
    public int maxDownloadCount = 1;
    public int threadCount = 1;
    public boolean autoRetry;

    public void setMaxDownloadCount(int maxDownloadCount) {
        this.maxDownloadCount = maxDownloadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }
}
