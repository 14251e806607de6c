/*
 * Checks app start and the activity lifecycle against state held in static singletons: the service
 * locator, the module loader, AppContext's activity tracking, the report listeners, the ad
 * loader's limits and AdSettings. Tests build GameActivity and ExtrasActivity with Robolectric
 * controllers. They run main looper work with ShadowLooper so that posted start-up and counting
 * steps finish before each check. Because these singletons outlive each test's application, a test
 * that depends on an empty state clears it first.
 */
package com.ex.fccs.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import ad.sdk.core.manager.AppContext;
import app.ads.model.AdSettings;
import app.modules.ModuleLoader;
import app.service.locator.ServiceLocator;
import app.service.locator.SdkManager;
import app.service.locator.ad.AdLoader;
import app.service.locator.ad.ModuleService;

import com.extras.ExtrasActivity;
import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStartsItsServicesAndTheLauncherComesUp() {
        // Robolectric creates the application class the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameCenterApplication);
        // The module service is reachable both as a static field and by class lookup, and both
        // give the same object.
        assertSame(ServiceLocator.moduleService, SdkManager.instance.getService(ModuleService.class));
        assertNotNull(ServiceLocator.analyticsService);
        // A class with no registered service gives null, not an exception.
        assertNull(SdkManager.instance.getService(Runnable.class));
        // Start-up work posted to the main looper runs here; the two flags below are only checked
        // after it.
        ShadowLooper.idleMainLooper();
        assertTrue(ModuleLoader.instance().initialized);
        assertTrue(ServiceLocator.listeners.ready);

        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppContext context = AppContext.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), context.getApplication());
        assertSame(game, context.getCurrentActivity());
        assertSame(game, context.getTopActivity());
        // With one activity up, the current activity, the top activity and the current context are
        // all that activity.
        assertSame(game, context.getCurrentContext());
    }

    @Test
    public void theLifecycleMovesTheContextsTheBridgeAndTheSessionTimers() {
        AppContext.getInstance().activities.clear(); // the contexts outlive the test's application
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, game.get().getLifecycle().getCurrentState());
        game.pause();
        // Pausing a resumed activity leaves it STARTED, not CREATED.
        assertEquals(Lifecycle.State.STARTED, game.get().getLifecycle().getCurrentState());
        // iterator().next() throws NoSuchElementException if no listener is registered; the first
        // listener must have a start time after the pause.
        assertTrue(app.report.SdkManager.getInstance().listeners.values().iterator().next().startTime > 0);

        ActivityController<ExtrasActivity> other = Robolectric.buildActivity(ExtrasActivity.class, new Intent()).setup();
        assertSame(other.get(), AppContext.getInstance().getCurrentActivity());
        assertSame(other.get(), AppContext.getInstance().getTopActivity());
        // Once the other activity is destroyed, the game activity is current again though still
        // paused; it is only top again after resume.
        other.pause().stop().destroy();
        assertSame(game.get(), AppContext.getInstance().getCurrentActivity());
        game.resume();
        assertSame(game.get(), AppContext.getInstance().getTopActivity());
        game.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, game.get().getLifecycle().getCurrentState());
        // With both activities destroyed, no current activity remains.
        assertNull(AppContext.getInstance().getCurrentActivity());
    }

    // The launcher as the launcher starts it, from the launch intent (as StartRunner does).
    private static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void aGamesAdRequestIsCountedUnderTheShippedDaysLimit() {
        // Built from the launch intent so the activity gets what the launcher would give it.
        Robolectric.buildActivity(GameActivity.class, launchIntent()).setup();
        AdLoader ads = ServiceLocator.adLoader;
        assertTrue(ads.isEnabled());
        for (int i = 0; i < 5; i++) {
            assertTrue(ads.isAllowed(true, "inter", "level"));
            ads.logEvent(0, "inter", "level");
            // Runs the posted counting before the next check, so each check sees every earlier
            // request.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, ads.logEvent("inter", false).optInt("inter"));
        // The sixth "inter" request is refused, while "banner" has its own count and is still
        // allowed.
        assertFalse(ads.isAllowed(true, "inter", "level"));
        assertTrue(ads.isAllowed(true, "banner", "level"));
    }

    @Test
    public void theBridgeKeepsTheNewestIntentsValuesAcrossTheNextResume() {
        // The extra is the string "0" and reads back as the int 0.
        Intent launch = launchIntent().putExtra("hide_ad", "0");
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launch).setup();
        assertEquals(0, AdSettings.getInstance().getHideAdFlag());
        // The new intent arrives while the activity is paused; its value only shows after the
        // following resume.
        game.pause().newIntent(new Intent(launch).putExtra("hide_ad", "1")).resume();
        assertEquals(1, AdSettings.getInstance().getHideAdFlag());
    }
}
