// Stand-in for the OPPO/HeyTap mobile ads SDK's interstitial ad; it acts as BaseAd says.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String posId) {
        super(context, posId);
    }
}
