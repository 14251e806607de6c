package com.ixtavio.cmn.biz.web.preload.model;

// A resource to keep in the web preload cache; digest is its MD5 (none: any copy will do).
public class WebResource {
    public String url;
    public String digest;

    public WebResource(String url, String digest) {
        this.url = url;
        this.digest = digest;
    }
}
