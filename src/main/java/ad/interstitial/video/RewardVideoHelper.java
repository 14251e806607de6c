/*
 * Supplies the ad SDK's reward video ad object to AdFormatHandler's shared load, show, report and
 * release flow.
 */
package ad.interstitial.video;

import ads.manager.AdController;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.BaseAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;

// Reward video ads of the ad SDK.
public class RewardVideoHelper extends AdFormatHandler {
    @Override
    public BaseAd create(Activity activity, AdController request) {
        return new RewardVideoAd(activity, request.getAdId());
    }
}
