package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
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
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.fragment.ExchangeGiftListFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Gifts exchanged for finished puzzles. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeGiftActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void leave() {
        TestPlayer.leave();
    }

    /** The gift list page of a puzzle, once it has a view. */
    static ExchangeGiftListFragment page(ExchangeGiftActivity screen, String puzzleId) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExchangeGiftListFragment && f.getView() != null && puzzleId.equals(f.getArguments().getString("DOLL_FRAGEMENT_TYPE"))) {
                return (ExchangeGiftListFragment) f;
            }
        }
        return null;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void aFinishedPuzzleIsExchangedForAGiftThatJoinsMyToys() throws InterruptedException {
        TestPlayer.login("guest_gift_exchange").connect().catchStarPieces();
        TestPlayer.call(l -> ApiRequests.exchangePrize("1", l));

        // The exchange button of My puzzle pieces opens this screen on the current puzzle.
        MyFreeDebrisActivity pieces = Robolectric.buildActivity(MyFreeDebrisActivity.class).setup().get();
        TestServer.await(() -> "1".equals(((TextView) pieces.findViewById(R.id.free_debris_tab1_count)).getText().toString()));
        pieces.findViewById(R.id.free_charge_more).performClick();
        Intent intent = shadowOf(pieces).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("position", -1));
        ExchangeGiftActivity screen = Robolectric.buildActivity(ExchangeGiftActivity.class, intent).setup().get();
        TestServer.await(() -> page(screen, "1") != null
                && ((RecyclerView) page(screen, "1").getView().findViewById(R.id.toys_list)).getAdapter().getItemCount() == 2);
        ExchangeGiftListFragment gifts = page(screen, "1");
        RecyclerView list = laidOut(gifts.getView().findViewById(R.id.toys_list));
        View keychain = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Star Keychain", ((TextView) keychain.findViewById(R.id.item_name)).getText().toString());
        TextView exchange = keychain.findViewById(R.id.item_btn);
        assertEquals("Exchange", exchange.getText().toString());

        exchange.performClick();
        TestServer.await(() -> gifts.getChildFragmentManager().findFragmentByTag("exchange") != null
                && gifts.getChildFragmentManager().findFragmentByTag("exchange").getView() != null);
        gifts.getChildFragmentManager().findFragmentByTag("exchange").getView().findViewById(R.id.confirm).performClick();

        TestServer.await(() -> {
            Fragment done = gifts.getChildFragmentManager().findFragmentByTag("exchange");
            return done != null && done.getView() != null && done.getView().findViewById(R.id.title) instanceof TextView
                    && "You got Star Keychain".equals(((TextView) done.getView().findViewById(R.id.title)).getText().toString());
        });
        // The list reloaded: no finished puzzle is left, so no gift can be exchanged.
        TestServer.await(() -> "Not enough pieces".equals(((TextView) laidOut(list).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_btn)).getText().toString()));
        String toys = TestPlayer.call(l -> ApiRequests.getExchangeRecords(1, 20, l)).data;
        assertTrue(toys, toys.contains("Star Keychain"));

        gifts.getChildFragmentManager().findFragmentByTag("exchange").getView().findViewById(R.id.confirm).performClick();
        assertEquals(MyToysActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
