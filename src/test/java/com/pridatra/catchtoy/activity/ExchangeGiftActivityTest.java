/*
 * Robolectric tests that run the gift exchange screen against the test server, from a guest's
 * finished Star puzzle through to the exchange. starGifts logs a guest in, catches and merges Star
 * pieces, and returns the intent that My puzzle pieces starts; it does not start the screen, so
 * each test builds its own. starPage waits until the Star tab lists both gifts, and
 * keychainConfirm opens the exchange dialog for the first row. The first test completes an
 * exchange and follows it to My toys. The second destroys the screen before the answer is handled
 * and checks that RxJava reports no errors.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** Gifts exchanged for finished puzzles. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeGiftActivityTest {

    /**
     * Runs once for the whole class, so every test here talks to the same server instance.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Ends the logged-in guest after each test, so every test starts from its own fresh login.
     */
    @After
    public void leave() {
        TestPlayer.leave();
    }

    /** The gift list page of a puzzle, once it has a view. */
    static ExchangeGiftListFragment page(ExchangeGiftActivity screen, String puzzleId) {
        // Scans every fragment of the activity and matches the puzzle id stored under
        // "DOLL_FRAGEMENT_TYPE". Fragments without a view are skipped, so a page counts only once
        // it is created. When nothing matches it returns null, and callers poll until it is
        // non-null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExchangeGiftListFragment && f.getView() != null && puzzleId.equals(f.getArguments().getString("DOLL_FRAGEMENT_TYPE"))) {
                return (ExchangeGiftListFragment) f;
            }
        }
        return null;
    }

    /**
     * Robolectric never lays out views by itself. Measuring with specs of 0 (unspecified) and then
     * laying out in a 1000 by 2000 box makes the RecyclerView bind its rows, so
     * findViewHolderForAdapterPosition can return them.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** A guest with a finished Star puzzle; the exchange button of My puzzle pieces gives the intent of this screen on it. */
    private static Intent starGifts(String token) throws InterruptedException {
        // catchStarPieces collects the Star pieces, and exchangePrize("1") merges them into one
        // finished Star puzzle, which the tab count of 1 awaited below confirms.
        TestPlayer.login(token).connect().catchStarPieces();
        TestPlayer.call(l -> ApiRequests.exchangePrize("1", l));
        MyFreeDebrisActivity pieces = Robolectric.buildActivity(MyFreeDebrisActivity.class).setup().get();
        TestServer.await(() -> "1".equals(((TextView) pieces.findViewById(R.id.free_debris_tab1_count)).getText().toString()));
        // The click happens only after the count shows, so the started intent carries the loaded
        // puzzle data.
        pieces.findViewById(R.id.free_charge_more).performClick();
        return shadowOf(pieces).getNextStartedActivity();
    }

    /** The Star gift list of the screen once both gifts show. */
    private static ExchangeGiftListFragment starPage(ExchangeGiftActivity screen) throws InterruptedException {
        // Both the page and its two rows are required, because the page can exist before its gifts
        // are loaded; page is called again each poll so the check follows a recreated fragment.
        TestServer.await(() -> page(screen, "1") != null
                && ((RecyclerView) page(screen, "1").getView().findViewById(R.id.toys_list)).getAdapter().getItemCount() == 2);
        return page(screen, "1");
    }

    /** Taps the Star Keychain's exchange button; returns the confirm button of the dialog it opens. */
    private static View keychainConfirm(ExchangeGiftListFragment gifts) throws InterruptedException {
        RecyclerView list = laidOut(gifts.getView().findViewById(R.id.toys_list));
        // Row 0 is the Star Keychain, as the first test asserts.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_btn).performClick();
        // The dialog is added under the tag "exchange" to the fragment's child manager, and its
        // view appears after the transaction runs, so both the dialog and its view are awaited.
        TestServer.await(() -> gifts.getChildFragmentManager().findFragmentByTag("exchange") != null
                && gifts.getChildFragmentManager().findFragmentByTag("exchange").getView() != null);
        return gifts.getChildFragmentManager().findFragmentByTag("exchange").getView().findViewById(R.id.confirm);
    }

    @Test
    public void aFinishedPuzzleIsExchangedForAGiftThatJoinsMyToys() throws InterruptedException {
        Intent intent = starGifts("guest_gift_exchange");
        // Position 0 selects the Star tab of the exchange screen.
        assertEquals(0, intent.getIntExtra("position", -1));
        ExchangeGiftActivity screen = Robolectric.buildActivity(ExchangeGiftActivity.class, intent).setup().get();
        ExchangeGiftListFragment gifts = starPage(screen);
        RecyclerView list = laidOut(gifts.getView().findViewById(R.id.toys_list));
        View keychain = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Star Keychain", ((TextView) keychain.findViewById(R.id.item_name)).getText().toString());
        assertEquals("Exchange", ((TextView) keychain.findViewById(R.id.item_btn)).getText().toString());

        // Tapping confirm sends the exchange request. The same "exchange" dialog then shows the
        // result, which is awaited below.
        keychainConfirm(gifts).performClick();

        TestServer.await(() -> {
            Fragment done = gifts.getChildFragmentManager().findFragmentByTag("exchange");
            // The instanceof check also fails on a null view, so the poll keeps waiting until the
            // result title is bound.
            return done != null && done.getView() != null && done.getView().findViewById(R.id.title) instanceof TextView
                    && "You got Star Keychain".equals(((TextView) done.getView().findViewById(R.id.title)).getText().toString());
        });
        // The list reloaded: no finished puzzle is left, so no gift can be exchanged.
        TestServer.await(() -> "Not enough pieces".equals(((TextView) laidOut(list).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_btn)).getText().toString()));
        // The server's toy list (page 1, 20 per page) must hold the new gift.
        String toys = TestPlayer.call(l -> ApiRequests.getWawaList(1, 20, l)).data;
        assertTrue(toys, toys.contains("Star Keychain"));

        // Confirm in the result dialog leads on to My toys.
        gifts.getChildFragmentManager().findFragmentByTag("exchange").getView().findViewById(R.id.confirm).performClick();
        assertEquals(MyToysActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExchangeThatAnswersAfterTheScreenIsLeftBringsNothingDown() throws InterruptedException {
        Intent intent = starGifts("guest_gift_leave");
        // Errors RxJava cannot deliver go to this list instead of the thread's default handler,
        // which would otherwise fail the test.
        List<Throwable> uncaught = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(uncaught::add);
        try {
            // The offline run goes first; the online run then exchanges the one finished puzzle.
            exchangeAndLeave(intent, true);
            assertEquals("offline", ShadowToast.getTextOfLatestToast());
            exchangeAndLeave(intent, false);
        } finally {
            // Reset sits in finally so no hook carries over into other tests, even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), uncaught);
        String toys = TestPlayer.call(l -> ApiRequests.getWawaList(1, 20, l)).data;
        // The online exchange took effect on the server, although its answer reached a destroyed
        // screen.
        assertTrue(toys, toys.contains("Star Keychain"));
    }

    /** Confirms the Star Keychain, offline or not, and leaves the screen before the answer is handled. */
    private static void exchangeAndLeave(Intent intent, boolean offline) throws InterruptedException {
        ActivityController<ExchangeGiftActivity> screen = Robolectric.buildActivity(ExchangeGiftActivity.class, intent).setup();
        // The dialog is opened before the scheduler hook is installed, so the page loads under
        // normal scheduling.
        View confirm = keychainConfirm(starPage(screen.get()));
        // The request runs at the tap, and its answer waits on the main looper until the screen is gone.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        if (offline) {
            CoinHistoryActivityTest.offline();
        }
        confirm.performClick();
        // The screen is destroyed while the answer still waits on the main looper.
        screen.pause().stop().destroy();
        // Both hooks are cleared before idling, so the waiting callbacks run with the default
        // setup.
        RxJavaPlugins.setOnObservableAssembly(null);
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Runs the held answer only now, after the screen's destroy.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
