package ad.interstitial.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ad.interstitial.video.splash.AppState;
import ads.core.model.entity.AdDestination;
import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import ads.manager.ConfigStore;
import app.ad.utils.AdWindowHelper;
import app.overlay.banner.BannerHolder;
import app.ads.init.AdInitializer;
import sdk.ad.nativead.NativeAdManager;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Ad requests through AppEventRouter and its handlers to the ad SDK stand-in; reports are read from the
// analytics service they go to ("EVENT adId").
// Ad requests through AppEventRouter and its handlers to the ad SDK stand-in.
@RunWith(RobolectricTestRunner.class)
public class AdRoutingTest extends AdTestBase {

    @Test
    public void requestsBeforeInitAreReplayedOnceEach() {
        router.dispatchAction(ad("id", "3", "action", "act3"));
        router.dispatchAction(ad("id", "7", "action", "act7"));
        assertEquals(2, router.pendingRequests.size());
        assertEquals(1, logged("act3"));

        initialize();
        assertEquals(0, router.pendingRequests.size());
        assertEquals(2, logged("act3"));
        assertEquals(2, logged("act7"));

        // The hidden action names match no action given: no handler is reached.
        router.dispatchAction(ad("id", "8", "action", "act8", "adId", "p8"));
        idle(1000);
        assertEquals(0, router.pendingRequests.size());
        assertTrue(events.isEmpty());

        // An ad asked for by AdController goes to the native loader once the SDK is set going (its
        // parameters sit under the hidden keys, so it has no position id and fails).
        AdController.requestAd("p9", AdController.AdType.SPLASH, "slot");
        idle(0);
        assertEquals(List.of("FAILED "), events);
    }

    @Test
    public void withoutAppIdTheSdkStaysUnsetAndRequestsWait() {
        router.initialize(new ConfigStore());
        idle(0);
        assertFalse(AdInitializer.getInstance().isInitialized());
        router.dispatchAction(ad("id", "4", "action", "act4"));
        assertEquals(1, router.pendingRequests.size());
    }

    @Test
    public void eachFormatIsShownReportedAndClosed() {
        initialize();
        AdFormatHandler[] handlers = {router.bannerAdController, router.interstitialManager,
                router.interstitialVideoManager, router.rewardVideoHelper};
        for (int i = 0; i < handlers.length; i++) {
            events.clear();
            AdController request = ad("id", "" + i, "adId", "p" + i);
            handlers[i].onAction(request);
            idle(0);
            assertEquals(List.of("SHOW p" + i), events);
            handlers[i].onPageAction(request);
            assertEquals(List.of("SHOW p" + i, "DISMISS p" + i), events);
            assertNull(handlers[i].ads.get(i));
            assertNull(AdOverlayManager.instance().getAdById(i));

            handlers[i].onAction(ad("id", "1" + i, "adId", ""));
            idle(0);
            assertTrue(events.contains("FAILED "));
        }

        events.clear();
        AdController banner = ad("id", "20", "adId", "b1");
        router.bannerAdController.onCallback(banner, new AdDestination(game, banner));
        idle(0);
        View view = ((ViewGroup) AdOverlayManager.instance().getOverlayLayout(BannerAdController.OVERLAY)).getChildAt(0);
        view.performClick();
        assertEquals(List.of("SHOW b1", "CLICK b1"), events);
        router.bannerAdController.release();
        assertNull(view.getParent());
        assertTrue(events.contains("DISMISS b1"));

        AdController nativeAd = ad("id", "21", "adId", "n1", "title", "Native");
        router.nativeAdLoader.onAction(nativeAd);
        idle(300);
        assertNotNull(NativeAdManager.getInstance().getBaseNativeViewById(21));
        assertTrue(events.contains("SHOW n1"));
        router.nativeAdLoader.onPageAction(nativeAd);
        idle(1000);
        assertNull(NativeAdManager.getInstance().getBaseNativeViewById(21));
    }

