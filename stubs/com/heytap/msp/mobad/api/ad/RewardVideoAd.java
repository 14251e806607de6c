// Stand-in for the OPPO/HeyTap mobile ads SDK's reward video ad; it acts as BaseAd says.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

public class RewardVideoAd extends BaseAd {
    public RewardVideoAd(Context context, String posId) {
        super(context, posId);
    }
}
