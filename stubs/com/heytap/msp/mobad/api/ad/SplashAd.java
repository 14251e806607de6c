// Stand-in for the OPPO/HeyTap mobile ads SDK's portrait splash ad: built with a position id it reports
// shown and, once destroyed, dismissed; with an empty one it reports failed. It answers on the main thread.
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class SplashAd {
    public final ISplashAdListener listener;
    public boolean shown;
    public boolean destroyed;

    public SplashAd(Activity activity, final String posId, final ISplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(-1, "empty position id");
                } else {
                    shown = true;
                    listener.onAdShow(posId);
                }
            }
        });
    }

    public void destroyAd() {
        boolean dismissed = shown && !destroyed;
        destroyed = true;
        if (dismissed) {
            listener.onAdDismissed();
        }
    }
}
