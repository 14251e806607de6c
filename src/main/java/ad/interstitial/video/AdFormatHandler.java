package ad.interstitial.video;

import ad.sdk.core.manager.AppContext;
import ads.core.model.entity.AdDestination;
import ads.manager.AdController;

import android.app.Activity;
import android.util.SparseArray;

import com.heytap.msp.mobad.api.ad.BaseAd;
import com.heytap.msp.mobad.api.listener.IBaseAdListener;

// Shows one ad format of the ad SDK for the requests routed to it: each request's ad is loaded and shown
// once ready, over the given activity or the top one, and its show, click, failure and close are reported
// through the request. A page action closes the request's ad; release closes them all.
public abstract class AdFormatHandler {
    public final SparseArray<BaseAd> ads = new SparseArray<>();

    public abstract BaseAd create(Activity activity, AdController request);

    public void onAction(AdController request) {
        onCallback(request, null);
    }

    public void onReportedAction(AdController request) {
        onAction(request);
    }

    public void onCallback(final AdController request, AdDestination destination) {
        Activity activity = destination != null ? destination.getActivity() : AppContext.getInstance().getTopActivity();
        final BaseAd ad = create(activity, request);
        ads.put(request.getId(), ad);
        ad.setAdListener(new IBaseAdListener() {
            @Override
            public void onAdReady() {
                show(ad, request);
            }

            @Override
            public void onAdShow() {
                request.reportShow();
                request.reportExpose();
            }

            @Override
            public void onAdClick() {
                request.reportClick();
            }

            @Override
            public void onAdFailed(int code, String reason) {
                request.reportFailed(String.valueOf(code), reason);
                remove(ad, request);
            }

            @Override
            public void onAdClose() {
                request.cancel();
                remove(ad, request);
            }
        });
        ad.loadAd();
    }

    public void show(BaseAd ad, AdController request) {
        ad.showAd();
    }

    public void remove(BaseAd ad, AdController request) {
        if (ads.get(request.getId()) == ad) {
            ads.remove(request.getId());
        }
        request.recycle();
    }

    public void onPageAction(AdController request) {
        BaseAd ad = ads.get(request.getId());
        if (ad != null) {
            ad.destroyAd();
        }
    }

    public void release() {
        for (int i = ads.size() - 1; i >= 0; i--) {
            ads.valueAt(i).destroyAd();
        }
        ads.clear();
    }
}
