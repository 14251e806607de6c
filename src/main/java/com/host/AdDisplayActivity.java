/*
 * Looks the ad controller up by id in AdOverlayManager, wraps its banner item in a SplashCard
 * inside a plain FrameLayout, and finishes on close; an unknown id finishes the activity at once.
 */
package com.host;

import ad.dualslot.SplashCard;
import ads.manager.Ad;
import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import app.ads.banner.view.OnCloseListener;
import app.overlay.banner.DefaultBannerItem;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Shows the native ad whose id it is started with (its one extra) over its own screen, and
 * finishes when the ad closes.
 */
public class AdDisplayActivity extends Activity {
    public SplashCard card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        Bundle extras = getIntent().getExtras();
        int id = -1;
        if (extras != null) {
            // Whatever its key, each extra is read as an int: with several extras the last one
            // iterated wins, and a missing or non-int value leaves -1.
            for (String key : extras.keySet()) {
                id = extras.getInt(key, -1);
            }
        }
        AdController controller = AdOverlayManager.instance().getAdById(id);
        if (controller == null) {
            finish();
            return;
        }
        // The overlay manager's banner item for this controller must be a DefaultBannerItem, or
        // the cast throws ClassCastException.
        card = new SplashCard(this, (DefaultBannerItem) AdOverlayManager.instance().getBannerItem(controller));
        card.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        content.addView(card);
        // The card is in the layout before the ad is loaded into it.
        card.loadAd(new Ad(this, controller));
    }
}
