package com.pridatra.catchtoy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** ApiRequests against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    static class Recorder implements ResultListener {
        Integer code;
        String data;

        @Override
        public void onResult(int code, String msg, String data) {
            this.code = code;
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static void login(String nickname) throws InterruptedException {
        Recorder recorder = new Recorder();
        ApiRequests.login("1", nickname, "open-" + nickname, "", null, recorder);
        TestServer.await(() -> recorder.code != null);
        assertEquals(Integer.valueOf(4), recorder.code);
    }

    @Test
    public void loginStoresTheSessionTokenAndTheUserFollows() throws InterruptedException {
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        login("Ann");
        assertTrue(UserSessionManager.getInstance().isLoggedIn());

        ApiRequests.refreshUserInfo();
        TestServer.await(() -> "Ann".equals(UserSessionManager.getInstance().getUserInfo().nickname));
        assertTrue(Integer.parseInt(UserSessionManager.getInstance().getTotalCoin()) > 0);

        UserSessionManager.getInstance().logout();
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertEquals("0", UserSessionManager.getInstance().getTotalCoin());
    }

    @Test
    public void userCallsWithoutASessionAreRefused() throws InterruptedException {
        Recorder recorder = new Recorder();
        ApiRequests.getGrabRecords(1, 20, recorder);
        TestServer.await(() -> recorder.code != null);
        assertNotEquals(Integer.valueOf(0), recorder.code);
    }

    @Test
    public void websocketAddressPointsBackToTheServer() throws InterruptedException {
        login("Bob");
        Recorder recorder = new Recorder();
        ApiRequests.getServerConnectInfo(recorder);
        TestServer.await(() -> recorder.code != null);
        assertTrue(PrefsHelper.getInstance().getWsUrl().contains(":" + TestServer.start().getWsPort()));
    }

    @Test
    public void categoriesAreKeptForTheHomeTabs() throws InterruptedException {
        Recorder recorder = new Recorder();
        ApiRequests.getLanguageConfig(recorder);
        TestServer.await(() -> recorder.code != null);
        List<HomeRoomCategoryEntity> categories = UserSessionManager.getInstance().getRoomCategories();
        assertFalse(categories.isEmpty());
        assertFalse(categories.get(0).getName().isEmpty());
    }
}
