/*
 * Starts GameServer once per JVM, and gives tests a polling wait that drives Robolectric's main
 * looper and a reflective reset for singletons that would keep an earlier test's application.
 */
package com.pridatra.catchtoy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pridatra.catchtoy.server.GameServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once per test run on a free loopback port and points
 * AppConstants.API_HOST at it, before the app first reads that setting.
 */
public final class TestServer {
    private static GameServer server;

    private TestServer() {
    }

    public static synchronized GameServer start() {
        if (server == null) {
            // Port 0 lets the system pick a free port; synchronized and the null check keep it to
            // one server.
            server = GameServer.start(0);
            String base = server.getBaseUrl();
            // The property gets the base URL minus its last character, and it must be set before
            // the app first reads its API host.
            System.setProperty("catchtoy.api.host", base.substring(0, base.length() - 1));
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Like {@link #await(BooleanSupplier)}, but each round runs the given step instead of idling the main looper. */
    public static void await(BooleanSupplier condition, Runnable step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms; the closing assertion checks once more, so a condition met in the
        // last round still passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            step.run();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clears a singleton's instance: it keeps the application of its first use, and each test has a new one. */
    public static void clearInstance(Class<?> singleton) throws ReflectiveOperationException {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
