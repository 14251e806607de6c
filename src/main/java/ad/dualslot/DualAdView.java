/*
 * Turns one parameter string into a list of SplashCard views that behave as a single banner. show
 * lays the cards out as squares half the screen width, centred vertically, with the first on the
 * left and every later one on the right. A click is passed to every card. Closing any card closes
 * all of them once and then notifies the one outer listener.
 */
package ad.dualslot;

import ads.manager.Ad;
import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import app.ads.banner.view.BannerController;
import app.ads.banner.view.OnCloseListener;
import app.overlay.banner.DefaultBannerItem;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Two native ads side by side, each a SplashCard; closing one closes both.
 */
public class DualAdView implements BannerController {
    public final List<SplashCard> cards = new ArrayList<>();
    public OnCloseListener closeListener;
    /**
     * Set to true before the cards are closed, so a call that comes back here through a card's
     * close listener stops at the check instead of closing twice or notifying the listener again.
     */
    public boolean closed;

    /** @param param a JSON array of the two ads' parameters */
    public DualAdView(Context context, String param) {
        for (AdController controller : AdOverlayManager.instance().parseAdList(param)) {
            SplashCard card = new SplashCard(context, (DefaultBannerItem) AdOverlayManager.instance().getBannerItem(controller));
            card.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    close();
                }
            });
            cards.add(card);
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void show(Ad ad) {
        // On a 1080-pixel-wide screen this gives 540, so each attached card becomes a 540 by 540
        // square.
        int half = ad.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < cards.size(); i++) {
            SplashCard card = cards.get(i);
            card.show(ad);
            // Only a card that show has attached to a parent is resized here.
            if (card.getParent() != null) {
                card.setLayoutParams(new FrameLayout.LayoutParams(half, half,
                        Gravity.CENTER_VERTICAL | (i == 0 ? Gravity.LEFT : Gravity.RIGHT)));
            }
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        for (SplashCard card : cards) {
            card.close();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onClick() {
        for (SplashCard card : cards) {
            card.onClick();
        }
    }
}
