/*
 * Checks CoinHistoryActivity against GameServer: the balance and rows after a played game, the
 * retry layout when requests fail, and paging on a full first page. Coins are spent through
 * TestPlayer games and added through recharge. RxJavaPlugins hooks simulate a lost network and
 * make the next-page request synchronous, and leave resets them so no hook reaches the next test.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.api.ApiRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The coin history shows the server's balance and the user's coin records, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CoinHistoryActivityTest {
    @After
    public void leave() {
        TestPlayer.leave();
        RxJavaPlugins.reset();
    }

    /** Until RxJavaPlugins.reset(), each app request fails as it does with no network. */
    static void offline() {
        // Every Observable created by Retrofit is swapped at assembly for one that fails with
        // IOException; other observables pass through untouched.
        RxJavaPlugins.setOnObservableAssembly(call -> call.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new IOException("offline")) : call);
    }

    private static String text(RecyclerView list, int row, int id) {
        // An unspecified measure plus a 1080x1920 layout creates view holders for the rows that
        // fit; a row outside that area has no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Tells the list's scroll listeners that it came to rest, laid out tall enough to show every row. */
    private static void settle(RecyclerView list) throws ReflectiveOperationException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // RecyclerView keeps its scroll listeners in a private field, read here so the idle state
        // can be delivered without a real fling.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(list)) {
            ((RecyclerView.OnScrollListener) listener).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    private static String balance(CoinHistoryActivity activity) {
        return ((TextView) activity.findViewById(R.id.balance)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndTheCoinsAGameCost() throws InterruptedException {
        TestPlayer player = TestPlayer.login("guest_coins").connect();
        // After one game on M1001 the balance shows 90, and the single row records the -10.
        player.play("M1001", "1001");

        CoinHistoryActivity activity = Robolectric.buildActivity(CoinHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.coin_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("90", balance(activity));
        assertEquals("Played Teddy Bear", text(list, 0, R.id.desc));
        assertEquals("-10", text(list, 0, R.id.coin));
    }

    /** Buys the first recharge item through the Google Play order and its paid notify. */
    private static void recharge() throws Exception {
        // The reply's data holds the order JSON whose id and number the paid notify needs.
        JSONObject order = new JSONObject(TestPlayer.call(l -> ApiRequests.updateProfile("0.99", "1", "1", "0", "USD", "1", l)).data);
        String paid = "{\"responseCode\":0,\"purchases\":[{\"productId\":\"" + order.getString("id") + "\"}]}";
        String number = order.getString("number");
        TestPlayer.call(l -> ApiRequests.sendGift(3, number, paid, l));
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndShowsTheRetryLayout() throws InterruptedException {
        TestPlayer.login("guest_coins_offline");
        offline();
        CoinHistoryActivity activity = Robolectric.buildActivity(CoinHistoryActivity.class).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.network_exception_layout).getVisibility() == View.VISIBLE);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void pullToRefreshWithAFullFirstPageReplacesTheRowsAndTheNextPageLoadsOnce() throws Exception {
        TestPlayer.login("guest_coins_full");
        // Twenty recharges make the first page full; the one made after them is the record the
        // next page has to bring.
        for (int i = 0; i < 20; i++) {
            recharge();
        }
        CoinHistoryActivity activity = Robolectric.buildActivity(CoinHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.coin_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("1300", balance(activity));

        recharge();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // onRefresh is called directly, so the spinner is set first to mirror a real pull and to
        // give the wait something to clear.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestServer.await(() -> !refresh.isRefreshing());

        // Each recharge here adds 60, so 1300 becomes 1360; the row count stays 20 because the
        // refresh replaces the page rather than appending to it.
        assertEquals("1360", balance(activity));
        assertEquals(20, list.getAdapter().getItemCount());

        // Coming to rest at the bottom twice before the next page arrives asks for it once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        settle(list);
        settle(list);
        RxJavaPlugins.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // 21, not 22: the two idle events asked for the next page only once.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
