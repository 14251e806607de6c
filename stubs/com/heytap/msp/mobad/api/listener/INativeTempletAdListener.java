// Stand-in for the OPPO/HeyTap mobile ads SDK: what happens to template native ads.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import java.util.List;

public interface INativeTempletAdListener {
    void onAdSuccess(List<INativeTempletAdView> ads);

    void onAdFailed(int code, String reason);

    void onAdClick(INativeTempletAdView ad);

    void onRenderSuccess(INativeTempletAdView ad);

    void onRenderFailed(int code, String reason, INativeTempletAdView ad);
}
