/*
 * Exercises the free tab of TabMainActivity for guests of the test server. It covers the puzzle
 * machine list and its play screen, the earn-plays sheet with its three tasks, and the machine
 * status shown on returning to the tab while another connection plays. freeTab logs in and waits
 * for the four machines, and earnSheet opens the sheet and returns its laid-out task list. The
 * screen field keeps the activity controller so that @After can close it. One test also connects a
 * TestPlayer on the same token and sends its own game messages.
 */
package com.pridatra.catchtoy.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.activity.PlayDebrisActivity;
import com.pridatra.catchtoy.activity.RechargeActivity;
import com.pridatra.catchtoy.activity.ShareActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The free tab: its puzzle machines, and free plays earned from its free-times button. */
@RunWith(RobolectricTestRunner.class)
public class FreeDebrisFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, as every test logs a guest in on it.
        TestServer.start();
    }

    /**
     * Set by freeTab; it stays null for a test that fails before building the screen, which close
     * checks.
     */
    private ActivityController<TabMainActivity> screen;

    /** The main tabs are closed, so they stop listening to the websocket. */
    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** The main tabs for a new guest (3 free plays), on the free tab with its machine list loaded. */
    private TabMainActivity freeTab(String token) throws InterruptedException {
        TestPlayer.login(token);
        screen = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity main = screen.get();
        RecyclerView list = main.findViewById(R.id.machines_list);
        // The list fills only after the server replies, so the test waits for all four machines.
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        return main;
    }

    private static String freeTimes(TabMainActivity main) {
        return ((TextView) main.findViewById(R.id.title_freetime)).getText().toString();
    }

    @Test
    public void tappingAMachineOpensItsPuzzlePlayScreen() throws InterruptedException {
        TabMainActivity main = freeTab("guest_freelist");
        assertEquals("3", freeTimes(main));

        RecyclerView list = main.findViewById(R.id.machines_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 1 is machine P2002 in room 2002. The click must open PlayDebrisActivity, marked as
        // from home, with that room.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The start may follow a server reply, so it is awaited on the application's queue.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayDebrisActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(PlayDebrisActivity.FROM_HOME, play.getIntExtra(PlayDebrisActivity.EXTRA_FROM, 0));
        RoomInfo room = play.getParcelableExtra(PlayDebrisActivity.EXTRA_ROOM_INFO);
        assertEquals("P2002", room.getMachineInfo().getCode());
        assertEquals("2002", room.getRoomInfo().getId());
    }

    @Test
    public void watchingARewardedAdEarnsAFreePlay() throws InterruptedException {
        TabMainActivity main = freeTab("guest_freeads");
        RecyclerView tasks = earnSheet(main);
        // Three tasks: row 0 opens recharge, row 1 plays a rewarded ad, and row 2 opens sharing.
        assertEquals(3, tasks.getAdapter().getItemCount());
        choose(tasks, 1);

        // The "adsWatchSuc" dialog has a view only once shown, so both the fragment and its view
        // are awaited before its title is read.
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("adsWatchSuc") != null
                && main.getSupportFragmentManager().findFragmentByTag("adsWatchSuc").getView() != null);
        TextView message = main.getSupportFragmentManager().findFragmentByTag("adsWatchSuc").getView().findViewById(R.id.title);
        assertEquals("You got 1 free play", message.getText().toString());
        // The reward handler synced the session: the server counts one more free play, and the tab shows it.
        TestServer.await(() -> UserSessionManager.getInstance().getUserInfo().free_grab == 4);
        TestServer.await(() -> "4".equals(freeTimes(main)));
    }

    /** The earn-plays sheet of the free tab, opened from the free-times button, laid out. */
    private static RecyclerView earnSheet(TabMainActivity main) throws InterruptedException {
        // A sheet opened earlier stays tagged "adsSelect", so the wait requires a different
        // fragment; otherwise a second call would return the old sheet.
        Fragment before = main.getSupportFragmentManager().findFragmentByTag("adsSelect");
        main.findViewById(R.id.main_freetimes_layout).performClick();
        TestServer.await(() -> {
            Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("adsSelect");
            return sheet != null && sheet != before && sheet.getView() != null;
        });
        RecyclerView tasks = main.getSupportFragmentManager().findFragmentByTag("adsSelect").getView().findViewById(R.id.rv_list);
        // Laying out binds the rows, so choose can find their view holders.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 2000);
        return tasks;
    }

    private static void choose(RecyclerView tasks, int row) {
        // Needs the list laid out by earnSheet; on an unlaid list the holder is null and this
        // throws.
        tasks.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.task_btn).performClick();
    }

    @Test
    public void theOtherWaysToEarnOpenRechargeAndSharing() throws InterruptedException {
        TabMainActivity main = freeTab("guest_freeways");
        choose(earnSheet(main), 0);
        // Asserted at once, with no wait, so these two tasks start their screens during the click
        // itself.
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        choose(earnSheet(main), 2);
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackToTheTabShowsWhichMachinesAreInPlay() throws InterruptedException {
        TabMainActivity main = freeTab("guest_freestatus");
        RecyclerView list = main.findViewById(R.id.machines_list);
        // A second connection on the same token puts machine P2002 of room 2002 into play.
        TestPlayer player = TestPlayer.login("guest_freestatus").connect();
        player.start("P2002", "2002");
        try {
            // Leaving for tab 1 and coming back to tab 0 makes the free tab show again, after
            // which row 1 must read "Playing" while row 0 stays "Free".
            main.selectTab(1);
            main.selectTab(0);
            TestServer.await(() -> "Playing".equals(status(list, 1)));
            assertEquals("Free", status(list, 0));
        } finally {
            // Runs even when an assertion fails, ending the game and leaving, so the machine is
            // free again for later tests.
            player.send("game.gameGo", "P2002", "2002");
            player.send("app.cancel", "P2002", "2002");
            TestPlayer.leave();
        }
    }

    /**
     * Lays the list out first for the same reason as text in the coin tab test; a row outside the
     * layout would give a null holder.
     */
    private static String status(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_status)).getText().toString();
    }
}
