/*
 * Each test starts from fresh ad singletons. The router, initializer, overlay and native managers
 * are nulled before the router is rebuilt and the game activity is set up. The analytics service
 * and logger printer are then swapped for recorders, and stop restores the original service.
 * Helpers build requests from key-value pairs, advance the main looper, and run the router's
 * initialization.
 */
package ad.interstitial.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.manager.AdController;
import ads.manager.AdOverlayManager;
import ads.manager.ConfigStore;
import app.ads.init.AdInitializer;
import app.log.printer.Logger;
import app.service.locator.ServiceLocator;
import app.service.locator.api.AnalyticsService;
import sdk.ad.nativead.NativeAdManager;

import android.app.Activity;
import android.os.Looper;

import com.game.host.GameActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

// The app started, the game's activity up, the ad singletons made anew; ad reports are read from the
// analytics service they go to ("EVENT adId"), log lines from the logger.
public abstract class AdTestBase {
    public final List<String> events = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();
    public AnalyticsService analytics;
    public AppEventRouter router;
    public Activity game;

    @Before
    public void start() {
        analytics = ServiceLocator.analyticsService;
        // These must be nulled before getInstance below, or the router would be handed back with
        // the previous test's state.
        AppEventRouter.instance = null;
        AdInitializer.instance = null;
        AdOverlayManager.instance = null;
        NativeAdManager.instance = null;
        router = AppEventRouter.getInstance();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ServiceLocator.analyticsService = (AnalyticsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsService.class}, (proxy, method, args) -> {
                    // Only "event" calls whose third argument is a map holding an "event" key are
                    // kept, so a call without an ad id is recorded with "null" after the space.
                    if (method.getName().equals("event") && ((Map<?, ?>) args[2]).containsKey("event")) {
                        events.add(((Map<?, ?>) args[2]).get("event") + " " + ((Map<?, ?>) args[2]).get("adId"));
                    }
                    return null;
                });
        // Keeps only the message text; priority, tag and throwable are dropped.
        Logger.getInstance().printer = (priority, tag, message, throwable) -> logs.add(message);
    }

    @After
    public void stop() {
        ServiceLocator.analyticsService = analytics;
        // The printer is reset so later code writes to no recorder of a finished test.
        Logger.getInstance().printer = null;
    }

    public static AdController ad(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Pairs are read two at a time, so ("id", "3", "action", "act3") gives {id=3,
        // action=act3}; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new AdController(params);
    }

    public static void idle(long millis) {
        // Runs every main-looper task due within the given time; 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void initialize() {
        ConfigStore store = new ConfigStore();
        // load must accept this JSON, or the router would be initialized with an empty store.
        assertTrue(store.load("{\"\":\"app-1\"}"));
        router.initialize(store);
        idle(0);
        assertTrue(AdInitializer.getInstance().isInitialized());
    }

    // The log lines that start with the text.
    public int logged(String text) {
        int count = 0;
        for (String log : logs) {
            // Counts prefix matches, so logged("act3") also counts lines that start with "act30".
            count += log.startsWith(text) ? 1 : 0;
        }
        return count;
    }
}
