package com.peltabex.android.marketing.internal.vast;

import android.content.Context;

import com.peltabex.android.logger.PeltabexLogger;

import java.io.File;
import java.util.Date;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * Utility class that purges all expired VAST video cache files.
 */
public class VastVideoPurger {
    /**
     * Subdirectory of the app cache directory that is scanned on each purge.
     */
    private static final String VIDEO_CACHE_DIR = "fuse_vast_cache";

    private static final String LOG_TAG = VastVideoPurger.class.getSimpleName();

    //Default to retaining video files for 3 days
    private static final int VIDEO_FILE_TTL = 259200000;

    private Context mContext;

    private PeltabexLogger mLogger;

    private Scheduler mPurgeTaskScheduler;


    /**
     * @param context - Android context.
     * @param logger - Peltabex logger.
     * @param scheduler - The task runner
     */
    public VastVideoPurger(Context context, PeltabexLogger logger, Scheduler scheduler) {
        mContext = context;
        mLogger = logger;
        mPurgeTaskScheduler = scheduler;
    }

    /**
     * Executes a purge of stale VAST video content.  This call will return immediately,
     * the purge will execute on the purge task scheduler.
     */
    public void purge() {
        mLogger.d(LOG_TAG, "VAST video cache purge requested");
        // Runs off the calling thread. The work is posted to a new worker on every purge() call,
        // which is released once the purge is done.
        final Scheduler.Worker worker = mPurgeTaskScheduler.createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                File videoCacheDir = new File(mContext.getCacheDir(), VIDEO_CACHE_DIR);
                // The cutoff is now minus the TTL. For example, 259200000 ms = 3 × 24 × 3600 ×
                // 1000, so anything last modified over three days ago is deleted.
                long deleteFilesOlderThan = new Date().getTime() - VIDEO_FILE_TTL;

                // A missing cache directory, or one that is a plain file, is treated as empty.
                if (videoCacheDir.exists() && videoCacheDir.isDirectory()) {
                    // Only direct children are checked; there is no recursion into subdirectories.
                    for (File f : videoCacheDir.listFiles()) {
                        delete(f, deleteFilesOlderThan);
                    }
                }
                mLogger.d(LOG_TAG, "VAST video cache purge completed");
                worker.unsubscribe();
            }
        });
    }

    private void delete(File file, long deleteFilesOlderThan) {
        // A file modified exactly at the cutoff is kept. Only strictly older files are removed.
        if (file.lastModified() < deleteFilesOlderThan) {
            // A failed delete is only logged. The file is retried on the next purge.
            if (file.delete()) {
                mLogger.d(LOG_TAG, "Deleted expired video file: " + file.getName());
            } else {
                mLogger.d(LOG_TAG, "Failed to delete expired video file: " + file.getName());
            }
        } else {
        	mLogger.d(LOG_TAG, "Video file not expired: " + file.getName());
        }
    }
}
