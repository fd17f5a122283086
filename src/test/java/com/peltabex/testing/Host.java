package com.peltabex.testing;

import android.app.Activity;
import android.os.Looper;

import com.peltabex.mediation.api.ActionType;
import com.peltabex.stubs.server.MediationServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the host's activity, waiting on the main looper, and reading what the
 * server stand-in received.
 */
public final class Host {
    private Host() {
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles the main looper (where Volley delivers) until the condition holds, for at most ten
     * seconds, and fails when it never does.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("Timed out waiting for " + what, condition.getAsBoolean());
    }

    /**
     * The server stand-in's own session answer, as the file holds it.
     */
    public static String sessionXml() {
        try (InputStream in = MediationServer.class.getResourceAsStream("session.xml")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * How many of the requests the server got carry an action of that type.
     */
    public static int sent(MediationServer server, ActionType type) {
        String action = "\"action\":\"" + type.value() + "\"";
        int count = 0;
        for (String request : server.getRequests()) {
            for (int at = request.indexOf(action); at >= 0; at = request.indexOf(action, at + 1)) {
                count++;
            }
        }
        return count;
    }
}
