/*
 * On release, destroys the template ad view held for the item's position, if there is one, then
 * removes that position's entry from the helper's templet ads collection.
 */
package ad.interstitial.video;

import ads.manager.AdController.ReleaseListener;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;

public class DestroyCallback implements ReleaseListener {

    public final NativeAdListener listener;

    public DestroyCallback(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelease() {
        INativeTempletAdView adView = NativeAdViewHelper.getNativeAdViews(listener.helper).get(listener.item.getPosition());
        if (adView != null) {
            adView.destroy();
        }
        NativeAdViewHelper.getTempletAds(listener.helper).remove(listener.item.getPosition());
    }
}
