/*
 * Supplies the ad SDK's interstitial ad object to AdFormatHandler's shared load, show, report and
 * release flow.
 */
package ad.interstitial.video;

import ads.manager.AdController;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.BaseAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;

// Interstitial ads of the ad SDK.
public class InterstitialManager extends AdFormatHandler {
    @Override
    public BaseAd create(Activity activity, AdController request) {
        return new InterstitialAd(activity, request.getAdId());
    }
}
