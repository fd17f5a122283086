package com.peltabex.mediation;

import com.peltabex.mediation.ads.adapters.ALActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.peltabex.mediation.ads.model.FuseCheckAdError.CHECKAD_NO_FILL;
import static com.peltabex.mediation.ads.model.FuseCheckAdError.CHECKAD_WATERFALL_DISABLED;
import static com.peltabex.mediation.ads.model.FuseCheckAdError.CHECKAD_WATERFALL_EMPTY;
import static com.peltabex.mediation.ads.model.FuseCheckAdError.CHECKAD_WATERFALL_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: loading ad zones through the waterfall, and the errors a load answers with.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest extends AdsTestBase {

    @Test
    public void autoloadAndPreloadAnswerAvailable() throws Exception {
        start(null);
        assertTrue(events.contains(avail(true, "Default", 0)));

        core.preloadAdForZone("Rewarded");
        await(avail(true, "Rewarded", 0), 1);
    }

    @Test
    public void disabledEmptyAndMisconfiguredZonesAnswerTheirErrors() throws Exception {
        start(RULES);

        core.preloadAdForZone("Off");
        core.preloadAdForZone("Empty");
        core.preloadAdForZone("NoKey");
        idle();

        assertTrue(events.toString(), events.contains(avail(false, "Off", CHECKAD_WATERFALL_DISABLED.value)));
        assertTrue(events.toString(), events.contains(avail(false, "Empty", CHECKAD_WATERFALL_EMPTY.value)));
        assertTrue(events.toString(), events.contains(avail(false, "NoKey", CHECKAD_NO_FILL.value)));
    }

    @Test
    public void waterfallTimeoutEndsTheLoad() throws Exception {
        // Four providers whose stand-in answers are adapter errors: the fourth starts only when the
        // first failed, so its answer is queued behind the 1 ms waterfall timeout.
        StringBuilder providers = new StringBuilder();
        for (int id = 5; id <= 8; id++) {
            providers.append(provider(id, "1", true));
        }
        start(RULES.replace("global_to=\"10000\"", "global_to=\"1\"")
                .replace("</zone_config>", zone(7, "Slow", "1", "5,6,7,8") + "</zone_config>")
                .replace("</ad_providers>", providers + "</ad_providers>"));

        core.preloadAdForZone("Slow");
        Thread.sleep(500);

        await(avail(false, "Slow", CHECKAD_WATERFALL_TIMEOUT.value), 1);
    }

    @Test
    public void anAdapterLoadedBehindAnEarlierOneStartsNoOtherOnItsOwnTimeout() throws Exception {
        // 1 still holds the autoloaded ad, so its new load answers only at its 5 s timeout. 9 loads
        // at once and waits behind it, with a 50 ms timeout of its own; 11 waits for a free slot.
        start(RULES.replace("</zone_config>", zone(8, "Late", "1", "1,9,10,11") + "</zone_config>")
                .replace("</ad_providers>", provider(9, "0", true).replace("preload_to=\"5000\"", "preload_to=\"50\"")
                        + provider(10, "0", true) + provider(11, "0", true) + "</ad_providers>"));

        core.preloadAdForZone("Late");
        idle();
        assertTrue(core.mAdAdapterCollection.get(9).isAdAvailable(null));
        Thread.sleep(300);
        idle();

        assertFalse(core.mAdAdapterCollection.get(11).isAdAvailable(null));
    }

    @Test
    public void firstAvailableAdapterInWaterfallOrderIsShown() throws Exception {
        start(RULES);

        // "4,3,1": 4 has no sdk key, 3 and 1 both hold an ad.
        core.preloadAdForZone("Order");
        await(avail(true, "Order", 0), 1);
        core.showAdForZone("Order", null);
        container();

        assertEquals(3, started(ALActivity.class).getIntExtra("instance_id", -1));
    }
}
