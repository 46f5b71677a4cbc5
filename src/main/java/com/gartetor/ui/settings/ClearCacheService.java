/*
 * Clients bind, receive CacheBinder, set a callback and then request a size or a clear. Because
 * there is one worker, the jobs run in the order they are asked for. Every result goes through
 * post, which drops it if no callback is set when it runs. clearCache empties folder by folder
 * with percentage reports, then measures again. onDestroy stops the worker from taking new jobs.
 */
package com.gartetor.ui.settings;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.feed.cache.CacheFileUtils;

/**
 * Bound service that measures and clears the app's cache folders: the cover cache, the internal
 * cache and the external cache. The work runs on one background thread; every callback arrives on
 * the main thread.
 */
public class ClearCacheService extends Service {

    public interface CacheCallback {
        void onClearStarted();

        void onClearProgress(int progress);

        void onCacheSizeCalculated(long size);

        void onClearCompleted();

        void onClearFailed();
    }

    /**
     * Every callback call goes through this handler, so calls arrive in the order they were
     * posted.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread means a size job and a clear job never overlap on the same folders.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final CacheBinder binder = new CacheBinder();
    /**
     * Read on the main thread when each posted call runs, so setting it to null stops all later
     * results from being delivered.
     */
    public CacheCallback callback;

    public class CacheBinder extends Binder {

        public void setCallback(CacheCallback cacheCallback) {
            // Only stores the reference; calls already posted use whichever callback is set when
            // they run.
            callback = cacheCallback;
        }

        public void calculateCacheSize() {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    postSize();
                }
            });
        }

        /** Reports started, progress per folder, completed or failed, then the new size. */
        public void clearCache() {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onClearStarted();
                        }
                    });
                    // The folder list is rebuilt on each run because the external folder may come
                    // and go.
                    List<File> dirs = cacheDirs();
                    boolean cleared = true;
                    for (int i = 0; i < dirs.size(); i++) {
                        // &= keeps clearing the remaining folders after one fails and only records
                        // the failure.
                        cleared &= clear(dirs.get(i));
                        // Whole-number percentage after each folder. There is always at least the
                        // internal cache, so the size is never zero. With three folders the steps
                        // are 33, 66 and 100.
                        final int progress = (i + 1) * 100 / dirs.size();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onClearProgress(progress);
                            }
                        });
                    }
                    // Copied into a final local so the posted Runnable can capture it.
                    final boolean ok = cleared;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.onClearCompleted();
                            } else {
                                callback.onClearFailed();
                            }
                        }
                    });
                    // Measuring after the outcome reports what is left, including anything that
                    // could not be deleted.
                    postSize();
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued jobs finish but refuses new ones; a binder call made after this is
        // rejected by the executor.
        worker.shutdown();
        super.onDestroy();
    }

    public List<File> cacheDirs() {
        List<File> dirs = new ArrayList<File>();
        // The key only locates the cover folder: the parent of the returned path is what gets
        // added. An empty path means there is no cover folder, and it is skipped.
        String coverPath = CacheFileUtils.getCoverPath("cache");
        if (coverPath.length() > 0) {
            dirs.add(new File(coverPath).getParentFile());
        }
        dirs.add(getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and the folder is
        // then left out.
        if (getExternalCacheDir() != null) {
            dirs.add(getExternalCacheDir());
        }
        return dirs;
    }

    public void postSize() {
        // Walks the folders on the caller's thread; both callers run it on the worker.
        long total = 0;
        for (File dir : cacheDirs()) {
            total += size(dir);
        }
        final long size = total;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCacheSizeCalculated(size);
            }
        });
    }

    /** Runs on the main thread when a callback is set; without one the result is dropped. */
    public void post(final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    call.run();
                }
            }
        });
    }

    public static long size(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing or unreadable path. A file counts its
        // length, anything else counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * Deletes what the folder holds and keeps the folder. False when something could not be
     * deleted, or when an existing folder can't be listed.
     */
    public static boolean clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return !dir.exists();
        }
        boolean ok = true;
        for (File child : children) {
            if (child.isDirectory()) {
                // A subfolder is emptied first because File.delete fails on a folder that still
                // has contents.
                ok &= clear(child);
            }
            // A child that no longer exists after a failed delete still counts as success.
            ok &= child.delete() || !child.exists();
        }
        return ok;
    }
}
