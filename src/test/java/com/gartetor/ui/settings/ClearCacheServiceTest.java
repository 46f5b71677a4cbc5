/*
 * Checks the size measuring and clearing of ClearCacheService through its binder. setUp points the
 * app data folder at a fresh temp folder, binds, and installs a callback that records each event
 * as a string. Each test starts a job, pumps the main looper until the last event is a size
 * report, then compares the whole event list. A size report comes last both after a clear and
 * after a failed one.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.feed.cache.CacheFileUtils;
import lib.common.config.LibConfig;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheServiceTest {
    final List<String> events = new ArrayList<String>();
    ClearCacheService service;
    ClearCacheService.CacheBinder binder;
    File dataDir;

    @Before
    public void setUp() throws Exception {
        dataDir = LibConfig.appDataDir;
        // nanoTime gives each test a new folder, so files left by one test never count in another
        // test's size; tearDown restores the old folder.
        LibConfig.appDataDir = new File(System.getProperty("java.io.tmpdir"), "p-data-" + System.nanoTime());
        service = Robolectric.setupService(ClearCacheService.class);
        binder = (ClearCacheService.CacheBinder) service.onBind(new Intent());
        binder.setCallback(new ClearCacheService.CacheCallback() {
            public void onClearStarted() { events.add("started"); }
            public void onClearProgress(int progress) { events.add("progress " + progress); }
            public void onCacheSizeCalculated(long size) { events.add("size " + size); }
            public void onClearCompleted() { events.add("completed"); }
            public void onClearFailed() { events.add("failed"); }
        });
    }

    @After
    public void tearDown() {
        LibConfig.appDataDir = dataDir;
    }

    /**
     * Writes a file of the given number of zero bytes, making its folders first.
     */
    static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    /** Pumps the main looper until the last event starts with the given word. */
    void await(String last) throws Exception {
        // Polls up to 500 rounds of 10 ms, about 5 s, then fails and lists the events seen so far.
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (!events.isEmpty() && events.get(events.size() - 1).startsWith(last)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + last + " in " + events);
    }

    @Test
    public void measuresThenClearsCoverCacheAndExternalFolders() throws Exception {
        write(new File(CacheFileUtils.getCoverPath("b1")), 1000);
        write(new File(service.getCacheDir(), "pages/p1"), 24);
        write(new File(service.getExternalCacheDir(), "x"), 1024);
        binder.calculateCacheSize();
        await("size");
        // 1000 + 24 + 1024 bytes across the cover, internal cache and external cache folders sum
        // to 2048.
        assertEquals("[size 2048]", events.toString());

        events.clear();
        binder.clearCache();
        await("size");
        // Three folders give progress 33, 66 and 100. A fresh size of 0 follows completion, and
        // the cache folder itself is kept.
        assertEquals("[started, progress 33, progress 66, progress 100, completed, size 0]", events.toString());
        assertFalse(new File(CacheFileUtils.getCoverPath("b1")).exists());
        assertTrue(service.getCacheDir().isDirectory());
    }

    @Test
    public void aFolderThatCannotBeListedFailsTheClearing() throws Exception {
        File cacheDir = service.getCacheDir();
        for (File f : cacheDir.listFiles()) {
            f.delete();
        }
        cacheDir.delete();
        // The cache folder is replaced by a plain 10-byte file, so it cannot be listed as a
        // folder. The job reports failure, never completion, and still ends with a size report.
        write(cacheDir, 10);
        binder.clearCache();
        await("size");
        assertTrue(events.toString(), events.contains("failed"));
        assertFalse(events.contains("completed"));
    }
}
