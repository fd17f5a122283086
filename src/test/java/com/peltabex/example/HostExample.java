/*
 * Runs one whole session against a local MediationServer and prints what it observes. It starts
 * the SDK on a Robolectric activity and waits for the partner block to contain session_started. It
 * then advances the main looper three seconds until a request carries session_id, and preloads and
 * shows the Rewarded zone. Robolectric only records started activities, so the test builds the
 * container and ad activities itself from those intents, and tap presses the dialog buttons. The
 * server is stopped in finally, even when a wait fails.
 */
package com.peltabex.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.provider.PeltabexDataProvider;
import com.peltabex.mediation.FuseCore;
import com.peltabex.mediation.ads.ContainerActivity;
import com.peltabex.mediation.ads.adapters.ALActivity;
import com.peltabex.stubs.server.MediationServer;
import com.peltabex.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: a host app that starts the SDK against the server stand-in, then shows a
 * rewarded ad. It plays only the host's and the Android system's part (starting the activities
 * the SDK asks for, a user's taps on the dialogs). Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Copy-on-write, so the subscriber can append while the idleUntil conditions call toString on
     * the list.
     */
    private final List<Object> mEvents = new CopyOnWriteArrayList<>();

    @Test
    public void run() throws Exception {
        MediationServer server = new MediationServer();
        server.start();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PeltabexContext peltabex = PeltabexContext.start(host, server.getBaseUrl());
            peltabex.getCoreComponent().bus().subscribe(event -> {
                mEvents.add(event);
                System.out.println("mediator event: " + event);
            });
            PeltabexDataProvider partners = peltabex.getDataProviders().get(0);
            Host.idleUntil("the example", () -> partners.getBlock().toString().contains("session_started"));
            // The ad bodies request follows the session start after ad_bodies_ms, with the session id.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Host.idleUntil("the example", () -> server.getRequests().stream().anyMatch(r -> r.contains("session_id=")));
            String withSession = server.getRequests().stream().filter(r -> r.contains("session_id=")).findFirst().get();
            // Eleven is the length of "session_id=", so the substring starts at the id, and
            // splitting at & drops any later parameters; for example, "a&session_id=s1&b=2" yields
            // s1.
            System.out.println("session id: " + withSession.substring(withSession.indexOf("session_id=") + 11).split("&")[0]);
            FuseCore core = FuseCore.getInstance();
            System.out.println("game config: " + core.getGameConfig());
            System.out.println("zones: " + core.getAdZones().keySet());
            System.out.println(partners.getBlockName() + " block: " + partners.getBlock());

            core.preloadAdForZone("Rewarded");
            Host.idleUntil("the example", () -> mEvents.toString().contains("Rewarded"));
            HashMap<String, String> options = new HashMap<>();
            options.put("FuseRewardedOptionKey_PreRollYesButtonText", "Watch");
            core.showAdForZone("Rewarded", options);
            // The system's part: start the container, the user accepts the pre-roll, start the ad.
            Intent container = shadowOf(host).getNextStartedActivityForResult().intent;
            ContainerActivity containerActivity = Robolectric.buildActivity(ContainerActivity.class, container).setup().get();
            tap(DialogInterface.BUTTON_POSITIVE);
            Intent ad = shadowOf(containerActivity).getNextStartedActivity();
            Robolectric.buildActivity(ALActivity.class, ad).setup();
            Host.idleUntil("the example", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // In the rewarded flow the latest dialog is now the post-roll, and BUTTON_NEUTRAL
            // dismisses it before adWillClose is awaited.
            tap(DialogInterface.BUTTON_NEUTRAL);
            Host.idleUntil("the example", () -> mEvents.toString().contains("adWillClose"));
            Host.idleUntil("the example", () -> server.getRequests().size() > 3);
            System.out.println("requests the server received:");
            for (String request : server.getRequests()) {
                System.out.println("  " + request);
            }
        } finally {
            server.stop();
        }
    }

    private static void tap(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Prints the dialog's message and the button's label before the click, then idles the main
        // looper so the click's handlers run before the next step.
        System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> " + dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
