/*
 * End-to-end Robolectric tests of the event reporting pipeline against a LocalServer. Each test
 * resets the singletons, stores a report config in MmkvStore and initialises SdkManager. It then
 * sends events and checks how many records EventReporter's table holds and how many uploads the
 * server received. Records are written on TaskExecutor's singlePool, so every count is taken only
 * after that pool has run the work queued before it.
 */
package app.device.info.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import app.asset.loader.MmkvStore;
import app.database.EventReporter;
import app.network.PayloadCodec;
import app.report.EventTracker;
import app.report.SessionTimer;
import app.report.SettingsStore;
import app.request.LocalServer;
import app.singleton.SingletonBase;
import app.task.scheduler.TaskExecutor;

import com.game.host.GameActivity;
import com.qq.e.base.IBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

// The event pipeline as the app starts it (app.report.SdkManager.init() -> ReportFacade -> ReportDispatcher),
// uploading to a server on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class ReportDispatcherTest {
    /**
     * Only /events answers "ok" at first. An upload to any other path, such as /down, fails until
     * that path is served.
     */
    private final LocalServer server = new LocalServer().serve("/events", "ok");
    private JSONObject loadedConfig;

    /**
     * Field initialisers run inside this constructor, so a checked exception from setting up the
     * LocalServer would have to be declared here.
     */
    public ReportDispatcherTest() throws Exception {
    }

    /**
     * Implementing IBase is what lets the session timer count time for this activity; a
     * GameActivity is not counted.
     */
    public static class AdActivity extends Activity implements IBase {
    }

    // The singletons outlive the Application between tests: start the pipeline afresh, as a new process would.
    private void start(String path) {
        // All singletons are nulled before init, or init would reuse instances still bound to the
        // previous test's configuration and database.
        ReportDispatcher.instance = null;
        EventReporter.instance = null;
        PayloadCodec.instance = null;
        ConfigManager.instance = null;
        EventTracker.instance = null;
        SingletonBase.instances.remove(app.report.SdkManager.class);
        MmkvStore.putString("report_config", "{\"url\":\"" + server.url(path) + "\",\"allow\":[\"tap\",\"noisy\",\"urgent\"],"
                + "\"list\":{\"noisy\":4},\"block\":[\"urgent\"]}");
        // The listener is added before init so that it receives the config init loads.
        app.report.SdkManager.getInstance().addListener(config -> loadedConfig = config);
        app.report.SdkManager.getInstance().init();
    }

    @After
    public void stop() {
        server.close();
    }

    private static void settle() throws Exception {
        // Waiting on an empty task lets the work queued ahead of it on singlePool finish first.
        TaskExecutor.getInstance().singlePool.submit(() -> { }).get();
    }

    private static int stored() throws Exception {
        settle();
        return EventReporter.getInstance().countRecords();
    }

    private static void tap(int times) {
        for (int i = 0; i < times; i++) {
            app.report.SdkManager.getInstance().event("tap", new HashMap<>(Collections.singletonMap("k", "v" + i)));
        }
    }

    @Test
    public void filtersStoresWithCommonParamsAndUploadsAtThirty() throws Exception {
        start("/events");
        assertEquals(server.url("/events"), loadedConfig.getString("url"));
        ReportDispatcher.getInstance().setGlobalParams(new HashMap<>(Collections.singletonMap("channel", "test")));
        // "other" is not on the allow list and is dropped. One "noisy" event also leaves nothing
        // stored.
        app.report.SdkManager.getInstance().event("other", null);
        app.report.SdkManager.getInstance().event("noisy", null);
        assertEquals(0, stored());
        // "urgent" is never stored but goes straight to the server, raising the hit count to 1.
        app.report.SdkManager.getInstance().event("urgent", null);
        assertEquals(0, stored());
        assertEquals(1, server.hits("/events"));

        // 29 taps are stored without an upload. The 30th triggers an upload that empties the
        // table, and hits become 2.
        tap(29);
        assertEquals(29, stored());
        assertEquals(1, server.hits("/events"));
        // The oldest record keeps its event name, and its data merges the event's own map with the
        // global params set above.
        try (Cursor c = EventReporter.getInstance().db.rawQuery("SELECT name, data FROM events ORDER BY id LIMIT 1", null)) {
            c.moveToFirst();
            assertEquals("tap", c.getString(0));
            JSONObject data = new JSONObject(c.getString(1));
            assertEquals("v0", data.getString("k"));
            assertEquals("test", data.getString("channel"));
            assertTrue(data.has(""));
        }
        tap(1);
        assertEquals(0, stored());
        assertEquals(2, server.hits("/events"));

        // After status 0 is put in PayloadCodec's store and the settings are reloaded, a further
        // tap leaves nothing stored.
        PayloadCodec.getInstance().store.edit().putInt("status", 0).apply();
        ReportDispatcher.getInstance().loadSettings();
        tap(1);
        assertEquals(0, stored());
    }

    @Test
    public void failedUploadKeepsRecordsForTheTimer() throws Exception {
        // Uploads to /down fail, so all 30 records stay. Once the path answers, one minute of
        // looper time lets the timer upload them and empty the table.
        start("/down");
        tap(30);
        assertEquals(30, stored());
        assertTrue(server.hits("/down") > 0);
        server.serve("/down", "ok");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, stored());
    }

    @Test
    public void settingsStoreReadsPrefixedValuesAndForwardsTrackedEvents() throws Exception {
        start("/events");
        MmkvStore.putInt("level", 3);
        // The value put in MmkvStore under "level" comes back through SettingsStore. A missing
        // long reads as -1.
        assertEquals(3, SettingsStore.getInstance().getInt("level"));
        assertEquals(-1, SettingsStore.getInstance().getLong("missing"));
        SettingsStore.getInstance().reportEvent("tap", new HashMap<>());
        assertEquals(1, stored());
        // After reportList with only "other", a "tap" sent through SettingsStore is no longer
        // stored, so the count stays at 1.
        SettingsStore.getInstance().reportList(new ArrayList<>(Collections.singletonList("other")));
        SettingsStore.getInstance().reportEvent("tap", new HashMap<>());
        assertEquals(1, stored());
    }

    @Test
    public void sessionTimeCountsBetweenResumeAndPause() throws Exception {
        start("/events");
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
        // The first listener registered on SdkManager is the SessionTimer whose elapsed seconds
        // are checked below.
        SessionTimer timer = app.report.SdkManager.getInstance().listeners.get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ad.pause();
        // Three seconds of looper time between resume and pause add at least 3000 ms to
        // session_time and 3 to the timer's elapsed count.
        assertTrue(MmkvStore.getLong("session_time", 0) >= 3000);
        assertEquals(3, timer.elapsed);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Resuming a GameActivity starts no session, so sessionStartMs stays 0 and pausing it adds
        // nothing to elapsed.
        assertEquals(0, ReportDispatcher.getInstance().sessionStartMs);
        game.pause();
        assertEquals(3, timer.elapsed);
    }
}
