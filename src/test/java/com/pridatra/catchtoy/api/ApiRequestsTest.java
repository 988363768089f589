package com.pridatra.catchtoy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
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

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static void login(String nickname) throws InterruptedException {
        assertEquals(Integer.valueOf(4), TestPlayer.call(l -> ApiRequests.login("1", nickname, "open-" + nickname, "", null, l)).code);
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
    public void websocketAddressPointsBackToTheServer() throws InterruptedException {
        login("Bob");
        TestPlayer.call(ApiRequests::getServerConnectInfo);
        assertTrue(PrefsHelper.getInstance().getWsUrl().contains(":" + TestServer.start().getWsPort()));
    }

    @Test
    public void categoriesAreKeptForTheHomeTabs() throws InterruptedException {
        TestPlayer.call(ApiRequests::getLanguageConfig);
        List<HomeRoomCategoryEntity> categories = UserSessionManager.getInstance().getRoomCategories();
        assertFalse(categories.isEmpty());
        assertFalse(categories.get(0).getName().isEmpty());
    }
}
