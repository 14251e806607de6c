/*
 * Exercises four pieces on top of AdTestBase's recorders: the ad-limit service read from the
 * stored config, and the ad service's delayed load callback and result notifier. It also drives
 * BaseAdAdapter through DemoAdapter with stub agents, and EventReporter's count-based reporting.
 * Each test reads what reached the recording analytics service, the logger, or the stubs' call
 * list.
 */
package ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.interstitial.video.AdTestBase;
import ads.manager.AdController;
import ads.manager.AdLoader;
import ads.manager.AdOverlayManager;
import ads.manager.BaseAdAdapter;
import ads.manager.EventReporter;
import ads.manager.Placeholder;
import app.ads.init.AdInitializer;
import app.ads.model.AdManager;
import app.ads.model.AdResultNotifier;
import app.asset.loader.MmkvStore;
import app.core.base.LayoutListener;
import app.core.base.ScopeListener;
import app.core.base.ServiceHost;
import app.sdk.behavior.KeyBehaviorTracker;
import app.service.locator.ServiceLocator;
import app.service.locator.ad.AdService;
import app.service.locator.callback.AdCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The ad-limits service and the ad service (both LogServiceImpl, as the registry gives it), the
// adapter base through the README's example adapter, and the counting of ad events.
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest extends AdTestBase {

    // The README's example of an ad-network adapter.
    public static class DemoAdapter extends BaseAdAdapter {
        @Override
        public String getName() {
            return "demo";
        }

        @Override
        public void checkAD(AdLoader adloader) {
            // Skips any check and loads at once, so the adapter base decides when the load
            // actually reaches the message agent.
            loadAD(adloader);
        }
    }

    @Test
    public void adsAreShownUnderTheDaysLimitOfTheirType() {
        // Limits of 2 for inter and video, with reward marked special; initialize below reads this
        // stored string.
        MmkvStore.putString(ads.control.AdController.CONFIG_KEY, "{\"enabled\":true,\"limits\":{\"inter\":2,\"video\":2},"
                + "\"special\":[\"reward\"],\"ids\":{\"inter\":\"p1\"},\"\":\"app-1\"}");
        ServiceLocator.adLoader.initialize();
        app.service.locator.ad.AdLoader limits = ServiceLocator.adLoader;
        assertTrue(limits.isEnabled());
        assertTrue(limits.isSpecialType("reward") && !limits.isSpecialType("inter"));
        // checkEvent answers the remaining count: 2 for inter, and -1 for a special type or one
        // with no limit.
        assertEquals(2, limits.checkEvent("inter", "level"));
        assertEquals(-1, limits.checkEvent("reward", "level"));
        assertEquals(-1, limits.checkEvent("other", "level"));
        // With false as the first argument the check fails even though the inter quota is still 2.
        assertFalse(limits.isAllowed(false, "inter", "level"));

        // Both overloads count and each reaches the router, which logs one line per call.
        limits.logEvent(0, "inter", "level");
        limits.logEvent(new WeakReference<>(game), 0, "inter", "level");
        idle(0);
        // Set going by the start with the stored config, the routing had them (their hidden actions reach no handler).
        assertTrue(AdInitializer.getInstance().isInitialized());
        assertEquals(2, logged("inter"));
        // Two logged out of a limit of 2 leaves 0.
        assertEquals(0, limits.checkEvent("inter", "level"));
        assertFalse(limits.isAllowed(true, "inter", "level"));
        // A third log past the limit adds no log line, so the count stays at 2.
        limits.logEvent(0, "inter");
        idle(0);
        assertEquals(2, logged("inter"));
        // This overload answers a JSON object of the day's counts, with inter at 2.
        assertEquals(2, limits.logEvent("inter", false).optInt("inter"));
        // reward is special and video has used none of its 2, so both pass.
        assertTrue(limits.isAllowed(true, "reward", "level"));
        assertTrue(limits.isAllowed(true, "video", "level"));

        // A stored day that is not today makes checkEvent count from zero again, giving the full
        // 2.
        MmkvStore.putString(ads.control.AdController.DAY_KEY, "19700101");
        assertEquals(2, limits.checkEvent("inter", "level"));

        MmkvStore.putString(ads.control.AdController.CONFIG_KEY, "{\"enabled\":false}");
        // Re-reads the config, so the disabled flag turns off every type, special ones included.
        limits.initialize();
        assertFalse(limits.isEnabled() || limits.isAllowed(true, "reward", "level"));
    }

    @Test
    public void adServiceSetsTheSdkGoingAndReportsResults() {
        // The same object serves as both the limits and the ad service.
        assertSame(ServiceLocator.adLoader, ServiceLocator.adService);
        assertSame(analytics, ServiceLocator.adRankingHolder);
        AdManager.getInstance().initialize(game, "app-2");
        List<Boolean> loaded = new ArrayList<>();
        ServiceLocator.adService.load(100, new AdCallback() {
            @Override
            public void onLoad(boolean ready) {
                loaded.add(ready);
            }
        });
        // The load callback waits the full 100 ms: nothing at 99, then exactly one true at 100.
        idle(99);
        assertTrue(AdInitializer.getInstance().isInitialized() && loaded.isEmpty());
        idle(1);
        assertEquals(List.of(true), loaded);

        List<Boolean> results = new ArrayList<>();
        AdResultNotifier.getInstance().setListener(results::add);
        // The flag passes straight to the listener; the reason string does not appear in what it
        // gets.
        AdManager.getInstance().reportResult(false, "closed");
        assertEquals(List.of(false), results);

        AdService service = ServiceLocator.adService;
        // With no ad service registered, initialize writes exactly one log line.
        ServiceLocator.adService = null;
        int lines = logs.size();
        AdManager.getInstance().initialize(game, "app-3");
        ServiceLocator.adService = service;
        assertEquals(lines + 1, logs.size());
    }

    @Test
    public void adapterRoutesRetriesOpensClosesAndTimesOut() {
        List<String> calls = new ArrayList<>();
        DemoAdapter adapter = new DemoAdapter();
        // The stub agents record what the adapter calls: session from the init agent, load from
        // the message agent, and close and open from the banner agent.
        adapter.baseInitAgent = new ServiceHost() {
            @Override
            public void handleSession(ads.manager.ConfigStore config, Callback callback) {
                calls.add("session");
            }
        };
        adapter.baseMsgAgent = new LayoutListener() {
            public void onRefresh(AdLoader loader) { calls.add("load " + loader.getRequestId()); }
            public void onLoad(AdLoader loader) { }
            public void onUnload(AdLoader loader) { }
            public void onReset(AdLoader loader) { }
            public void onClose(AdLoader loader) { }
        };
        adapter.baseBannerAgent = new ScopeListener() {
            public void release(AdLoader loader) { }
            public void unbind(AdLoader loader) { calls.add("close " + loader.getRequestId()); }
            public void bind(AdLoader loader, Placeholder placeholder) { calls.add("open"); }
        };
        AdController request = ad("id", "30", "adId", "a30");
        adapter.loadAdSource(new ads.manager.ConfigStore());
        adapter.checkAD(request);
        // Until the init agent reports initDone, the adapter asks for a session but sends no load.
        idle(2000);
        assertEquals(List.of("session"), calls);
        adapter.baseInitAgent.initDone = true;
        // Once initDone is set, the pending load reaches onRefresh within the next 2000 ms.
        idle(2000);
        assertEquals(List.of("session", "load 30"), calls);

        // A delay of 1 schedules a further load for the same request, seen within 5000 ms.
        adapter.setDelayLoadAdTime(1);
        adapter.checkAD(request);
        idle(5000);
        assertEquals(List.of("session", "load 30", "load 30"), calls);

        adapter.setDelayLoadAdTime(0);
        // openAD with an empty Placeholder never calls bind, while closeAD calls unbind for
        // request 30.
        adapter.openAD(request, new Placeholder(null));
        adapter.closeAD(request);
        // A request of type "named" fails and reports FAILED without reaching onRefresh.
        adapter.loadAD(ad("id", "31", "adId", "a31", "type", "named"));
        assertEquals(List.of("session", "load 30", "load 30", "close 30"), calls);
        assertEquals(List.of("FAILED a31"), events);

        // The second call adds no report: a30 fails once and its overlay entry is removed.
        adapter.clearTimeOutAd(request);
        adapter.clearTimeOutAd(request);
        assertEquals(List.of("FAILED a31", "FAILED a30"), events);
        assertNull(AdOverlayManager.instance().getAdById(30));
    }

    @Test
    public void adEventsSendTheirCountReportsOnce() {
        EventReporter reporter = EventReporter.getInstance();
        // Counters and timestamps are cleared because EventReporter is a singleton shared with
        // earlier tests.
        reporter.eventCount = reporter.startCount = 0;
        reporter.timestamps.clear();
        List<String> sent = KeyBehaviorTracker.getInstance().events;
        List<Integer> reportedAt = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // An event counts as reported when the count of "" entries in the tracker grows.
            int before = Collections.frequency(sent, "");
            AdController.reportEvent("fail", AdController.AdEvent.FAILED, "a");
            if (Collections.frequency(sent, "") > before) {
                reportedAt.add(i);
            }
            // Events 1 to 10 arrive at once and trigger a report at the tenth; after that, 200 ms
            // passes between events, and the next report comes at the twentieth.
            if (i >= 10) {
                idle(200);
            }
        }
        // Ten events within 180 ms, then the twentieth event.
        assertEquals(List.of(10, 20), reportedAt);
        // Names the hidden filter words keep out: no burst or error-ring counting.
        AdController.reportEvent("shown", AdController.AdEvent.SHOW, "a");
        assertEquals(0, reporter.burstCount + reporter.sequence);
    }
}
