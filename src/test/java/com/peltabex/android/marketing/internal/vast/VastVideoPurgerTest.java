/*
 * Checks that purging the cache folder deletes files modified more than three days ago and keeps
 * newer ones. It runs first on an absent folder and then on two files dated four days and two days
 * back. The purger gets RxJava's Schedulers.immediate(), which runs work on the calling thread,
 * and the assertions follow purge() at once.
 */
package com.peltabex.android.marketing.internal.vast;

import android.content.Context;

import com.peltabex.android.logger.PeltabexLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VastVideoPurgerTest {

    @Test
    public void purgeDeletesOnlyCacheFilesOlderThanThreeDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VastVideoPurger purger = new VastVideoPurger(context, new PeltabexLogger(), Schedulers.immediate());
        purger.purge(); // no cache directory yet: nothing to do, no failure

        File dir = new File(context.getCacheDir(), "fuse_vast_cache");
        assertTrue(dir.mkdirs());
        File old = new File(dir, "old.mp4");
        File fresh = new File(dir, "fresh.mp4");
        assertTrue(old.createNewFile() && fresh.createNewFile());
        long now = System.currentTimeMillis();
        // Four days is past the three-day limit and two days is within it, which gives one file of
        // each kind.
        assertTrue(old.setLastModified(now - TimeUnit.DAYS.toMillis(4)));
        assertTrue(fresh.setLastModified(now - TimeUnit.DAYS.toMillis(2)));

        purger.purge();

        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
