/*
 * Deletes cached VAST video files whose last-modified time is more than the response's
 * vastExpiryDays old, then logs counts and sizes. Cleanup happens inside handleResponse, and needs
 * an Activity from the provider to locate the cache directory. A response with an expiry value
 * returns true even when no Activity is available; post-handling does nothing.
 */
package com.peltabex.mediation.api.handlers;

import android.app.Activity;

import com.peltabex.mediation.ActivityProvider;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;
import com.peltabex.mediation.log.FuseLog;

import java.io.File;
import java.util.Date;

/**
 * ResponseHandler that deletes cached VAST videos older than the number of days
 * given in the response.
 */
public class VastExpiryHandler implements ResponseHandler {
    private ActivityProvider activityProvider;
    /**
     * Holds the most recent expiry value; it is overwritten by each response that carries one.
     */
    private Integer maxAgeInDays;

    public VastExpiryHandler(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public boolean handleResponse(Response response) {
        boolean didSomething = false;
        // Without an expiry value nothing is deleted and false is returned.
        if (response.vastExpiryDays != null) {
            didSomething = true;
            maxAgeInDays = response.vastExpiryDays;
            Activity activity = activityProvider.get();
            // With no current Activity there is no cache directory to scan, so cleanup is skipped
            // for this response.
            if (activity != null) {
                File cacheDir = new File(activity.getCacheDir(), "fuse_vast_cache");
                int deletedCount = 0;
                int totalCount = 0;
                long deletedBytes = 0;
                long remainingBytes = 0;
                // The cutoff is now minus days times 86,400,000 ms; the 1000L makes the product
                // long, since 30 days is 2,592,000,000 ms, past the int range. With 0 days the
                // cutoff is the present moment.
                long deleteFilesOlderThan = new Date().getTime() - (1000L * 60 * 60 * 24 * maxAgeInDays);
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    File[] cachedFiles = cacheDir.listFiles();
                    for (File cachedFile : cachedFiles) {
                        totalCount += 1;
                        // The size is read before deletion, because File.length reports 0 once the
                        // file is gone.
                        long fileSize = cachedFile.length();
                        boolean deleted = deleteFileIfOld(cachedFile, deleteFilesOlderThan);
                        if (deleted) {
                            deletedCount += 1;
                            deletedBytes += fileSize;
                        } else {
                            remainingBytes += fileSize;
                        }
                    }
                }
                FuseLog.d("VastExpiryHandler", "Found: " + totalCount +
                        " cached videos, deleted: " + deletedCount);
                // Byte counts are divided by 1000, so "KB" here means thousands of bytes.
                FuseLog.d("VastExpiryHandler", "Deleted: " + (deletedBytes / 1000.0f) + "KB.  " +
                        "Remaining Cache: " + (remainingBytes / 1000.0f) + "KB");
            }
        }
        return didSomething;
    }

    /**
     * Returns true only when the file is strictly older than the cutoff and delete succeeds; a
     * failed delete is logged and the caller counts the file as remaining.
     */
    private boolean deleteFileIfOld(File cachedFile, long deleteFilesOlderThan) {
        long lastModifiedTime = cachedFile.lastModified();
        if (lastModifiedTime < deleteFilesOlderThan) {
            boolean deleted = cachedFile.delete();
            if (!deleted) {
                FuseLog.w("VastExpiryHandler", "Failed to delete file: " + cachedFile.toString());
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPostHandle(Response response) {
        // Do nothing.
    }
}
