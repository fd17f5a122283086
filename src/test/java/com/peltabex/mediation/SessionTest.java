/*
 * Starts the SDK against a local MediationServer under Robolectric and checks two things. First,
 * what the session answer configures: game config, messages, the global provider timeout, expiry
 * of cached video files and the latest-version log line. Second, how the API treats actions: it
 * blocks those the server disabled or that opt-out forbids, redirects them by DNS entries, and
 * queues queueable ones until five build up or a non-queueable one flushes them. Each test gets a
 * fresh server in setUp that tearDown stops. startSession treats a non-empty zone list as the sign
 * that the session answer has been applied.
 */
package com.peltabex.mediation;

import android.app.Activity;
import android.os.Looper;

import com.peltabex.android.PeltabexContext;
import com.peltabex.mediation.api.API;
import com.peltabex.mediation.api.Action;
import com.peltabex.mediation.api.ActionType;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.data.Message;
import com.peltabex.mediation.listener.FuseSDKListenerStub;
import com.peltabex.stubs.server.MediationServer;
import com.peltabex.testing.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the session answer configures, and how the API blocks, batches and routes actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private MediationServer mServer;
    private final List<FuseError> mErrors = new ArrayList<>();
    /**
     * The listener's constructor argument comes back as the errors parameter. Only failures are
     * appended, so mErrors lists the failed actions' errors in call order, and successful requests
     * leave it unchanged.
     */
    private final Action.ActionListener<List<FuseError>> mRecorder = new Action.ActionListener<List<FuseError>>(mErrors) {
        @Override
        public void onActionRequestCompleted(List<FuseError> errors, Response response) {
        }

        @Override
        public void onActionRequestFailed(List<FuseError> errors, FuseError error) {
            errors.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = new MediationServer();
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Waits on the main looper until ad zones exist, then returns the core's API, so callers act
     * on a configured session.
     */
    private API startSession(boolean optOut) {
        PeltabexContext.start(Host.activity(), mServer.getBaseUrl(), optOut);
        Host.idleUntil("session started", () -> !FuseCore.getInstance().getAdZones().isEmpty());
        return FuseCore.getInstance().mApi;
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. It reads
     * private manager state that has no getter.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Creates an empty file whose modification time lies daysOld days in the past, so that cache
     * expiry can be tested without waiting.
     */
    private static File cached(File dir, String name, int daysOld) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysOld)));
        return file;
    }

    @Test
    public void sessionAnswerConfiguresTheManagers() throws Exception {
        // global_to is rewritten to 1234 so that the check on mGlobalTimeout below proves the
        // value came from this answer.
        mServer.setAnswer("session.xml", Host.sessionXml().replace("global_to=\"10000\"", "global_to=\"1234\""));
        Activity activity = Host.activity();
        // The session answer sets vastExpiryDays to 7, so the 8-day-old file must be deleted at
        // session start and the 5-day-old one kept.
        File dir = new File(activity.getCacheDir(), "fuse_vast_cache");
        assertTrue(dir.mkdirs());
        File expired = cached(dir, "expired.mp4", 8);
        File kept = cached(dir, "kept.mp4", 5);
        // An array, because the anonymous listener can't assign to local variables. Slot 0 counts
        // session starts and slot 1 counts game configurations.
        int[] calls = new int[2];
        FuseCore core = FuseCore.start(activity, mServer.getBaseUrl(), false, new FuseSDKListenerStub() {
            @Override
            public void sessionStartReceived() {
                calls[0]++;
            }

            @Override
            public void gameConfigurationReceived() {
                calls[1]++;
            }
        }, null);
        Host.idleUntil("session started", () -> calls[0] == 1);

        assertEquals(Map.of("difficulty", "easy", "coins_per_level", "5"), core.getGameConfig());
        assertEquals(1, calls[1]);
        assertEquals("Hello from the stand-in server", ((Message[]) field(core.mNotificationManager, "messages"))[0].text);
        assertEquals(1234, field(field(core.mAdManager, "mAdLoader"), "mGlobalTimeout"));
        assertFalse(expired.exists());
        assertTrue(kept.exists());
        assertTrue(ShadowLog.getLogsForTag("FuseSDK").stream().anyMatch(log -> log.msg.contains("(99.0.0)")));
    }

    @Test
    public void dnsMovesEventsAndDisabledActionsAreBlocked() throws Exception {
        MediationServer events = new MediationServer();
        events.start();
        try {
            // The "events" DNS entry is pointed at a second server, so events must go there and
            // not to mServer.
            mServer.setAnswer("session.xml", Host.sessionXml().replace("$BASE/events-moved", events.getBaseUrl() + "/events"));
            API api = startSession(false);
            // This action is disabled by the session answer. It fails with BLOCKED before the call
            // returns, which is why mErrors can be checked at once, and it never reaches either
            // server (see the OFFER_CANCEL check at the end).
            api.offerRejected(1, 2, 3, null, 0, 0, mRecorder);
            assertEquals(List.of(FuseError.BLOCKED), mErrors);

            // the ad body request, a session action, flushes the queued events
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            // The response-time event reaches the events server exactly once and mServer not at
            // all, while the ad body request still goes to mServer.
            Host.idleUntil("events sent", () -> Host.sent(events, ActionType.REGISTER_RESPONSE_TIME) == 1);
            assertTrue(events.getRequests().get(0).contains("\"a\":\"1\""));
            assertEquals(0, Host.sent(mServer, ActionType.REGISTER_RESPONSE_TIME));
            Host.idleUntil("ad body requested", () -> Host.sent(mServer, ActionType.REQUEST_AD_BODY) == 1);
            assertEquals(0, Host.sent(events, ActionType.OFFER_CANCEL));
        } finally {
            events.stop();
        }
    }

    @Test
    public void optedOutTrackingActionsAreBlockedOthersSent() {
        API api = startSession(true);
        // The first request is the session start, and it carries the opt-out flag.
        assertTrue(mServer.getRequests().get(0).contains("\"opt_out\":\"1\""));

        // With opt-out set, only the click is blocked, so mErrors holds a single BLOCKED. The
        // display failure is queued and reaches the server once suspendSession flushes the queue.
        api.adClicked(1, 1, 0, null, null, 0, mRecorder);
        api.adDisplayFailed(1, 1, 0, 0, 0, mRecorder);
        api.suspendSession(null);
        assertEquals(List.of(FuseError.BLOCKED), mErrors);
        Host.idleUntil("flushed", () -> Host.sent(mServer, ActionType.NETWORK_AD_VIEW_FAILED) == 1);
        assertEquals(0, Host.sent(mServer, ActionType.NETWORK_AD_CLICK));
    }

    @Test
    public void queueableActionsWaitForFiveOrANonQueueableOne() {
        API api = startSession(false);
        api.suspendSession(null); // empties the queue of what the session start left in it
        Host.idleUntil("queue emptied", () -> Host.sent(mServer, ActionType.SUSPEND_SESSION) == 1);

        // Four clicks stay queued. Idling the looper before the fifth shows that the batch builds
        // up across separate looper turns.
        for (int i = 0; i < 4; i++) {
            api.adClicked(1, 1, 0, null, null, 0, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        api.adClicked(1, 1, 0, null, null, 0, null);
        Host.idleUntil("five clicks sent", () -> Host.sent(mServer, ActionType.NETWORK_AD_CLICK) == 5);
        String click = "\"action\":\"" + ActionType.NETWORK_AD_CLICK.value() + "\"";
        // split with limit -1 keeps trailing empty pieces, so n matches give n+1 pieces. Six
        // pieces means exactly five clicks went out together in one request.
        assertTrue(mServer.getRequests().stream().anyMatch(r -> r.split(click, -1).length == 6));

        // A sixth, lone click waits in the queue until suspendSession, a non-queueable action,
        // sends it along, bringing the total to 6.
        api.adClicked(1, 1, 0, null, null, 0, null);
        api.suspendSession(null);
        Host.idleUntil("click flushed", () -> Host.sent(mServer, ActionType.NETWORK_AD_CLICK) == 6);
    }
}