    @Test
    public void templateAdRendersExposesBidsAndIsDestroyed() {
        AdController request = ad("id", "5", "adId", "t1", "bidding", "true", "type", "hint", "layout", "float", "", "300");
        router.nativeAdViewHelper.onAction(request);
        idle(0);
        NativeTempletAd.TempletView adView = (NativeTempletAd.TempletView) router.nativeAdViewHelper.nativeAdViews.get(5);
        adView.ecpm = 1000;
        idle(300);
        // Rendered, it is shown by NativeAdManager (a view with a holder), its view goes into the holder's
        // view, rendered again there: the bidding won.
        assertNotNull(NativeAdManager.getInstance().getBaseNativeViewById(5));
        assertNotNull(adView.view.getParent());
        assertTrue(adView.winPrice >= 900 && adView.winPrice < 1000);
        assertEquals(5, router.nativeAdViewHelper.renderedPosition);
        adView.view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(AdWindowHelper.getScreenWidth(), adView.view.getLayoutParams().width);
        adView.view.performClick();
        assertTrue(events.contains("CLICK t1"));

        router.nativeAdViewHelper.onPageAction(request);
        idle(1000);
        assertTrue(adView.destroyed);
        assertNull(router.nativeAdViewHelper.templetAds.get(5));

        // Shown in a view without a holder, it is rendered into it.
        router.nativeAdViewHelper.onAction(ad("id", "7", "adId", "t3"));
        idle(300);
        assertNotNull(NativeAdManager.getInstance().getBaseNativeViewById(7));
        assertEquals(7, router.nativeAdViewHelper.renderedPosition);

        // Destroyed before its render is done: the render fails and the bidding is lost.
        AdController lost = ad("id", "6", "adId", "t2");
        router.nativeAdViewHelper.onAction(lost);
        shadowOf(Looper.getMainLooper()).runOneTask();
        NativeTempletAd.TempletView lostView = (NativeTempletAd.TempletView) router.nativeAdViewHelper.nativeAdViews.get(6);
        lost.release();
        idle(300);
        assertTrue(lostView.lossPrice > 0);
        assertTrue(events.contains("FAILED t2"));
        assertNull(NativeAdManager.getInstance().getBaseNativeViewById(6));

        // Attached for a request whose ad view is not kept: nothing goes into the view.
        FrameLayout holderView = new FrameLayout(game);
        new ExposeCallback(new NativeAdListener(router.nativeAdViewHelper, ad("id", "8", "adId", "t4")))
                .onAttach(new BannerHolder(holderView), new ArrayList<>(), null);
        assertEquals(0, holderView.getChildCount());
    }

    @Test
    public void splashStopsAtItsHiddenLayoutAndItsCallbacksReport() {
        WindowManager.LayoutParams lp = game.getWindow().getAttributes();
        int mode = lp.layoutInDisplayCutoutMode;
        AdController request = ad("id", "9", "adId", "s1");
        try {
            router.splashAdHolder.show(request, new AdDestination(game, request));
            fail();
        } catch (Resources.NotFoundException expected) {
            // The bottom area's layout is found by a hidden name.
        }
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // What the SDK's splash then reports, as AppState takes it.
        AppState state = router.splashAdHolder.appState;
        state.adInfo = request;
        state.splashAd = new SplashAd(game, "s1", state, new SplashAdParams.Builder().build());
        idle(0);
        state.onAdClick();
        router.splashAdHolder.release();
        assertEquals(List.of("SHOW s1", "CLICK s1", "DISMISS s1"), events);
        assertNull(state.splashAd);
        assertEquals(mode, game.getWindow().getAttributes().layoutInDisplayCutoutMode);

        events.clear();
        state.released = false;
        state.splashAd = new SplashAd(game, "", state, new SplashAdParams.Builder().build());
        idle(0);
        assertEquals("FAILED s1", events.get(0));
        assertTrue(state.released);
        assertNull(state.splashAd);
    }
}
