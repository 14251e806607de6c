// Stand-in for the OPPO/HeyTap mobile ads SDK: what happens to a banner, interstitial, video or native ad.
package com.heytap.msp.mobad.api.listener;

public interface IBaseAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(int code, String reason);

    void onAdClose();
}
