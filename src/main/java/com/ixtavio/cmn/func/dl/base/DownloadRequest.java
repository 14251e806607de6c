/*
 * Made through the nested Builder: its constructor takes the url, each setter fills one field and
 * returns the builder for chaining, and build hands back the request. Downloader reads url,
 * savePath, fileName and digest.
 */
package com.ixtavio.cmn.func.dl.base;

import android.content.Context;

// What to download (url), where to (savePath/fileName), and the MD5 the file must have (digest, if any).
public class DownloadRequest {
    public String url;
    public String savePath;
    public String fileName;
    public String digest;
    /**
     * These flags stay false unless the builder sets them.
     */
    public boolean allowMobileNetwork;
    public boolean showNotification;
    public boolean autoInstall;

    public static class Builder {
        /**
         * The builder fills one request in place, so build returns that same object each time, and
         * setter calls made after build change a request already handed out.
         */
        private final DownloadRequest request = new DownloadRequest();

        public Builder(String url) {
            request.url = url;
        }

        public Builder allowMobileNetwork(boolean allow) {
            request.allowMobileNetwork = allow;
            return this;
        }

        public Builder savePath(String savePath) {
            request.savePath = savePath;
            return this;
        }

        public Builder fileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public Builder showNotification(boolean show) {
            request.showNotification = show;
            return this;
        }

        public Builder autoInstall(boolean autoInstall) {
            request.autoInstall = autoInstall;
            return this;
        }

        public Builder digest(String digest) {
            request.digest = digest;
            return this;
        }

        public DownloadRequest build(Context context) {
            return request;
        }
    }
}
