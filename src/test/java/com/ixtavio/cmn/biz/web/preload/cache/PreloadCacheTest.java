/*
 * Checks PreloadCache against a LocalServer and a hand-built cache directory. init sets the cache
 * directory's size cap, and preload does its work in the background, so each check polls with
 * LocalServer.waitFor until the files on disk settle. One test traces fetching by digest. The
 * other traces trimming by age and then by size.
 */
package com.ixtavio.cmn.biz.web.preload.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.request.LocalServer;

import com.ixtavio.cmn.an.crypt.DigestTool;
import com.ixtavio.cmn.biz.web.preload.model.WebResource;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cache is one shared instance, so each test calls init before its first preload.
     */
    private final PreloadCache cache = PreloadCache.getInstance();

    @Test
    public void fetchesListedResourcesOnceKeepingOnlyMatchingDigests() throws Exception {
        try (LocalServer server = new LocalServer().serve("/a.js", "alpha").serve("/b.css", "beta")) {
            cache.init(app, 1 << 20);
            File a = new File(PreloadCache.getCacheFilePath(app, server.url("/a.js")));
            // a.js is listed with the digest of the body the server sends, and b.css with the
            // digest of a different body ("other" rather than "beta").
            List<WebResource> list = Arrays.asList(new WebResource(server.url("/a.js"), DigestTool.digestString("alpha")),
                    new WebResource(server.url("/b.css"), DigestTool.digestString("other")));
            cache.preload(list);
            LocalServer.waitFor(() -> DigestTool.digestString("alpha").equals(DigestTool.digestFile(a)));
            // On the second pass a.js is already on disk with a matching digest, so only b.css is
            // requested again: b.css gets 2 hits and a.js stays at 1.
            cache.preload(list);
            LocalServer.waitFor(() -> server.hits("/b.css") == 2);
            assertEquals(1, server.hits("/a.js"));
            // The downloaded b.css does not match its listed digest, so no file is left for it.
            LocalServer.waitFor(() -> !new File(PreloadCache.getCacheFilePath(app, server.url("/b.css"))).exists());
        }
    }

    @Test
    public void trimsFilesOlderThanSevenDaysThenOldestUntilEightyPercentOfCap() throws Exception {
        File dir = new File(PreloadCache.getCachePath(app));
        dir.mkdirs();
        // Emptying the directory leaves only the four files made below, so the size arithmetic
        // that follows is exact.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        long now = System.currentTimeMillis(), hour = 3600_000L;
        File old = file(dir, "old", 10, now - 8 * 24 * hour);
        File oldest = file(dir, "1", 400, now - 3 * hour);
        file(dir, "2", 400, now - 2 * hour);
        file(dir, "3", 350, now - hour);
        // Trace: "old" is eight days old and goes by age; 400 + 400 + 350 = 1150 is still over the
        // 1000 cap, so files go oldest first until at most 800 remain; dropping "1" leaves 750, so
        // "2" and "3" stay.
        cache.init(app, 1000);
        // An empty list fetches nothing but still runs the trim.
        cache.preload(Collections.<WebResource>emptyList());
        LocalServer.waitFor(() -> !oldest.exists());
        assertFalse(old.exists());
        assertArrayEquals(new String[]{"2", "3"}, sortedNames(dir));
    }

    /**
     * setLength gives a file of exactly size bytes. The modified time is set after the file is
     * closed so that no later write resets it.
     */
    private static File file(File dir, String name, int size, long modified) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        f.setLastModified(modified);
        return f;
    }

    private static String[] sortedNames(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }
}
