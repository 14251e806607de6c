package ad.interstitial.video;

import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import app.overlay.banner.DefaultBannerItem;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import java.util.List;

// A template native ad of one request: loaded, it gets an item whose views render and expose it
// (ViewGroupRenderCallback, ExposeCallback), the request a slot listener that its first render's outcome
// reaches (RenderCallback: shown, or the bidding lost) and a release listener that destroys it
// (DestroyCallback); then it renders.
public class NativeAdListener implements INativeTempletAdListener {
    public final NativeAdViewHelper helper;
    public final AdController item;

    public NativeAdListener(NativeAdViewHelper helper, AdController item) {
        this.helper = helper;
        this.item = item;
    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> ads) {
        INativeTempletAdView adView = ads.get(0);
        helper.nativeAdViews.put(item.getPosition(), adView);
        DefaultBannerItem bannerItem = new DefaultBannerItem(AdOverlayManager.instance().getApplication(), item);
        bannerItem.setContentView(adView.getAdView());
        bannerItem.setRenderListener(new ViewGroupRenderCallback(this));
        bannerItem.setAttachListener(new ExposeCallback(this));
        item.slotListener = new RenderCallback(this, bannerItem, adView);
        item.releaseListener = new DestroyCallback(this);
        adView.render();
    }

    @Override
    public void onAdFailed(int code, String reason) {
        item.reportFailed(String.valueOf(code), reason);
    }

    @Override
    public void onAdClick(INativeTempletAdView ad) {
        item.reportClick();
    }

    @Override
    public void onRenderSuccess(INativeTempletAdView ad) {
        AdController.AdSlotListener listener = item.slotListener;
        item.reset();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onRenderFailed(int code, String reason, INativeTempletAdView ad) {
        AdController.AdSlotListener listener = item.slotListener;
        item.reset();
        if (listener != null) {
            item.reportFailed(String.valueOf(code), reason);
            listener.onFail();
        }
    }
}
