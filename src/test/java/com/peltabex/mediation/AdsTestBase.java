package com.peltabex.mediation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.peltabex.android.PeltabexContext;
import com.peltabex.mediation.ads.ContainerActivity;
import com.peltabex.mediation.ads.adapters.ALActivity;
import com.peltabex.mediation.api.ActionType;
import com.peltabex.stubs.server.MediationServer;
import com.peltabex.testing.Host;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the ads tests share: the host started against the server stand-in, the content mediator's
 * events as text (e.g. "adAvailabilityResponse[true, Default, 0]"), and the Android system's part
 * in a display (starting the activities the SDK asks for, pressing dialog buttons).
 */
public abstract class AdsTestBase {
    /** The stand-in's own session answer. */
    static final String STOCK = Host.sessionXml();
    /**
     * The stand-in's session plus a disabled zone, an empty waterfall, a provider without its
     * sdk key (4) and a zone whose waterfall tries it before a plain provider (3) and provider 1.
     */
    static final String RULES = STOCK
            .replace("</zone_config>", zone(3, "Off", "0", "1") + zone(4, "Empty", "1", "")
                    + zone(5, "NoKey", "1", "4") + zone(6, "Order", "1", "4,3,1") + "</zone_config>")
            .replace("</ad_providers>", provider(3, "0", true) + provider(4, "0", false) + "</ad_providers>");

    final MediationServer server = new MediationServer();
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity host;
    FuseCore core;

    static String zone(int id, String name, String enabled, String waterfall) {
        return "<zone id=\"" + id + "\" name=\"" + name + "\" enabled=\"" + enabled + "\" freq=\"1\" waterfall=\""
                + waterfall + "\"/>";
    }

    /** A non-rewarded ad network provider; video="1" makes every stand-in answer an adapter error. */
    static String provider(int id, String video, boolean sdkKey) {
        return "<p id=\"" + id + "\" name=\"AppLovin\" show_to=\"5000\" preload_to=\"5000\" other_to=\"5000\""
                + " media_type=\"1\" rewarded=\"0\" video=\"" + video + "\">"
                + (sdkKey ? "<ids><id name=\"applovin_sdk_key\">stub-sdk-key</id></ids>" : "") + "</p>";
    }

    static String avail(boolean available, String zone, int error) {
        return "adAvailabilityResponse[" + available + ", " + zone + ", " + error + "]";
    }

    /**
     * The host's start call against the stand-in (with this session answer, null for its own),
     * waiting for the autoload of "Default" to answer.
     */
    void start(String session) throws IOException {
        launch(session);
        Host.idleUntil("the Default zone's autoload", () -> events.stream().anyMatch(e -> e.contains(", Default, ")));
    }

    /** The start call only: the session answer is delivered once the main looper idles. */
    void launch(String session) throws IOException {
        if (session != null) {
            server.setAnswer("session.xml", session);
        }
        server.start();
        host = Host.activity();
        PeltabexContext.start(host, server.getBaseUrl()).getCoreComponent().bus()
                .subscribe(event -> events.add(event.toString()));
        core = FuseCore.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void await(String event, long times) {
        Host.idleUntil(event, () -> events.stream().filter(event::equals).count() >= times);
    }

    /** The events other than availability answers, in order. */
    List<String> shown() {
        return events.stream().filter(e -> !e.startsWith("adAvailabilityResponse")).collect(Collectors.toList());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the activity the SDK started last, which must be of that class. */
    Intent started(Class<?> activityClass) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("Nothing started, expected " + activityClass.getSimpleName(), intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    ContainerActivity container() {
        return Robolectric.buildActivity(ContainerActivity.class, started(ContainerActivity.class)).setup().get();
    }

    /** Starts the ALActivity the adapter asked for and lets the stand-in play its ad. */
    void playAd() {
        Robolectric.buildActivity(ALActivity.class, started(ALActivity.class)).setup();
        idle();
    }

    /** Presses a button of the dialog shown last. */
    static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /**
     * Queueable reports wait for a batch of 5: loads of the disabled zone add one report each
     * until the one of that type has reached the server.
     */
    void pump(ActionType type) {
        Host.idleUntil(type + " sent", () -> {
            core.preloadAdForZone("Off");
            return Host.sent(server, type) > 0;
        });
    }
}
