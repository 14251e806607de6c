// Stand-in for the OPPO/HeyTap mobile ads SDK: what its banner, interstitial, video and native ads share.
// Loading with a position id makes the ad ready (with an empty one it fails), showing it reports shown,
// destroying a shown ad reports closed. Loading answers later, on the main thread.
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BaseAd {
    public final Context context;
    public final String posId;
    public IBaseAdListener listener;
    public boolean shown;
    public boolean destroyed;

    public BaseAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setAdListener(IBaseAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(-1, "empty position id");
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        if (!destroyed && !shown) {
            shown = true;
            listener.onAdShow();
        }
    }

    public void destroyAd() {
        boolean closed = shown && !destroyed;
        destroyed = true;
        if (closed) {
            listener.onAdClose();
        }
    }
}
