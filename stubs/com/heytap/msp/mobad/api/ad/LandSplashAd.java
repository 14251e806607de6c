// Stand-in for the OPPO/HeyTap mobile ads SDK's landscape splash ad; it acts as the portrait one.
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import android.app.Activity;

public class LandSplashAd extends SplashAd {
    public LandSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        super(activity, posId, listener, params);
    }
}
