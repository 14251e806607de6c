/*
 * Renders the stored template ad view for the listener's item when a render into a view group is
 * requested. It acts only when the item's position differs from the helper's last rendered
 * position, which is shared with ExposeCallback.
 */
package ad.interstitial.video;

import app.overlay.banner.BannerItem.RenderListener;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import java.util.List;

public class ViewGroupRenderCallback implements RenderListener {

    public final NativeAdListener listener;

    public ViewGroupRenderCallback(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRender(ViewGroup view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (NativeAdViewHelper.getRenderedPosition(listener.helper) != listener.item.getPosition()) {
            // The position is recorded even when no view exists, so a missing view produces one
            // error per position change rather than one per call.
            NativeAdViewHelper.setRenderedPosition(listener.helper, listener.item.getPosition());
            INativeTempletAdView adView = NativeAdViewHelper.getNativeAdViews(listener.helper).get(listener.item.getPosition());
            if (adView != null) {
                adView.render();
            } else {
                // With no stored view for the position, an error is reported through the item
                // instead of rendering.
                listener.item.onAdError(StringDecoder.decrypt(new byte[0],203), StringDecoder.decrypt(new byte[0],247), StringDecoder.decrypt(new byte[0],36), StringDecoder2.decrypt2(new byte[0],116));
            }
        }
    }
}
