package com.ads;

import app.asset.loader.MmkvStore;

// What the app's store remembers of its ads.
public class AdPrefs {

    // Whether an ad of this kind has been had.
    public static boolean hasAd(String ad) {
        return MmkvStore.getBoolean("has_ad_" + ad, false);
    }
}
