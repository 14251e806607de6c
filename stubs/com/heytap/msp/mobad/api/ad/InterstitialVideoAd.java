// Stand-in for the OPPO/HeyTap mobile ads SDK's interstitial video ad; it acts as BaseAd says.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

public class InterstitialVideoAd extends BaseAd {
    public InterstitialVideoAd(Context context, String posId) {
        super(context, posId);
    }
}
