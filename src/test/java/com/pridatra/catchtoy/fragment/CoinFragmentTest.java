/*
 * Drives the coin tab of TabMainActivity against the test server on a fixed 360x700dp screen. It
 * checks the balance, the banner counter, the category pages and toy rows, and which screen a toy
 * row tap starts. Two more tests cover banners: with every Retrofit call failing, the tab still
 * shows the five banners of the earlier reply, and a banner adapter emptied by setData leaves the
 * pager with no pages. The helpers measure and lay out lists by hand so that view holders exist
 * for the rows they read or tap.
 */
package com.pridatra.catchtoy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.activity.CoinPlayActivity;
import com.pridatra.catchtoy.activity.MachinesActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.widget.BannerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The coin tab lists each category's toys; a toy with one room opens its play screen, a toy with
 * several rooms its machine list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h700dp")
public class CoinFragmentTest {

    /**
     * Measuring and laying out force the RecyclerView to bind its rows; without this,
     * findViewHolderForAdapterPosition gives null and the cast line throws.
     */
    private static String text(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The click may start its activity only after a server reply, hence the wait.
     * getNextStartedActivity also consumes the intent, so a second tap finds its own.
     */
    private static Intent tap(RecyclerView list, int row) throws InterruptedException {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_layout).performClick();
        Application app = RuntimeEnvironment.getApplication();
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void reset() {
        // Removes the failing-call hook set in offlineTheBannerComesFromTheLastReply, so later
        // tests reach the server.
        RxJavaPlugins.reset();
    }

    /**
     * Builds the main screen, selects tab 1 and picks the CoinFragment among the attached
     * fragments. It returns null when none is attached, and callers would then fail on getView.
     */
    private static CoinFragment coinTab() {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.selectTab(1);
        CoinFragment coinTab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoinFragment) {
                coinTab = (CoinFragment) f;
            }
        }
        return coinTab;
    }

    @Test
    public void aToyOpensItsOnlyRoomOrItsMachineList() throws InterruptedException {
        // Right after login no user info is stored yet; the tab's first show syncs it.
        TestServer.start();
        // Only a token is set, with no user info stored, which is the state right after login.
        UserSessionManager.getInstance().setToken("guest_coin_tab");
        CoinFragment tab = coinTab();
        // "100" is the balance from the server, and "1/5" is the banner counter on the first of
        // five banners; both arrive asynchronously.
        TestServer.await(() -> "100".equals(((TextView) tab.getView().findViewById(R.id.title_balance)).getText().toString()));
        TestServer.await(() -> "1/5".equals(((TextView) tab.getView().findViewById(R.id.home_vp_num)).getText().toString()));
        // The category pager adapter and its first page's view are made after replies, so both are
        // awaited before the toy list is read.
        TestServer.await(() -> tab.categoryAdapter != null && tab.categoryAdapter.getFragments().get(0).getView() != null);
        RecyclerView plush = tab.categoryAdapter.getFragments().get(0).getView().findViewById(R.id.toys_list);
        // The first category holds two toys, and the rows are read only once both are bound.
        TestServer.await(() -> plush.getAdapter().getItemCount() == 2);
        // Categories and toy rows get room on the screen below the banner.
        assertTrue(tab.getView().findViewById(R.id.tablayout_home_page).getHeight() > 0);
        assertTrue(plush.getHeight() > 0 && plush.getChildCount() == 2);
        assertEquals("Teddy Bear", text(plush, 0, R.id.item_name));
        assertEquals("Bunny", text(plush, 1, R.id.item_name));

        // Bunny, at row 1, has one room, so its tap goes straight to the play screen, marked as
        // from home, with room 1003 on machine M1003.
        Intent play = tap(plush, 1);
        assertEquals(CoinPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(CoinPlayActivity.FROM_HOME, play.getIntExtra(CoinPlayActivity.EXTRA_FROM, 0));
        RoomInfo room = play.getParcelableExtra(CoinPlayActivity.EXTRA_ROOM_INFO);
        assertEquals("1003", room.getRoomInfo().getId());
        assertEquals("M1003", room.getMachineInfo().getCode());

        // Teddy Bear, at row 0, has two rooms, so its tap opens the machine list with the toy
        // itself under "data".
        Intent machines = tap(plush, 0);
        assertEquals(MachinesActivity.class.getName(), machines.getComponent().getClassName());
        ToyInfo toy = machines.getParcelableExtra("data");
        assertEquals("1", toy.id);
        assertEquals(2, toy.totalRoomNumber);
    }

    @Test
    public void offlineTheBannerComesFromTheLastReply() throws InterruptedException {
        TestPlayer.login("guest_coin_offline");
        CoinFragment online = coinTab();
        TestServer.await(() -> "1/5".equals(((TextView) online.getView().findViewById(R.id.home_vp_num)).getText().toString()));

        // After a normal load, every Retrofit observable now fails with an IOException, so the
        // second tab can get banners only from what the first reply left stored.
        RxJavaPlugins.setOnObservableAssembly(call -> call.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new IOException("offline")) : call);
        CoinFragment offline = coinTab();
        // Five pages match the five banners of the online reply.
        TestServer.await(() -> offline.mBannerPager.getAdapter().getCount() == 5);
    }

    @Test
    public void bannersReplacedByNoneLeaveNoPage() throws InterruptedException {
        TestPlayer.login("guest_coin_nobanner");
        CoinFragment tab = coinTab();
        TestServer.await(() -> "1/5".equals(((TextView) tab.getView().findViewById(R.id.home_vp_num)).getText().toString()));
        ((BannerAdapter) tab.mBannerPager.getAdapter()).setData(new ArrayList<>());
        tab.mBannerPager.measure(0, 0);
        assertEquals(0, tab.mBannerPager.getChildCount());
    }
}
