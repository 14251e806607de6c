/*
 * Robolectric tests of the loader package's helpers: the launch timer's clock arithmetic, the
 * Base64 codec checked against java.util.Base64, the digest behind the channel config lookup,
 * manifest meta-data reads and the main-process check. Each test calls the static or singleton
 * helpers directly on the test Application. Where a helper reads the package manager or a system
 * service, the test patches it through Robolectric shadows.
 */
package app.asset.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import java.util.Base64;
import java.util.Collections;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchTimerStartsWithTheAppAndKeepsTheStoredFirstLaunch() {
        LaunchTimer timer = LaunchTimer.shared();
        long now = System.currentTimeMillis();
        // The shared timer stamps its start when it is created, so startTimeMillis lies between 0
        // and now, and less than a whole second has passed, giving 0 seconds.
        assertTrue(timer.startTimeMillis > 0 && timer.startTimeMillis <= now);
        assertEquals(0, timer.getSecondsSinceStart());
        MmkvStore.putLong("", 1000L);
        // init() takes the first-launch time from MmkvStore, here 1000 ms, instead of the current
        // time.
        timer.init();
        assertEquals(1000L, timer.firstLaunchTime);
        assertTrue(timer.getMillisSinceFirstLaunch() >= now - 1000L);
        // A first launch 60 s in the future gives 0 rather than a negative span. A start 5500 ms
        // back gives 5, because whole seconds are truncated, not rounded.
        timer.firstLaunchTime = now + 60_000;
        timer.startTimeMillis = now - 5_500;
        assertEquals(0, timer.getMillisSinceFirstLaunch());
        assertEquals(5, timer.getSecondsSinceStart());
    }

    @Test
    public void base64RoundTripsAndMatchesTheStandardEncoding() {
        Random random = new Random(7);
        // Lengths 0 to 39 cover the empty array and every remainder of length mod 3, so each
        // padding case is hit. The fixed seed 7 keeps the bytes repeatable.
        for (int length = 0; length < 40; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = Base64Codec.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64Codec.decode(encoded));
        }
        // The text holds multibyte characters, so encodeBase64 and decodeBase64 must use a charset
        // that keeps them both ways.
        assertEquals("h\u00e9 \u4e2d!", Base64Util.decodeBase64(Base64Util.encodeBase64("h\u00e9 \u4e2d!")));
        // "abc" is not a multiple of four characters and "ab*d" has a character outside the
        // alphabet; Base64Codec returns null for both. Base64Util instead turns "ab=d" into an
        // empty string.
        assertNull(Base64Codec.decode("abc"));
        assertNull(Base64Codec.decode("ab*d"));
        assertEquals("", Base64Util.decodeBase64("ab=d"));
    }

    @Test
    public void channelConfigNeedsADigestThatTheHiddenAlgorithmNameCannotGive() {
        // Md5Util names its algorithms through hidden strings, so it makes no digest, and
        // ConfigManager cannot build the path of the channel's config asset.
        assertEquals("", Md5Util.digestHex("channel"));
        // hashHex gives its input back unchanged when no digest is made.
        assertEquals("channel", Md5Util.hashHex("channel"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> ConfigManager.getInstance(app));
    }

    @Test
    public void appInfoReadsTheMetaDataUnderTheKeyThenThePrefixedKey() {
        // With no meta-data the channel reads as an empty string, not null.
        assertEquals("", AppInfoHelper.getAppChannel(app));
        Bundle metaData = new Bundle();
        // The value sits only under the prefixed key, yet getAppChannel and getAppKey both find it
        // through that second lookup.
        metaData.putString(AppInfoHelper.withPrefix(""), "oppo");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("oppo", AppInfoHelper.getAppChannel(app));
        assertEquals("oppo", AppInfoHelper.getAppKey(app));
        // An integer meta-data value comes back from getAppId as its decimal string, 30 giving
        // "30".
        metaData.putInt("", 30);
        assertEquals("30", AppInfoHelper.getAppId(app));
    }

    @Test
    public void isMainProcessComparesThisProcessNameWithThePackage() {
        // The ActivityManager is asked for under a hidden name: as it stands no service answers.
        assertThrows(NullPointerException.class, () -> DeviceIdHelper.isMainProcess(app));
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", manager);
        assertTrue(DeviceIdHelper.isMainProcess(app));
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", android.os.Process.myPid(), null);
        // The only process at this pid is now package+":push", so the names differ and the check
        // fails.
        shadowOf(manager).setProcesses(Collections.singletonList(other));
        assertFalse(DeviceIdHelper.isMainProcess(app));
    }
}
