package ad.interstitial.video;

import ads.manager.AdController;
import ads.manager.AdOverlayManager;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.BaseAd;

// Banner ads of the ad SDK, shown at the bottom of the banner layer over the current activity.
public class BannerAdController extends AdFormatHandler {
    public static final String OVERLAY = "banner";

    @Override
    public BaseAd create(Activity activity, AdController request) {
        return new BannerAd(activity, request.getAdId());
    }

    @Override
    public void show(BaseAd ad, AdController request) {
        AdOverlayManager.instance().getOverlayLayout(OVERLAY).addView(((BannerAd) ad).getAdView(),
                new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        super.show(ad, request);
    }
}
