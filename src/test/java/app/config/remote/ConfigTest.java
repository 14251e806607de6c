/*
 * Robolectric tests of configuration reads. They cover BannerConfig answering from the manifest
 * and the shipped XML, XmlMapParser on bad input, and full-screen and cutout handling on a
 * GameActivity. They also cover RemoteConfig's JSON fallbacks, DeviceIdManager's persisted id and
 * SystemUtil's flag reads. Several tests give AppContext's configParser their own XML, and the
 * @After hook clears it again.
 */
package app.config.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.MmkvStore;
import app.device.id.DeviceIdManager;
import app.display.cutout.DisplayCutoutHelper;
import app.util.SystemUtil;

import com.game.host.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    // The contexts outlive the test's application: the next test reads the shipped config again.
    @After
    public void restoreTheShippedConfig() {
        // AppContext is reached through getInstance, so a parser set here would otherwise answer
        // every later test in the run.
        AppContext.getInstance().configParser = null;
    }

    @Test
    public void bannerConfigAnswersFromTheManifestAndTheShippedConfig() {
        BannerConfig config = BannerConfig.getInstance();
        assertEquals(GameActivity.class.getName(), config.getMainActivityName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, config.getDisplayMode());
        assertArrayEquals(new String[]{"game-centre"}, config.getHosts());
        assertEquals(1, config.getAgeTipCode());
        assertEquals("", config.getUserNotice());
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Code 1 maps to the shown tip, while a code with no tip, such as 9, gives an empty
        // string.
        assertEquals("This game suits players aged 8 and over.", config.getAgeTip(activity, 1));
        assertEquals("", config.getAgeTip(activity, 9));
    }

    @Test
    public void withoutAConfigTheValuesFallBack() {
        // An age_tip that is not a number reads as code 0, and a config without hosts gives an
        // empty array rather than null.
        AppContext.getInstance().configParser = XmlMapParser.fromXml("<config><age_tip>x</age_tip></config>");
        assertEquals(0, BannerConfig.getInstance().getAgeTipCode());
        assertEquals(0, BannerConfig.getInstance().getHosts().length);
        // Unclosed or empty XML makes fromXml return null instead of throwing.
        assertNull(XmlMapParser.fromXml("<config>"));
        assertNull(XmlMapParser.fromXml(""));
    }

    @Test
    public void fullscreenHidesTheSystemUiAndLeavesTheCutoutModeWithoutACutout() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        BannerConfig.getInstance().applyFullscreen(activity);
        // Idling the main looper runs any work applyFullscreen posted before the window flags are
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // Robolectric's display has no cutout, so the short-edges cutout mode stays unset and the
        // safe frame still has a non-negative width.
        assertFalse(DisplayCutoutHelper.hasDisplayCutout(activity));
        assertNotEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(DisplayCutoutHelper.getSafeDisplayFrame(activity).width() >= 0);

        // create() alone leaves the window unattached. The helper then reports no cutout and an
        // empty Rect of insets rather than failing.
        Activity unattached = Robolectric.buildActivity(GameActivity.class).create().get();
        assertFalse(DisplayCutoutHelper.hasDisplayCutout(unattached));
        assertEquals(new Rect(), DisplayCutoutHelper.INSTANCE.getCutoutInsets(unattached));
    }

    @Test
    public void remoteConfigTakesItsFallbacks() {
        // With nothing loaded, load returns null, and so does fromJson for text that is not JSON
        // and for an empty object.
        assertNull(RemoteConfig.load(RuntimeEnvironment.getApplication()));
        assertNull(RemoteConfig.fromJson("not json"));
        assertNull(RemoteConfig.fromJson("{}"));
        // loadMaxAge and loadSampleRate both answer 30 from this raw config. After rawConfig
        // becomes text that is not JSON, loadMaxAge still returns 30.
        RemoteConfig.rawConfig = "{\"\": 30}";
        assertEquals(30, RemoteConfig.loadMaxAge());
        assertEquals(30, RemoteConfig.loadSampleRate());
        RemoteConfig.rawConfig = "broken";
        assertEquals(30, RemoteConfig.loadMaxAge());
    }

    @Test
    public void deviceIdIsStableAcrossCallsAndRestarts() {
        DeviceIdManager manager = DeviceIdManager.getInstance();
        // Repeated requestId calls keep one id. The id is persisted in MmkvStore, so nulling the
        // singleton and building a fresh one reads the same id back.
        manager.requestId("");
        manager.requestId("");
        String id = manager.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, MmkvStore.getString("", ""));
        DeviceIdManager.instance = null;
        assertEquals(id, DeviceIdManager.getInstance().getDeviceId());
        assertFalse(DeviceIdManager.getInstance().getHashedId().isEmpty());
    }

    @Test
    public void systemUtilReadsFlagsWithDefaults() {
        // The flags' keys and the files-dir XML's name are hidden: the shipped config has no value
        // under "", so the flags take their defaults.
        assertEquals(-1, SystemUtil.readIntConfig(""));
        // With no values present, both feature checks default to true and readXmlValue gives null.
        assertTrue(SystemUtil.isFeatureOn());
        assertTrue(SystemUtil.isAltFeatureOn());
        assertNull(SystemUtil.readXmlValue("a"));
        AppContext.getInstance().configParser = XmlMapParser.fromXml("<config><a>0</a><b>x</b></config>");
        // "0" reads as 0 and counts as disabled, while the non-numeric "x" reads as -1.
        assertEquals(0, SystemUtil.readIntConfig("a"));
        assertFalse(SystemUtil.isEnabled("a"));
        assertEquals(-1, SystemUtil.readIntConfig("b"));
    }
}
