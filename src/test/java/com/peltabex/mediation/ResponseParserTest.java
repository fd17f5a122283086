/*
 * Checks that the parser from FuseCore.createResponseParser turns the MediationServer's bundled
 * session.xml into a Response with every section filled in, and that bad input is handled at two
 * levels. An unparsable document makes the whole call throw. One bad value inside an otherwise
 * valid document loses only the field it feeds. setUp loads the answer afresh before each test and
 * swaps its $BASE placeholder for a fixed host, so URL-bearing entries compare as plain strings.
 */
package com.peltabex.mediation;

import com.peltabex.mediation.api.ActionType;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.data.AdZone;
import com.peltabex.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The parser with every component, on the stand-in server's session answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    private ResponseParser mParser;
    private String mSessionXml;

    @Before
    public void setUp() throws Exception {
        mParser = FuseCore.createResponseParser();
        mSessionXml = Host.sessionXml().replace("$BASE", "http://base");
    }

    @Test
    public void everyPartOfTheSessionAnswerLandsInTheResponse() throws Exception {
        Response r = mParser.parseResponse(mSessionXml);

        assertEquals("stub-session-1", r.sessionID);
        assertEquals(1700000000L, r.serverTime);
        assertEquals("Welcome to the stand-in mediation server", r.welcomeMessage);
        assertEquals("99.0.0", r.latestVersion.toString());
        assertEquals(Map.of("difficulty", "easy", "coins_per_level", "5"), r.gameConfig);
        assertEquals(1, r.messages.length);
        assertEquals("Hello from the stand-in server", r.messages[0].text);
        assertEquals(Integer.valueOf(7), r.vastExpiryDays);

        assertEquals(2, r.adZones.length);
        // Zones are picked by id rather than by position, so the test does not depend on the order
        // the parser stores them in.
        AdZone first = r.adZones[0].id == 1 ? r.adZones[0] : r.adZones[1];
        AdZone rewarded = r.adZones[0].id == 2 ? r.adZones[0] : r.adZones[1];
        assertEquals("Default", first.name);
        assertTrue(first.enabled);
        assertEquals(1, first.frequency);
        assertArrayEquals(new int[]{1}, first.waterfall.getOrderedProviders());
        assertNull(first.rewardedObject);
        assertEquals("Rewarded", rewarded.name);
        assertArrayEquals(new int[]{2}, rewarded.waterfall.getOrderedProviders());
        assertEquals(7, rewarded.rewardedObject.itemId);
        assertEquals(10, rewarded.rewardedObject.amount);
        assertEquals("Watch a video to earn 10 coins?", rewarded.rewardedObject.preRollMessage);
        assertEquals("You earned 10 coins!", rewarded.rewardedObject.postRollMessage);

        assertEquals(2, r.adAdapterConfigs.length);
        // Each adapter config is checked the same way, with its rewarded state keyed to its id.
        // Its network params merge the sdk key from the provider's ids block with isVideo and
        // isRewarded as strings. For example, id 2 gives "true" for both and id 1 gives "false"
        // for both.
        for (int i = 0; i < 2; i++) {
            boolean second = r.adAdapterConfigs[i].id == 2;
            assertEquals("AppLovin", r.adAdapterConfigs[i].networkName);
            assertEquals(5000, r.adAdapterConfigs[i].preloadAdTimeout);
            assertEquals(second, r.adAdapterConfigs[i].isRewarded);
            assertEquals(Map.of("applovin_sdk_key", "stub-sdk-key", "isVideo", String.valueOf(second),
                    "isRewarded", String.valueOf(second)), r.adAdapterConfigs[i].getNetworkParams());
        }
        assertEquals(Integer.valueOf(10000), r.globalProviderTimeout);
        assertNull(r.disableAutoload);

        assertEquals(Map.of(25, false, 17, true), r.actions);
        assertArrayEquals(new ActionType[]{ActionType.SESSION_START, ActionType.GET_AD}, r.rtaActions);
        assertEquals(Map.of("events", "http://base/events-moved"), r.dnsEntries);
        assertEquals(Float.valueOf(12.5f), r.serverResponseTime);
        // This value comes from the ad_bodies_ms attribute, which the second test corrupts to show
        // how one bad value is contained.
        assertEquals(Integer.valueOf(2000), r.autoFetchAdsDelay);
    }

    @Test
    public void aBadDocumentThrowsAndABadPartLosesOnlyItself() throws Exception {
        // A document that isn't XML fails the whole parse, and the exception keeps the raw input
        // in its data field.
        ResponseParser.ResponseParsingException e = assertThrows(ResponseParser.ResponseParsingException.class,
                () -> mParser.parseResponse("not xml"));
        assertEquals("not xml", e.data);

        // Changing "2000" to "2s" leaves autoFetchAdsDelay null, while the session id and game
        // config still parse. A failing part therefore does not abort the parts around it.
        Response r = mParser.parseResponse(mSessionXml.replace("ad_bodies_ms=\"2000\"", "ad_bodies_ms=\"2s\""));
        assertNull(r.autoFetchAdsDelay);
        assertEquals("stub-session-1", r.sessionID);
        assertFalse(r.gameConfig.isEmpty());
    }
}
