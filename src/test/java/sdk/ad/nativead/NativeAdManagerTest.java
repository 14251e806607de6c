/*
 * Each test resets the NativeAdManager and AdOverlayManager instances, builds a GameActivity and
 * swaps the analytics service for a proxy that records "EVENT adId" strings. Ads are AdController
 * objects built from key and value params, and their network data, a DefaultBannerItem, is stored
 * with putNativeData under the ad's id. After dispatch, the main looper is idled so the view is
 * shown. Later checks cover what a click and a close do to the view, the stored data, the overlay
 * entry and the reports. The original analytics service is restored after each test.
 */
package sdk.ad.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.dualslot.BannerAdView;
import ad.dualslot.DualAdView;
import ad.dualslot.HintOverlayView;
import ad.dualslot.NativeBannerAdView;
import ad.dualslot.NativeBannerView;
import ad.dualslot.NativeCardView;
import ad.dualslot.NativeMsgAdView;
import ad.dualslot.SplashCard;
import ad.sdk.core.manager.AppContext;
import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import app.ads.banner.view.AbstractBannerView;
import app.overlay.banner.DefaultBannerItem;
import app.request.LocalServer;
import app.service.locator.ServiceLocator;
import app.service.locator.api.AnalyticsService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ex.fccs.nearme.gamecenter.R;
import com.game.host.GameActivity;
import com.host.AdDisplayActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Native ads given to NativeAdManager as the ad flow gives them: the view it picks, shown over the game,
// clicked and closed; reports are read from the analytics service they go to.
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * Recorded as the event name, a space and the ad id, for example "SHOW a1".
     */
    private final List<String> events = new ArrayList<>();
    private NativeAdManager manager;
    private Activity game;
    private AnalyticsService analytics;

    @Before
    public void start() {
        // Kept so that stop can restore it.
        analytics = ServiceLocator.analyticsService;
        // Clearing the instances makes getInstance build fresh managers, so no ad or view carries
        // over from an earlier test.
        NativeAdManager.instance = null;
        AdOverlayManager.instance = null;
        manager = NativeAdManager.getInstance();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The proxy answers every method with null and records only "event" calls, reading the
        // event name and ad id from the map passed as the third argument.
        ServiceLocator.analyticsService = (AnalyticsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("event")) {
                        events.add(((Map<?, ?>) args[2]).get("event") + " " + ((Map<?, ?>) args[2]).get("adId"));
                    }
                    return null;
                });
    }

    @After
    public void stop() {
        ServiceLocator.analyticsService = analytics;
    }

    /**
     * keyValues alternates keys and values; the "id" key gives the number the ad is stored under.
     */
    private static AdController ad(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new AdController(params);
    }

    // The ad network's data for the ad, with its image, kept for the ad's id.
    private DefaultBannerItem data(AdController ad, boolean withImage) {
        DefaultBannerItem item = new DefaultBannerItem(game, ad);
        item.setTitle("title " + ad.getAdId());
        if (withImage) {
            // The bitmap gives the image views a drawable, which imageOf looks for.
            item.setMainImage(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        }
        manager.putNativeData(ad.getId(), item);
        return item;
    }

    private static void idle(long millis) {
        // Advances the looper clock and runs tasks due by then, such as a posted show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth first, returning the first ImageView with a drawable, or null.
     */
    private static ImageView imageOf(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                return (ImageView) child;
            }
            ImageView inner = child instanceof ViewGroup ? imageOf((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void cardIsShownClickedAndClosed() {
        // Subtype 3 with an image is shown as a SplashCard.
        AdController ad = ad("id", "1", "adId", "a1", "subtype", "3");
        final boolean[] released = {false};
        ad.releaseListener = () -> released[0] = true;
        data(ad, true);
        assertTrue(manager.dispatchNativeAd(ad, null));
        idle(200);
        SplashCard card = (SplashCard) manager.getBaseNativeViewById(1);
        // The card is added to a parent that belongs to the game activity.
        assertSame(game, ((View) card.getParent()).getContext());
        assertNotNull(imageOf(card.content));
        assertTrue(events.contains("SHOW a1"));

        // An event callback for ad 1 with 1 as its second argument is reported as a CLICK.
        manager.eventCallBack(1, 1, null);
        idle(500);
        assertTrue(events.contains("CLICK a1"));

        // The card's second child closes it, which removes the view, its data and its overlay
        // entry, reports CLOSE and runs the release listener.
        card.getChildAt(1).performClick();
        assertNull(card.getParent());
        assertNull(manager.getBaseNativeViewById(1));
        assertNull(manager.getNativeDataById(1));
        assertTrue(events.contains("CLOSE a1"));
        assertTrue(released[0]);
        assertNull(AdOverlayManager.instance().getAdById(1));
    }

    @Test
    public void adWithoutImageOrKnownTypeTakesItsFailureReport() {
        // No data was stored for ad 2, so dispatch still returns true but reports FAILED and keeps
        // nothing.
        AdController ad = ad("id", "2", "adId", "a2");
        assertTrue(manager.dispatchNativeAd(ad, null));
        idle(200);
        assertTrue(events.contains("FAILED a2"));
        assertNull(manager.getBaseNativeViewById(2));
        assertNull(manager.getNativeDataById(2));

        // With dispatchType "popup" dispatch returns false and drops the stored data.
        AdController unknown = ad("id", "3", "adId", "a3", "dispatchType", "popup");
        data(unknown, true);
        assertFalse(manager.dispatchNativeAd(unknown, null));
        assertNull(manager.getNativeDataById(3));
    }

    @Test
    public void dualAdShowsTwoCardsThatCloseTogether() {
        data(ad("id", "21", "adId", "left"), true);
        data(ad("id", "22", "adId", "right"), true);
        // Ad 20, subtype 27, has no image of its own and lists ads 21 and 22 in a JSON array.
        AdController ad = ad("id", "20", "subtype", "27", "", "[{\"id\":\"21\"},{\"id\":\"22\"}]");
        data(ad, false);
        assertTrue(manager.dispatchNativeAd(ad, null));
        idle(200);
        DualAdView dual = (DualAdView) manager.getBaseNativeViewById(20);
        assertEquals(2, dual.cards.size());
        FrameLayout.LayoutParams left = (FrameLayout.LayoutParams) dual.cards.get(0).getLayoutParams();
        // Each of the two cards takes half the screen width.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels / 2, left.width);
        assertNotNull(dual.cards.get(1).getParent());

        // Closing either card closes both, and CLOSE is reported for both ad ids.
        dual.cards.get(1).getChildAt(1).performClick();
        assertNull(dual.cards.get(0).getParent());
        assertNull(manager.getBaseNativeViewById(20));
        assertTrue(events.contains("CLOSE left") && events.contains("CLOSE right"));
    }

    @Test
    public void hintOverlayIsPlacedByItsSizeOrFails() {
        // A "hint" ad with the "float" layout and a size of 300.
        AdController ad = ad("id", "4", "adId", "a4", "type", "hint", "layout", "float", "", "300");
        data(ad, true);
        manager.dispatchNativeAd(ad, null);
        idle(200);
        HintOverlayView hint = (HintOverlayView) manager.getBaseNativeViewById(4);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hint.getLayoutParams();
        assertNotNull(hint.getParent());
        assertEquals(300, params.width);
        // The height is 270, nine tenths of the width, and the left margin of half the screen less
        // 150 centres it.
        assertEquals(270, params.height);
        assertEquals(game.getResources().getDisplayMetrics().widthPixels / 2 - 150, params.leftMargin);
        hint.onClick();
        hint.closeIcon.performClick();
        assertNull(hint.getParent());

        // The same ad without the layout param fails and keeps no view.
        AdController noLayout = ad("id", "5", "adId", "a5", "type", "hint", "", "300");
        data(noLayout, true);
        manager.dispatchNativeAd(noLayout, null);
        idle(200);
        assertTrue(events.contains("FAILED a5"));
        assertNull(manager.getBaseNativeViewById(5));

        // One entry of 30 gives (30, 30); an empty list or text that is not JSON gives (-1, -1).
        assertEquals(Pair.create(30, 30), hint.pickWeightedPosition("{\"\":[{\"\":30}]}"));
        assertEquals(Pair.create(-1, -1), hint.pickWeightedPosition("{\"\":[]}"));
        assertEquals(Pair.create(-1, -1), hint.pickWeightedPosition("not json"));
    }

    // Views the hidden type names keep the routing from: shown the way NativeAdManager shows a view.
    private <T extends AbstractBannerView> T show(T view, AdController ad) {
        // The view is registered under the ad's id first, so closing through the manager can find
        // it.
        manager.putBaseNativeView(ad.getId(), view);
        view.show(AdOverlayManager.instance().createAdCallback(ad));
        return view;
    }

    @Test
    public void bannerMessageAndNativeBannerShowTheirImageAndClose() throws Exception {
        try (LocalServer server = new LocalServer()) {
            AdController ad = ad("adId", "b1", "", server.url("/track"));
            BannerAdView banner = show(new BannerAdView(game, data(ad, true)), ad);
            assertNotNull(banner.getParent());
            assertNotNull(banner.findViewById(R.id.xr_));
            banner.findViewById(R.id.sok).performClick();
            assertNull(banner.getParent());
            // The tracking requests are sent in the background, so the check polls until three
            // reach /track.
            LocalServer.waitFor(() -> server.hits("/track") == 3);
        }

        AdController msg = ad("id", "31");
        NativeMsgAdView strip = show(new NativeMsgAdView(game, data(msg, true)), msg);
        // The message strip is six times as wide as it is high.
        assertEquals(6 * strip.getLayoutParams().height, strip.getLayoutParams().width);
        assertNotNull(imageOf(strip.adContainer));
        manager.closeNativeAdById(31);
        assertNull(strip.getParent());

        AdController full = ad("id", "32", "subtype", "3");
        NativeBannerAdView nativeBanner = show(new NativeBannerAdView(game, data(full, true)), full);
        assertNotNull(nativeBanner.findViewById(R.id.xr_));
        // This ad has no adId param, and the title shows "title " with nothing after it.
        assertEquals("title ", nativeBanner.title.getText().toString());
        nativeBanner.closeIcon.performClick();
        assertNull(nativeBanner.getParent());

        AdController compact = ad("id", "33", "subtype", "9");
        // Without an image, the item carries the ad's own content view instead.
        DefaultBannerItem item = data(compact, false);
        View content = new View(game);
        item.setContentView(content);
        NativeBannerAdView compactBanner = show(new NativeBannerAdView(game, item), compact);
        assertNotNull(compactBanner.getParent());
        assertNotNull(compactBanner.findViewById(R.id.jmr));
        // The ad's own view fills the banner but for the close button's half.
        idle(0);
        assertEquals(compactBanner.getWidth() - compactBanner.closeIcon.getWidth() / 2, content.getWidth());
        compactBanner.closeIcon.performClick();
        assertNull(compactBanner.getParent());
    }

    // The programmatic views are laid out by the app's config (every key is hidden, so one value serves them all).
    @Test
    public void programmaticBannerAndEmbeddedCardFollowTheConfig() {
        // The shared config map the programmatic views read; the test's entry is removed at the
        // end.
        Map<String, String> config = AppContext.getInstance().getConfigParser().values;
        config.put("", "120");
        AdController ad = ad("id", "60");
        NativeBannerView banner = show(new NativeBannerView(game, data(ad, true)), ad);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The configured 120 sets both the banner's width and its left margin.
        assertEquals(120, params.width);
        assertEquals(120, params.leftMargin);
        assertNotNull(imageOf(banner.imageContainer));
        // The last child of the root layout is the close control.
        banner.rootLayout.getChildAt(banner.rootLayout.getChildCount() - 1).performClick();
        assertNull(banner.getParent());

        config.put("", "{}");
        AdController card = ad("id", "61");
        // An embedded card opens at once and is registered under its id, 61.
        assertTrue(manager.openEmbeddedAd(data(card, true), null));
        NativeCardView embedded = (NativeCardView) manager.getBaseNativeViewById(61);
        assertNotNull(embedded.getParent());
        assertNotNull(embedded.findViewById(R.id.xr_));
        manager.closeEmbeddedAd(card);
        assertNull(embedded.getParent());
        assertNull(manager.getBaseNativeViewById(61));
        config.remove("");
    }

    @Test
    public void bannerItemTakesTheLayoutParamsOfAnyLayout() {
        DefaultBannerItem item = data(ad("id", "70"), false);
        List<FrameLayout.LayoutParams> rendered = new ArrayList<>();
        // The listener receives the params of the layout passed in, converted to FrameLayout
        // params with the same width and height.
        item.setRenderListener((parent, views, params) -> rendered.add(params));
        item.showWithLayout(new LinearLayout(game), new ArrayList<>(), new LinearLayout.LayoutParams(10, 20));
        assertEquals(10, rendered.get(0).width);
        assertEquals(20, rendered.get(0).height);
    }

    @Test
    public void pendingAdIsShownWhenTheGameComesBack() {
        AdController ad = ad("id", "40", "adId", "p");
        data(ad, true);
        // The stored ad is shown as a SplashCard without a dispatch call.
        manager.showPendingAd();
        idle(200);
        assertTrue(manager.getBaseNativeViewById(40) instanceof SplashCard);
        manager.closeNativeAD("");
        assertNull(manager.getBaseNativeViewById(40));
    }

    @Test
    public void displayActivityShowsTheAdOfItsId() {
        AdController ad = ad("id", "50", "adId", "d");
        data(ad, true);
        // The activity finds the ad through its id, passed as the int extra "ad".
        Intent intent = new Intent(game, AdDisplayActivity.class).putExtra("ad", 50);
        AdDisplayActivity activity = Robolectric.buildActivity(AdDisplayActivity.class, intent).setup().get();
        assertNotNull(imageOf(activity.card.content));
        // Closing the card finishes the activity.
        activity.card.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
