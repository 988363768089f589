/*
 * Robolectric test of the game history screen. A guest plays two games through TestPlayer, one
 * caught and one missed, and then the screen must list both with their toy and result, the later
 * game first.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game history lists the user's finished games, newest first, with their result. */
@RunWith(RobolectricTestRunner.class)
public class GameHistoryActivityTest {
    /**
     * Ends the guest's session after each test.
     */
    @After
    public void leave() {
        TestPlayer.leave();
    }

    /**
     * Reads a text from a bound row, so the list must be laid out before this is called.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheGamesPlayed() throws InterruptedException {
        TestPlayer player = TestPlayer.login("guest_history").connect();
        // play returns true on a catch; these moves lead to a catch on machine M1001.
        assertTrue(player.play("M1001", "1001", "game.gameRight", "game.gameRight", "game.gameUp", "game.gameUp"));
        // With no moves the game on M1005 ends as a miss.
        assertFalse(player.play("M1005", "1005"));

        GameHistoryActivity activity = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.bill_list);
        // The list fills asynchronously, so the test polls for both rows before laying them out.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        // Measure and layout make Robolectric bind the rows that text reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // The missed second game sits in row 0, which shows the list is newest first.
        assertEquals("Dinosaur", text(list, 0, R.id.name));
        assertEquals("Missed", text(list, 0, R.id.result));
        assertEquals("Teddy Bear", text(list, 1, R.id.name));
        assertEquals("Caught", text(list, 1, R.id.result));
        assertEquals(View.GONE, activity.findViewById(R.id.data_empty).getVisibility());
    }
}
