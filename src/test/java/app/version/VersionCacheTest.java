package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import app.asset.loader.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionCacheTest {

    @Test
    public void versionIsReadOnceAndSaved() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(12);
        info.versionName = "1.2";
        VersionCache.versionCode = -1;
        assertTrue(VersionCache.needsUpdate(app));
        assertEquals(12, VersionCache.getVersionCode(app));
        assertEquals("1.2", VersionCache.versionName);
        info.setLongVersionCode(13);
        assertEquals(12, VersionCache.getVersionCode(app));

        VersionCache.saveVersion(app);
        // Code and name are saved under the same hidden file and key: the name, written last, stays,
        // and the saved code then reads as missing, so an update is still reported.
        assertEquals("1.2", PrefsStore.getString("", "", null));
        assertTrue(VersionCache.needsUpdate(app));
    }
}
