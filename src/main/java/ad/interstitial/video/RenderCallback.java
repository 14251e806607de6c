/*
 * Receives the render result for one template ad view. On success it logs and tells the listener's
 * item that the banner item given at construction is ready. On failure it logs and reports a
 * bidding loss for that view.
 */
package ad.interstitial.video;

import app.asset.loader.LogUtil;
import app.image.AdConfigManager;
import app.overlay.banner.DefaultBannerItem;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import ads.manager.AdController.AdSlotListener;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;

public class RenderCallback implements AdSlotListener {

    public final NativeAdListener listener;
    public final DefaultBannerItem item;
    public final INativeTempletAdView adView;

    public RenderCallback(NativeAdListener listener, DefaultBannerItem item, INativeTempletAdView adView) {
        this.listener = listener;
        this.item = item;
        this.adView = adView;
    }

    @Override
    public void onSuccess() {
        LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[0],82), StringDecoder2.decrypt2(new byte[0],52));
        // The ready item is the constructor's item, which is a separate field from listener.item.
        listener.item.onAdReady(item);
    }

    @Override
    public void onFail() {
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[0],90), StringDecoder.decrypt(new byte[0],131));
        // 竞败上报
        int originPrice = adView.getECPM();
        // The loss is reported with code 1 and a price that randomLarger derives from this view's
        // own eCPM.
        adView.notifyRankLoss(1, StringDecoder2.decrypt2(new byte[0],118), AdConfigManager.randomLarger(originPrice));
    }
}
