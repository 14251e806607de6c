/*
 * Supplies the ad SDK's interstitial video ad to AdFormatHandler's shared flow. Its one-argument
 * onCallback passes no destination, so the top activity hosts the ad.
 */
package ad.interstitial.video;

import ads.manager.AdController;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.BaseAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;

// Interstitial video ads of the ad SDK.
public class InterstitialVideoManager extends AdFormatHandler {
    @Override
    public BaseAd create(Activity activity, AdController request) {
        return new InterstitialVideoAd(activity, request.getAdId());
    }

    public void onCallback(AdController request) {
        onCallback(request, null);
    }
}
