// Stand-in for the OPPO/HeyTap mobile ads SDK's portrait splash ad: built with a position id it reports
// shown and, once destroyed, dismissed; with an empty one it reports failed (as BaseAd loads and shows).
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.IBaseAdListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import android.app.Activity;

public class SplashAd extends BaseAd {
    public SplashAd(Activity activity, final String posId, final ISplashAdListener listener, SplashAdParams params) {
        super(activity, posId);
        setAdListener(new IBaseAdListener() {
            @Override
            public void onAdReady() {
                showAd();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow(posId);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdFailed(int code, String reason) {
                listener.onAdFailed(code, reason);
            }

            @Override
            public void onAdClose() {
                listener.onAdDismissed();
            }
        });
        loadAd();
    }
}
