/*
 * Robolectric tests of a gift's detail page, opened from a row of the Star puzzle's gift list. A
 * guest holds one finished Star puzzle, so the two-puzzle plush is refused and the keychain is
 * granted. open taps a row and builds the page from the intent it starts; exchange confirms
 * through the page's "exchange" dialog. The test also checks that the list behind the page updates
 * after the exchange.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.DebrisHomeData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A gift's own page, opened from the exchange list, and the exchange made there. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {

    /**
     * Starts the test server once for the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Logs the guest out after each test.
     */
    @After
    public void leave() {
        TestPlayer.leave();
    }

    /**
     * Reads a text view of any activity by id.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A row of the Star puzzle's gift list. */
    private static View giftRow(ExchangeGiftActivity list, int position) {
        // Reuses ExchangeGiftActivityTest.page to find the Star tab. Measure and layout bind the
        // rows, so the holder at the given position exists.
        RecyclerView gifts = ExchangeGiftActivityTest.page(list, "1").getView().findViewById(R.id.toys_list);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1000, 2000);
        return gifts.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the page of the gift in the given row of the list. */
    private static GiftDetailActivity open(ExchangeGiftActivity list, int position) throws InterruptedException {
        // item_layout is the tappable row body, not the row's exchange button.
        giftRow(list, position).findViewById(R.id.item_layout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        GiftDetailActivity page = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        // The price starts with "$" only once the gift details have loaded, so this poll marks the
        // page as ready.
        TestServer.await(() -> text(page, R.id.box_gift_price).startsWith("$"));
        return page;
    }

    private static void exchange(GiftDetailActivity page) throws InterruptedException {
        // The dialog is added under the tag "exchange", and its view is created afterwards, so
        // both are awaited before confirm is tapped.
        page.findViewById(R.id.exchange_btn_tv).performClick();
        TestServer.await(() -> page.getSupportFragmentManager().findFragmentByTag("exchange") != null
                && page.getSupportFragmentManager().findFragmentByTag("exchange").getView() != null);
        page.getSupportFragmentManager().findFragmentByTag("exchange").getView().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void theGiftPageExchangesWhatOneFinishedPuzzleAffords() throws InterruptedException {
        TestPlayer.login("guest_gift_detail").connect().catchStarPieces();
        // Merges the caught Star pieces into one finished Star puzzle.
        TestPlayer.call(l -> ApiRequests.exchangePrize("1", l));
        // The puzzle list from getPintuList is parsed with Gson into the bean the exchange screen
        // expects under "data".
        DebrisHomeData home = new Gson().fromJson(TestPlayer.call(ApiRequests::getPintuList).data, DebrisHomeData.class);
        // Starts the exchange screen straight from that data, with position 0 for the Star tab,
        // instead of going through My puzzle pieces.
        ExchangeGiftActivity list = Robolectric.buildActivity(ExchangeGiftActivity.class,
                new Intent().putExtra("data", home).putExtra("position", 0)).setup().get();
        TestServer.await(() -> ExchangeGiftActivityTest.page(list, "1") != null
                && ((RecyclerView) ExchangeGiftActivityTest.page(list, "1").getView().findViewById(R.id.toys_list)).getAdapter().getItemCount() == 2);

        // The plush costs two finished puzzles: the server's refusal is shown.
        GiftDetailActivity plush = open(list, 1);
        assertEquals("Star Plush", text(plush, R.id.box_gift_name));
        assertEquals("$9.99", text(plush, R.id.box_gift_price));
        exchange(plush);
        // String.valueOf copes with no toast having been shown yet, which would give null.
        TestServer.await(() -> "not enough finished puzzles".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The list's tab is scrolled out of the pager and back before the next exchange.
        ViewPager tabs = list.findViewById(R.id.viewpager_exchange);
        // The pager is moved to item 3 and back to item 0. Idling after each move lets the pager's
        // fragment transactions run before the next exchange.
        tabs.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        GiftDetailActivity keychain = open(list, 0);
        exchange(keychain);
        TestServer.await(() -> {
            Fragment done = keychain.getSupportFragmentManager().findFragmentByTag("exchange");
            return done != null && done.getView() != null && done.getView().findViewById(R.id.title) != null
                    && "You got Star Keychain".equals(((TextView) done.getView().findViewById(R.id.title)).getText().toString());
        });
        // After a successful exchange the page's exchange button no longer accepts taps.
        assertFalse(keychain.findViewById(R.id.exchange_btn_tv).isClickable());
        // The list behind follows the exchange: nothing is left to exchange.
        TestServer.await(() -> "Not enough pieces".equals(((TextView) giftRow(list, 0).findViewById(R.id.item_btn)).getText().toString()));
    }
}
