/*
 * Exercises the app's API calls under Robolectric against a local test server. Login fills the
 * user session, connect info sets the websocket URL, and categories are kept for the home tabs.
 * Config replies with missing fields must be accepted, and GET parameters must reach the server
 * intact. Most tests go over the network and wait in TestPlayer.call or poll with
 * TestServer.await. The config test instead swaps every Retrofit observable for a fixed envelope
 * through RxJavaPlugins hooks, and the @After reset removes those hooks so later tests reach the
 * server again.
 */
package com.pridatra.catchtoy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.api.response.ResultWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** ApiRequests against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /**
     * The server is started once for the class, since every test here reaches it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void resetRx() {
        // Removes replyWith's hooks and any error handler, so the next test gets real network
        // calls and the default io scheduler.
        RxJavaPlugins.reset();
    }

    /** The server's next replies are this envelope, given at once. */
    private static void replyWith(String json) {
        // Trampoline runs io work on the calling thread, so the fixed reply is handled before the
        // API method returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Any observable whose class is in the retrofit2 package is replaced at assembly by one
        // emitting the parsed envelope, and other observables pass through. The hook stays until
        // reset, so each call to replyWith overrides the one before.
        RxJavaPlugins.setOnObservableAssembly(call -> call.getClass().getName().startsWith("retrofit2.")
                ? Observable.just(new Gson().fromJson(json, ResultWrapper.class)) : call);
    }

    private static void login(String nickname) throws InterruptedException {
        // The nickname also builds the "open-" argument, so each nickname logs in with its own
        // values, and the callback's result must carry code 4.
        assertEquals(Integer.valueOf(4), TestPlayer.call(l -> ApiRequests.login("1", nickname, "open-" + nickname, "", null, l)).code);
    }

    @Test
    public void loginStoresTheSessionTokenAndTheUserFollows() throws InterruptedException {
        // The user starts logged out, so the later assertion shows that login itself stored the
        // session.
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        login("Ann");
        assertTrue(UserSessionManager.getInstance().isLoggedIn());

        ApiRequests.refreshUserInfo();
        // refreshUserInfo returns before its reply is handled, so the test polls until the
        // server's nickname lands in the session.
        TestServer.await(() -> "Ann".equals(UserSessionManager.getInstance().getUserInfo().nickname));
        assertTrue(Integer.parseInt(UserSessionManager.getInstance().getTotalCoin()) > 0);

        UserSessionManager.getInstance().logout();
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        // After logout the coin total reads "0", showing the stored user was cleared along with
        // the token.
        assertEquals("0", UserSessionManager.getInstance().getTotalCoin());
    }

    @Test
    public void websocketAddressPointsBackToTheServer() throws InterruptedException {
        login("Bob");
        TestPlayer.call(ApiRequests::getServerConnectInfo);
        // The stored websocket URL must carry the test server's ws port, which shows the connect
        // info reply was saved to preferences.
        assertTrue(PrefsHelper.getInstance().getWsUrl().contains(":" + TestServer.start().getWsPort()));
    }

    @Test
    public void categoriesAreKeptForTheHomeTabs() throws InterruptedException {
        TestPlayer.call(ApiRequests::getCategories);
        List<HomeRoomCategoryEntity> categories = UserSessionManager.getInstance().getRoomCategories();
        assertFalse(categories.isEmpty());
        assertFalse(categories.get(0).getName().isEmpty());
    }

    @Test
    public void configRepliesWithoutAMenuOrAVersionAreTakenWithoutACrash() {
        List<Throwable> uncaught = new ArrayList<>();
        // RxJava errors that have no subscriber to reach land in this list instead of crashing,
        // and the test requires it to stay empty.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        // This envelope has a pay entry and a success text but no menu, and the next one has an
        // empty data object with no version.
        replyWith("{\"code\":0,\"info\":\"ok\",\"data\":{\"old_pay1\":\"http://pay/\",\"show_success\":\"Shown!\"}}");
        ApiRequests.syncPayConfig();
        replyWith("{\"code\":0,\"info\":\"ok\",\"data\":{}}");
        ApiRequests.checkWebCacheVersion();
        // Runs any main-looper work posted by the reply handlers before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), uncaught);
        assertEquals("Shown!", UserSessionManager.getInstance().getPlayerShowSuccessText());
    }

    @Test
    public void getParametersAreEncodedAndJoinTheUrlsQuery() throws Exception {
        String[] reply = new String[1];
        // The request runs on its own thread and stores its reply in the array, which the test
        // polls for.
        new Thread(() -> {
            try {
                // The URL already ends in an open query "?t=", so the udid must be appended to it.
                // Its value holds a space, &, = and #, any of which would split or cut the query
                // if sent unencoded.
                reply[0] = HttpRequests.getWithParams(TestServer.start().getBaseUrl() + "appv1/app/device?t=",
                        Map.of("udid", "a b&c=d#e"));
            } catch (AppException e) {
                // A failed request still ends the wait, and the later getJSONObject("data") then
                // throws and fails the test.
                reply[0] = "{}";
            }
        }).start();
        TestServer.await(() -> reply[0] != null);
        // The server echoes the parameter under data.udid, so equality shows it arrived whole.
        assertEquals("a b&c=d#e", new JSONObject(reply[0]).getJSONObject("data").optString("udid"));
    }
}
