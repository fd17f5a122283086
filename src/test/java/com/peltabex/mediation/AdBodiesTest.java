/*
 * Advances the main looper two seconds after start so that the ad bodies arrive. It then checks,
 * using the AdsTestBase helpers start, pump and avail, that adapter 1 takes campaign 5 and that
 * the view report carries the campaign and asset ids. A ttl_s of 0.2 must leave the Default zone
 * answering no fill.
 */
package com.peltabex.mediation;

import android.os.Looper;

import com.peltabex.mediation.ads.AdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.peltabex.testing.Host;

import static com.peltabex.mediation.ads.model.FuseCheckAdError.CHECKAD_NO_FILL;
import static com.peltabex.mediation.api.ActionType.CONTENT_EXPIRED;
import static com.peltabex.mediation.api.ActionType.NETWORK_AD_VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the ad bodies the server sends after ad_bodies_ms (2 s in the stand-in's session) reach
 * the adapters, and their ttl_s expires the content.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBodiesTest extends AdsTestBase {

    private static void passAdBodiesDelay() {
        // Two seconds matches the ad_bodies_ms delay of the session answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void campaignAndAssetOfTheAdBodyAreReportedWithTheDisplay() throws Exception {
        start(RULES);
        passAdBodiesDelay();
        AdAdapter adapter = core.mAdAdapterCollection.get(1);
        Host.idleUntil("the ad body of adapter 1", () -> Integer.valueOf(5).equals(adapter.getCampaignId()));

        core.showAdForZone("Default", null);
        container();
        playAd();
        pump(NETWORK_AD_VIEW);

        // Matches one flat JSON object, with no nested braces, whose action is "17", searching all
        // recorded requests joined by newlines.
        Matcher view = Pattern.compile("\\{[^{}]*\"action\":\"17\"[^{}]*}")
                .matcher(String.join("\n", server.getRequests()));
        assertTrue(view.find());
        // Boxed ids go out as JSON numbers (Action.Params keeps them as objects).
        assertTrue(view.group(), view.group().matches(".*\"campaign_id\":\"?5\"?[,}].*"));
        assertTrue(view.group(), view.group().matches(".*\"asset_id\":\"?15\"?[,}].*"));
    }

    @Test
    public void expiredContentIsReportedAndNoLongerLoads() throws Exception {
        server.setAnswer("ads.xml", "<xml><ads><ad id=\"1\" ttl_s=\"0.2\"><campaign_id>5</campaign_id></ad></ads></xml>");
        start(RULES);
        passAdBodiesDelay();

        // Once CONTENT_EXPIRED has been reported, a new preload must end with the no-fill
        // availability answer as the last event.
        pump(CONTENT_EXPIRED);
        core.preloadAdForZone("Default");

        assertEquals(avail(false, "Default", CHECKAD_NO_FILL.value), events.get(events.size() - 1));
    }
}
