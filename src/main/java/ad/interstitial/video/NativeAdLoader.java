package ad.interstitial.video;

import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import app.overlay.banner.DefaultBannerItem;
import sdk.ad.nativead.NativeAdManager;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.BaseAd;
import com.heytap.msp.mobad.api.ad.NativeAd;

// Native ads of the ad SDK: once loaded, NativeAdManager shows each (its image) in the view its type asks
// for (the view reports show and click); a page action closes that view.
public class NativeAdLoader extends AdFormatHandler {
    @Override
    public BaseAd create(Activity activity, AdController request) {
        return new NativeAd(activity, request.getAdId());
    }

    @Override
    public void show(BaseAd ad, AdController request) {
        DefaultBannerItem item = new DefaultBannerItem(AdOverlayManager.instance().getApplication(), request);
        item.setMainImage(((NativeAd) ad).getImage());
        request.onAdReady(item);
    }

    @Override
    public void onPageAction(AdController request) {
        NativeAdManager.getInstance().closeNativeAdById(request.getId());
        super.onPageAction(request);
    }
}
