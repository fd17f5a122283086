/*
 * Drives the host's start call against a local MediationServer and checks the outcome in two
 * places: the requests the server records, and the partner data block, whose first entry's state
 * moves from starting to session_started or to a session_error. setUp gives each test a fresh
 * server and tearDown stops it. The start helper subscribes to the core bus, so mediator events
 * collect in mEvents, and startSession returns only once the state reads session_started.
 */
package com.peltabex.android;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.peltabex.android.analytics.provider.PeltabexDataProvider;
import com.peltabex.android.mediation.internal.content.MediationContentMediator;
import com.peltabex.mediation.api.ActionType;
import com.peltabex.mediation.push.PushNotificationManager;
import com.peltabex.stubs.server.MediationServer;
import com.peltabex.testing.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start call against the server stand-in: session start, its answer and failure,
 * suspend/resume, push clicks and the marketplace's partner block.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MediationServer mServer;
    /**
     * Copy-on-write, so iterating the list in defaultZoneAnswered cannot fail if an event is added
     * during the loop.
     */
    private final List<MediationContentMediator.Event> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = new MediationServer();
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private PeltabexContext start(Activity activity, String url) {
        PeltabexContext peltabex = PeltabexContext.start(activity, url);
        // Every bus event is cast to MediationContentMediator.Event, so an event of any other type
        // would make the subscriber throw.
        peltabex.getCoreComponent().bus().subscribe(e -> mEvents.add((MediationContentMediator.Event) e));
        return peltabex;
    }

    private static JsonArray partners(PeltabexContext peltabex) {
        for (PeltabexDataProvider provider : peltabex.getDataProviders()) {
            if (provider.getBlockName().equals("partners")) {
                return provider.getBlock().getAsJsonArray();
            }
        }
        throw new AssertionError("no partner block");
    }

    private static String state(PeltabexContext peltabex) {
        // Only the first partner entry's state is read; the first test shows that the list holds
        // the single mediation entry.
        return partners(peltabex).get(0).getAsJsonObject().get("state").getAsString();
    }

    private PeltabexContext startSession(Activity activity) {
        PeltabexContext peltabex = start(activity, mServer.getBaseUrl());
        Host.idleUntil("session started", () -> state(peltabex).equals("session_started"));
        return peltabex;
    }

    private boolean defaultZoneAnswered() {
        for (MediationContentMediator.Event e : mEvents) {
            // Matches only an adAvailabilityResponse whose second argument is the zone name
            // Default; answers for other zones are ignored.
            if (e.name.equals("adAvailabilityResponse") && "Default".equals(e.args[1])) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startSendsTheSessionStartAndListsMediationAsPartner() {
        PeltabexContext peltabex = start(Host.activity(), mServer.getBaseUrl());

        assertEquals("[{\"name\":\"mediation\",\"state\":\"starting\"}]", partners(peltabex).toString());
        Host.idleUntil("session start sent", () -> Host.sent(mServer, ActionType.SESSION_START) == 1);
        // The first recorded request is the session start, and it must carry no session_id.
        assertFalse(mServer.getRequests().get(0).contains("session_id="));
    }

    @Test
    public void sessionAnswerStartsTheSessionAutoloadsAndLaterFetchesAdBodies() {
        PeltabexContext peltabex = startSession(Host.activity());

        assertEquals("[{\"name\":\"mediation\",\"state\":\"session_started\"}]", partners(peltabex).toString());
        Host.idleUntil("Default zone loaded", this::defaultZoneAnswered);
        // Right after the Default zone answers, no ad bodies request has gone out yet; exactly one
        // follows only once the main looper's clock is advanced by two seconds.
        assertEquals(0, Host.sent(mServer, ActionType.REQUEST_AD_BODY));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Host.idleUntil("ad bodies requested", () -> Host.sent(mServer, ActionType.REQUEST_AD_BODY) == 1);
        List<String> requests = mServer.getRequests();
        // Every request after the first one, the session start, must carry the session id the
        // server issued.
        for (String request : requests.subList(1, requests.size())) {
            assertTrue(request, request.contains("session_id=stub-session-1"));
        }
    }

    @Test
    public void disabledAutoloadLoadsNoZone() throws Exception {
        // Inserting disable_autoload="1" into the ad_providers element of the session answer must
        // keep the Default zone from loading on its own.
        mServer.setAnswer("session.xml", Host.sessionXml().replace("<ad_providers ", "<ad_providers disable_autoload=\"1\" "));
        startSession(Host.activity());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(defaultZoneAnswered());
    }

    @Test
    public void failedSessionStartShowsInThePartnerState() throws Exception {
        // Starting and then stopping a second server leaves a base URL with nothing listening,
        // which must give NETWORK_ERROR. An unparsable session.xml then gives BAD_RESPONSE.
        MediationServer dead = new MediationServer();
        dead.start();
        String deadUrl = dead.getBaseUrl();
        dead.stop();
        PeltabexContext down = start(Host.activity(), deadUrl);
        Host.idleUntil("network error", () -> state(down).equals("session_error:NETWORK_ERROR"));

        mServer.setAnswer("session.xml", "not xml");
        PeltabexContext bad = start(Host.activity(), mServer.getBaseUrl());
        Host.idleUntil("bad response", () -> state(bad).equals("session_error:BAD_RESPONSE"));
    }

    @Test
    public void pausePastFifteenSecondsSuspendsAndResumeResumes() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        startSession(host.get());

        host.pause();
        // The pause lasts 15.5 s of real time, and no resume may be sent before host.resume is
        // called.
        Thread.sleep(15500);
        Host.idleUntil("suspend sent", () -> Host.sent(mServer, ActionType.SUSPEND_SESSION) == 1);
        assertEquals(0, Host.sent(mServer, ActionType.RESUME_SESSION));

        host.resume();
        Host.idleUntil("resume sent", () -> Host.sent(mServer, ActionType.RESUME_SESSION) == 1);
    }

    @Test
    public void notificationClickBeforeTheSessionIsSentOnceItStartsAndOneAfterAtOnce() {
        PeltabexContext peltabex = start(Host.activity(), mServer.getBaseUrl());
        // n0 is clicked while the state still reads starting, so its view report must be held
        // until session_started.
        PushNotificationManager.onNotificationClicked("n0");
        Host.idleUntil("session started", () -> state(peltabex).equals("session_started"));
        Host.idleUntil("saved push view sent", () -> Host.sent(mServer, ActionType.PUSH_NOTIFICATION_VIEW) == 1);

        PushNotificationManager.onNotificationClicked("n1");
        Host.idleUntil("push views sent", () -> Host.sent(mServer, ActionType.PUSH_NOTIFICATION_VIEW) == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Host.sent(mServer, ActionType.PUSH_NOTIFICATION_VIEW));
        String all = String.join("\n", mServer.getRequests());
        for (String id : new String[] {"n0", "n1"}) {
            // Splitting with limit -1 keeps trailing empty parts, so one occurrence of the id
            // across all requests gives exactly two parts; for example, "a n0 b" split on n0 gives
            // 2.
            assertEquals(id, 2, all.split("\"notification_id\":\"" + id + "\"", -1).length);
        }
    }
}
