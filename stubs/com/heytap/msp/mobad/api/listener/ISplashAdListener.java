// Stand-in for the OPPO/HeyTap mobile ads SDK: what happens to a splash ad.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String info);

    void onAdClick();

    void onAdFailed(String reason);

    void onAdFailed(int code, String reason);

    void onAdDismissed();
}
