package ad.interstitial.video;

import ad.sdk.core.manager.AppContext;
import ads.manager.AdController;
import sdk.ad.nativead.NativeAdManager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

// Template native ads of the ad SDK, by the position of their request: NativeAdListener takes each loaded
// ad through rendering, showing (in the view NativeAdManager picks), bidding and destroying; a page action
// closes its view.
public class NativeAdViewHelper {
    public final SparseArray<INativeTempletAdView> nativeAdViews = new SparseArray<>();
    public final SparseArray<NativeTempletAd> templetAds = new SparseArray<>();
    public int adIndex;
    public int renderedPosition = Integer.MIN_VALUE;

    public void onAction(AdController request) {
        NativeTempletAd ad = new NativeTempletAd(AppContext.getInstance().getTopActivity(), request.getAdId(),
                new NativeAdListener(this, request));
        templetAds.put(request.getPosition(), ad);
        ad.loadAd();
    }

    public void onPageAction(AdController request) {
        NativeAdManager.getInstance().closeNativeAdById(request.getId());
    }

    public static SparseArray<INativeTempletAdView> getNativeAdViews(NativeAdViewHelper helper) {
        return helper.nativeAdViews;
    }

    public static SparseArray<NativeTempletAd> getTempletAds(NativeAdViewHelper helper) {
        return helper.templetAds;
    }

    public static void setAdIndex(NativeAdViewHelper helper, int index) {
        helper.adIndex = index;
    }

    // Puts the request's ad view into the container, at the index set; false when there is none to put.
    public static boolean attachAdView(NativeAdViewHelper helper, AdController request, ViewGroup container) {
        INativeTempletAdView adView = helper.nativeAdViews.get(request.getPosition());
        if (adView == null || container == null) {
            return false;
        }
        View view = adView.getAdView();
        if (view.getParent() != container) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, Math.min(helper.adIndex, container.getChildCount()));
        }
        return true;
    }

    public static int getRenderedPosition(NativeAdViewHelper helper) {
        return helper.renderedPosition;
    }

    public static void setRenderedPosition(NativeAdViewHelper helper, int position) {
        helper.renderedPosition = position;
    }
}
