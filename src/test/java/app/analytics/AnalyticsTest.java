/*
 * Checks how AnalyticsManager fans work out to its plugins. setUp registers UmengEventAdapter and
 * Recorder through the private registerPlugin by reflection and clears every recorder. The tests
 * then follow events, activity lifecycle and payments into each plugin, and check
 * UmengEventAdapter's init and duration buckets. They also cover Reporter's events, level tracking
 * and async requests against a LocalServer.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.sdk.core.manager.Reporter;
import app.analytics.util.AnalyticsHelper;
import app.report.PlatformAdapter;
import app.request.LocalServer;
import app.sdk.behavior.KeyBehaviorTracker;
import app.service.locator.ServiceLocator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.deviceinfo.DeviceInfo;
import com.game.host.GameActivity;
import com.milevio.StatsReporter;
import com.obneria.UmengEventAdapter;
import com.solteFen.Ooo.analytics.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Robolectric supplies the Application and activities the plugins are handed.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;

    // A plugin as a host would name one in the asset XML: it records what reaches it.
    public static class Recorder extends PlatformAdapter {
        /**
         * Static because the manager builds its own Recorder from the class name, which the test
         * cannot reach.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Answers true, as List.add always does, so init succeeds.
         */
        public boolean init(Context c) { return calls.add("init"); }
        public void event(Context c, String e) { calls.add("event " + e); }
        public void event(Context c, String e, String label) { calls.add("event " + e + " " + label); }
        /**
         * Copying into a TreeMap sorts the keys, so the text is stable, for example {level=3,
         * name=x}.
         */
        public void event(Context c, String e, HashMap<String, String> p) { calls.add("event " + e + " " + new TreeMap<>(p)); }
        public void pay(double a, double b, int c) { calls.add("pay"); }
        public void pay(double a, String b, int c, double d, int e) { calls.add("pay"); }
        public void onCreate(Activity a) { calls.add("onCreate"); }
        public void onPause(Activity a) { calls.add("onPause"); }
        public void onResume(Activity a) { calls.add("onResume"); }
        public void onDestroy(Activity a) { calls.add("onDestroy"); }
        public void onActivityResult(Activity a, int r, int c, Intent d) { }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The asset XML names its plugins under hidden tags, so none loads at the start: load them by
        // class name as the loader does; a class that is no plugin is passed over.
        Field field = AnalyticsManager.class.getDeclaredField("plugins");
        field.setAccessible(true);
        // The manager is a singleton, so plugins are registered only while its list is still
        // empty, once per run.
        if (((List<?>) field.get(AnalyticsManager.getInstance())).isEmpty()) {
            Method register = AnalyticsManager.class.getDeclaredMethod("registerPlugin", String.class, Context.class);
            register.setAccessible(true);
            for (String name : new String[]{UmengEventAdapter.class.getName(), Recorder.class.getName(), "java.lang.String"}) {
                register.invoke(AnalyticsManager.getInstance(), name, app);
            }
            // Three names were tried and two loaded: java.lang.String is no plugin.
            assertEquals(2, ((List<?>) field.get(AnalyticsManager.getInstance())).size());
        }
        Recorder.calls.clear();
        MobclickAgent.eventNames.clear();
        MobclickAgent.eventParams.clear();
        UMGameAgent.pays.clear();
    }

    @Test
    public void eventsAndLifecycleReachEveryPlugin() {
        // A fresh manager with no plugins reaches no recorder, yet the event name still lands in
        // KeyBehaviorTracker.
        AnalyticsManager none = new AnalyticsManager();
        none.applicationAttachBaseContext(app, app);
        none.event(app, "alone", new HashMap<String, String>());
        assertTrue(Recorder.calls.isEmpty() && MobclickAgent.eventNames.isEmpty());
        List<String> behaviors = KeyBehaviorTracker.getInstance().events;
        assertEquals("alone", behaviors.get(behaviors.size() - 1));

        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        params.put("name", "x");
        // One call reaches both plugins: Recorder sees the strings as given, while Umeng receives
        // the level "3" as the integer 3.
        ServiceLocator.analyticsService.event(app, "lvl", params);
        StatsReporter.reportEventWithParams("gold", Collections.<String, Object>singletonMap("amount", 5));
        assertEquals(Arrays.asList("event lvl {level=3, name=x}", "event gold {amount=5}"), Recorder.calls);
        assertEquals(Arrays.asList("lvl", "gold"), MobclickAgent.eventNames);
        Map<String, Object> sent = MobclickAgent.eventParams.get(0);
        assertEquals(3, sent.get("level"));
        assertEquals("x", sent.get("name"));
        assertTrue(sent.containsKey(""));
        assertEquals(5, MobclickAgent.eventParams.get(1).get("amount"));

        Recorder.calls.clear();
        // Only onCreate, onResume and onPause reach the plugin during this run.
        Robolectric.buildActivity(GameActivity.class).setup().pause().destroy();
        assertEquals(Arrays.asList("onCreate", "onResume", "onPause"), Recorder.calls);

        AnalyticsManager.getInstance().pay(6.0, 60.0, 1);
        AnalyticsManager.getInstance().pay(6.0, "gem", 2, 3.0, 1);
        // Both pay overloads reach UMGameAgent with their arguments in order.
        assertEquals(Arrays.asList(Arrays.<Object>asList(6.0, 60.0, 1), Arrays.<Object>asList(6.0, "gem", 2, 3.0, 1)), UMGameAgent.pays);
    }

    @Test
    public void umengInitAndDurationBuckets() {
        // Init hands the application to UMGameAgent and sets UMConfigure's fields read below,
        // including the device id from DeviceInfo.
        new UmengEventAdapter().init(app);
        assertSame(app, UMGameAgent.context);
        assertEquals("", UMConfigure.appKey);
        assertEquals("", UMConfigure.channel);
        assertEquals(DeviceInfo.getDeviceId(), UMConfigure.deviceId);
        assertEquals(UMConfigure.DEVICE_TYPE_PHONE, UMConfigure.deviceType);
        assertTrue(UMConfigure.logEnabled && UMConfigure.processEvent);
        assertEquals(MobclickAgent.PageMode.LEGACY_MANUAL, MobclickAgent.pageMode);

        // All bucket keys are hidden (""): the value left under "" tells the bucket.
        AnalyticsHelper.trackTimedEvent("stay", 25);
        AnalyticsHelper.trackTimedEvent("stay", 40);
        AnalyticsHelper.trackTimedEvent("stay", 41);
        assertEquals(Arrays.asList("stay", "stay", "stay"), MobclickAgent.eventNames);
        assertEquals("25", MobclickAgent.eventParams.get(0).get(""));
        assertEquals("40", MobclickAgent.eventParams.get(1).get(""));
        assertEquals("", MobclickAgent.eventParams.get(2).get(""));
    }

    @Test
    public void reporterEventsLevelsAndRequests() throws Exception {
        // One event named open, carrying open=open as its only param.
        Reporter.reportEvent("open");
        assertEquals(Collections.singletonList("event open {open=open}"), Recorder.calls);

        // Resetting the statics makes the first reportLevel set the start time; the repeat of 2,
        // the lower 1 and the higher 3 leave it unchanged, and the current level ends at 3.
        Reporter.startTime = 0;
        Reporter.currentLevel = -1;
        Reporter.reportLevel(2);
        long start = Reporter.getStartTime();
        assertTrue(start > 0);
        Reporter.reportLevel(2);
        Reporter.reportLevel(1);
        Reporter.reportLevel(3);
        assertEquals(3, Reporter.currentLevel);
        assertEquals(start, Reporter.getStartTime());
        // The milestone names are hidden (empty), so no level sends an event.
        assertEquals(1, Recorder.calls.size());

        final String[] answers = new String[2];
        // try-with-resources closes the server once both answers are in.
        try (LocalServer server = new LocalServer().serve("/r", "done")) {
            Reporter.requestAsync(server.url("/r"), s -> answers[0] = s);
            Reporter.requestAsync(server.url("/missing"), s -> answers[1] = s);
            LocalServer.waitFor(() -> answers[0] != null && answers[1] != null);
        }
        assertEquals("done", answers[0]);
        // A failed request still calls back, with an empty string.
        assertEquals("", answers[1]);
    }
}
