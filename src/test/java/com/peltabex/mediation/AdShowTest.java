/*
 * Each test starts a session through AdsTestBase, loads a zone, and calls showAdForZone. It then
 * plays the system's part with container(), press() and playAd(). Finally it checks the dialogs'
 * texts, the show events that shown() returns, and the report actions the server records.
 */
package com.peltabex.mediation;

import android.app.AlertDialog;

import com.peltabex.mediation.ads.ContainerActivity;
import com.peltabex.mediation.ads.adapters.ALActivity;
import com.peltabex.mediation.api.ActionType;
import com.peltabex.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.peltabex.mediation.api.ActionType.NETWORK_AD_CLOSE;
import static com.peltabex.mediation.api.ActionType.NETWORK_AD_COMPLETE;
import static com.peltabex.mediation.api.ActionType.NETWORK_AD_VIEW;
import static com.peltabex.mediation.api.ActionType.REWARDED_OFFER_ACCEPTED;
import static com.peltabex.mediation.api.ActionType.REWARDED_OFFER_DECLINED;
import static com.peltabex.mediation.api.ActionType.REWARDED_VIDEO_COMPLETED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: showing an ad of a zone, from the container through pre-roll, the network's display and
 * post-roll to the outcome's events and reports, and what keeps a show from displaying.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest extends AdsTestBase {

    private void loadRewarded() {
        // Blocks until the Rewarded zone has answered available, which is the state every rewarded
        // show here begins from.
        core.preloadAdForZone("Rewarded");
        await(avail(true, "Rewarded", 0), 1);
    }

    @Test
    public void rewardedShowRunsPrerollAdAndPostrollThenReports() throws Exception {
        start(null);
        loadRewarded();
        HashMap<String, String> options = new HashMap<>();
        // Overrides the label of the pre-roll's yes button; the test later reads it back as Play.
        options.put("FuseRewardedOptionKey_PreRollYesButtonText", "Play");

        core.showAdForZone("Rewarded", options);
        container();
        AlertDialog preroll = press(BUTTON_POSITIVE);
        playAd();
        AlertDialog postroll = press(BUTTON_NEUTRAL);

        assertEquals("Watch a video to earn 10 coins?", shadowOf(preroll).getMessage().toString());
        assertEquals("Play", preroll.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("You earned 10 coins!", shadowOf(postroll).getMessage().toString());
        // Show events must arrive in exactly this order: display, reward completion, then close.
        assertEquals(List.of("adDidShow[]", "rewardedAdCompleteWithObject[]", "adWillClose[]"), shown());
        // Each of the five report actions must reach the server exactly once, so a repeated report
        // fails the count just as a missing one does.
        Host.idleUntil("the display reports", () -> Stream.of(REWARDED_OFFER_ACCEPTED, NETWORK_AD_VIEW,
                        NETWORK_AD_COMPLETE, REWARDED_VIDEO_COMPLETED, NETWORK_AD_CLOSE)
                .allMatch(type -> Host.sent(server, type) == 1));
    }

    @Test
    public void rejectedPrerollDisplaysNothingAndReportsTheDecline() throws Exception {
        start(RULES);
        loadRewarded();

        core.showAdForZone("Rewarded", null);
        container();
        press(BUTTON_NEGATIVE);

        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(List.of("adFailedToDisplay[]"), shown());
        pump(REWARDED_OFFER_DECLINED);
        assertEquals(0, Host.sent(server, NETWORK_AD_VIEW));
    }

    @Test
    public void prerollScriptIsShownAsRichMedia() throws Exception {
        String script = "<div>Watch and earn</div>";
        // The script is base64 encoded and marked encoded="1", and the rich media dialog must show
        // the decoded HTML text unchanged.
        start(STOCK.replace("</pre_roll_message>", "</pre_roll_message><pre_roll_script encoded=\"1\">"
                + Base64.getEncoder().encodeToString(script.getBytes(StandardCharsets.UTF_8)) + "</pre_roll_script>"));
        loadRewarded();

        core.showAdForZone("Rewarded", null);
        container();
        idle();
        AlertDialog richMedia = press(BUTTON_POSITIVE);

        assertEquals(script, shadowOf(richMedia).getMessage().toString());
        started(ALActivity.class);
    }

    @Test
    public void showWithoutZonesOrLoadedZoneFailsToDisplay() throws Exception {
        // The first show follows launch with no wait for any zone answer, and the second follows
        // only the Default answer, so Rewarded is unloaded both times.
        launch(null);
        core.showAdForZone("Rewarded", null);
        assertEquals(List.of("adFailedToDisplay[]"), shown());

        await(avail(true, "Default", 0), 1);
        core.showAdForZone("Rewarded", null);

        assertEquals(List.of("adFailedToDisplay[]", "adFailedToDisplay[]"), shown());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void frequencyTwoDisplaysEveryOtherShow() throws Exception {
        // With freq 2, the first and third shows start the container, while the second starts
        // nothing and adds no show event.
        start(STOCK.replace("name=\"Default\" enabled=\"1\" freq=\"1\"", "name=\"Default\" enabled=\"1\" freq=\"2\""));

        core.showAdForZone("Default", null);
        container();
        playAd();
        await(avail(true, "Default", 0), 2);

        core.showAdForZone("Default", null);
        idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(List.of("adDidShow[]", "adWillClose[]"), shown());

        core.showAdForZone("Default", null);
        started(ContainerActivity.class);
    }

    @Test
    public void secondShowWhileOneIsActiveIsIgnored() throws Exception {
        start(null);

        core.showAdForZone("Default", null);
        started(ContainerActivity.class);
        // This call comes while the first show's container has started and not yet closed, and it
        // must add neither an activity nor a show event.
        core.showAdForZone("Default", null);
        idle();

        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(List.of(), shown());
    }
}
