/*
 * Robolectric tests of My puzzle pieces. The first test has a guest catch the full set of Star
 * pieces and merge them. The count of finished puzzles must go from 0 to 1, a confirmation dialog
 * must show, and the merge button must hide. The second test checks where the Sun tab and its
 * pieces lead: to the gift list, to sharing, or back out of the screen. puzzlePage finds a
 * puzzle's page through the DebrisJigsawInfo stored in its arguments.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.fragment.FreeDebrisListFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My puzzle pieces: merging a full set, and where a tap on a piece leads. */
@RunWith(RobolectricTestRunner.class)
public class MyFreeDebrisActivityTest {

    /**
     * Starts the test server once for the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Ends the guest's session after each test.
     */
    @After
    public void leave() {
        TestPlayer.leave();
    }

    private static String text(MyFreeDebrisActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page fragment of a puzzle (1 Star, 2 Moon, 3 Sun). */
    private static FreeDebrisListFragment puzzlePage(MyFreeDebrisActivity screen, String id) {
        // Only fragments with a view count, so this returns null until the page is created and
        // callers poll. The id is compared with the DebrisJigsawInfo stored under
        // "FREE_DEBRIS_FRAGEMENT_TYPE".
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FreeDebrisListFragment && f.getView() != null && id.equals(
                    ((DebrisJigsawInfo) f.getArguments().getSerializable("FREE_DEBRIS_FRAGEMENT_TYPE")).getId())) {
                return (FreeDebrisListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aFullSetOfPiecesMergesIntoAFinishedPuzzle() throws InterruptedException {
        TestPlayer.login("guest_debris_merge").connect().catchStarPieces();

        MyFreeDebrisActivity screen = Robolectric.buildActivity(MyFreeDebrisActivity.class).setup().get();
        TestServer.await(() -> puzzlePage(screen, "1") != null);
        assertEquals("Star Puzzle", text(screen, R.id.free_debris_tab1_text));
        // The pieces are caught but not merged yet, so no finished Star puzzle is counted.
        assertEquals("0", text(screen, R.id.free_debris_tab1_count));
        View page = puzzlePage(screen, "1").getView();
        // The Star page lists four pieces, and with all of them held the merge button shows.
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.recyclerview_free_debris)).getAdapter().getItemCount());
        View merge = page.findViewById(R.id.exchange_btn);
        assertEquals(View.VISIBLE, merge.getVisibility());

        merge.performClick();
        // The confirmation dialog is part of the activity's layout; it is shown, not added as a
        // fragment.
        TestServer.await(() -> screen.findViewById(R.id.dialog_layout).getVisibility() == View.VISIBLE);
        assertEquals("Your pieces were combined into Star Puzzle", text(screen, R.id.content));
        // The count and the button update after the merge, so each is polled rather than read
        // once.
        TestServer.await(() -> "1".equals(text(screen, R.id.free_debris_tab1_count)));
        TestServer.await(() -> merge.getVisibility() == View.GONE);
    }

    @Test
    public void theSunTabLeadsToItsGiftsAndItsPiecesToWhereTheyAreEarned() throws InterruptedException {
        TestPlayer.login("guest_debris_pieces").connect();
        MyFreeDebrisActivity screen = Robolectric.buildActivity(MyFreeDebrisActivity.class).setup().get();
        TestServer.await(() -> puzzlePage(screen, "3") != null);
        assertEquals("Sun Puzzle", text(screen, R.id.free_debris_tab3_text));
        // Selecting the Sun tab first makes the exchange button open the gift list for that
        // puzzle.
        screen.findViewById(R.id.free_debris_tab3_text).performClick();
        screen.findViewById(R.id.free_charge_more).performClick();
        Intent gifts = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExchangeGiftActivity.class.getName(), gifts.getComponent().getClassName());
        // Position 2 is the Sun tab's index, the third tab, where Star is 0.
        assertEquals(2, gifts.getIntExtra("position", -1));
        // Measure and layout make Robolectric bind the piece rows, so holders exist for positions
        // 0 and 3.
        RecyclerView sun = puzzlePage(screen, "3").getView().findViewById(R.id.recyclerview_free_debris);
        sun.measure(0, 0);
        sun.layout(0, 0, 1000, 2000);

        // The Sun puzzle's fourth piece comes from inviting friends.
        sun.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_layout).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Starting the share screen leaves this screen open.
        assertFalse(screen.isFinishing());
        // The first Sun piece instead leads back out: the tap finishes this screen.
        sun.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        assertTrue(screen.isFinishing());
    }
}
