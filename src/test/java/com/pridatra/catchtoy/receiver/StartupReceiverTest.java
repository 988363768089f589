/*
 * Calls StartupReceiver.onReceive directly with a boot intent and watches the Retrofit calls it
 * makes through RxJava's assembly hook, with TestServer started once to answer them. One test
 * counts the replies passed down the chain; the other swaps the call for a failing one. Both
 * require that no error reaches RxJava's global error handler.
 */
package com.pridatra.catchtoy.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.network.api.response.ResultWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The start-up heartbeat: sent to the server when online, and a failed one does not bring the app down. */
@RunWith(RobolectricTestRunner.class)
public class StartupReceiverTest {
    /**
     * A fresh list for each test, since JUnit builds a new instance per test method.
     */
    private final List<Throwable> uncaught = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void runRequestsInPlace() {
        // The heartbeat's io work runs inside onReceive, so it has ended when onReceive returns; an
        // error nobody handled lands in uncaught (on a device it ends the process).
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setErrorHandler(uncaught::add);
    }

    @After
    public void resetRx() {
        // Removes the scheduler, error and assembly hooks so they do not leak into other test
        // classes.
        RxJavaPlugins.reset();
    }

    private static void boot() {
        new StartupReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void theHeartbeatIsAnsweredByTheServer() {
        List<Integer> answers = new ArrayList<>();
        // Every Observable assembled from a retrofit2 class gets a doOnNext that records the
        // reply's code; all others pass through unchanged.
        RxJavaPlugins.setOnObservableAssembly(call -> call.getClass().getName().startsWith("retrofit2.")
                ? call.doOnNext(reply -> answers.add(((ResultWrapper) reply).getCode())) : call);
        boot();
        // Exactly one reply means a single heartbeat was sent and answered.
        assertEquals(1, answers.size());
        assertEquals(List.of(), uncaught);
    }

    @Test
    public void aFailedHeartbeatIsDropped() {
        RxJavaPlugins.setOnObservableAssembly(call -> call.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new IOException("connection reset")) : call);
        boot();
        assertEquals(List.of(), uncaught);
    }
}
