/*
 * Attaches the native template ad view for this item when its banner holder attaches, and renders
 * it at most once per position change. It resets the helper's ad index, attaches the view into the
 * holder's view group and, for matching ad types, hooks AdViewLayoutListener to widen it. The
 * rendered position is shared through NativeAdViewHelper with ViewGroupRenderCallback, so
 * whichever of them runs first for a new position renders and the other skips.
 */
package ad.interstitial.video;

import app.asset.loader.LogUtil;
import app.image.AdConfigManager;
import app.overlay.banner.BannerHolder;
import app.overlay.banner.BannerItem.AttachListener;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import java.util.List;

public class ExposeCallback implements AttachListener {

    public final NativeAdListener listener;

    public ExposeCallback(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(BannerHolder holder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        NativeAdViewHelper.setAdIndex(listener.helper, 0);
        boolean attached = NativeAdViewHelper.attachAdView(listener.helper, listener.item, (ViewGroup) holder.getView());
        INativeTempletAdView adView = NativeAdViewHelper.getNativeAdViews(listener.helper).get(listener.item.getPosition());
        View view = adView == null ? null : adView.getAdView();
        // The width listener is added only when a view exists and the item's ad type name contains
        // the decoded marker string.
        if (view != null && listener.item.getAdTypeName().contains(StringDecoder.decrypt(new byte[0],251))){
            // 监听布局变化，按需将广告宽度调整为屏幕宽度
            view.getViewTreeObserver().addOnGlobalLayoutListener(new AdViewLayoutListener(this,view));
        }
        // Rendering needs both a successful attach and a position different from the last one
        // rendered.
        if (attached && NativeAdViewHelper.getRenderedPosition(listener.helper) != listener.item.getPosition()) {
            // The position is recorded before rendering, so a failed or missing render is not
            // retried on a later attach of the same position.
            NativeAdViewHelper.setRenderedPosition(listener.helper, listener.item.getPosition());
            INativeTempletAdView adViewToRender = NativeAdViewHelper.getNativeAdViews(listener.helper).get(listener.item.getPosition());
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[0],9), view.getClass().getName());
            // 竞价成功上报
            if (listener.item.isBidding()) {
                // For bidding items the reported win price is derived from this ad's own eCPM
                // through AdConfigManager.randomSmaller.
                adViewToRender.notifyRankWin(AdConfigManager.randomSmaller(adViewToRender.getECPM()));
            }
            if (adViewToRender != null) {
                adViewToRender.render();
            } else {
                // With no stored view for the position, an error is reported through the item
                // instead of rendering.
                listener.item.onAdError(StringDecoder2.decrypt2(new byte[0],167), StringDecoder2.decrypt2(new byte[0],121), StringDecoder.decrypt(new byte[0],205), StringDecoder.decrypt(new byte[0],72));
            }
        }
    }
}
