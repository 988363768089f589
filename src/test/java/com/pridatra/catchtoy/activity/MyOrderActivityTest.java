/*
 * Robolectric tests of My orders. The first test wins a toy and submits a shipping order for it
 * through the API, then expects one row showing "Waiting for payment" with no retry button. The
 * second test loads offline to get the network error layout, then taps it to reload online. The
 * third test adds an OrderFragment directly and checks that a refresh keeps its rows and stops the
 * spinner.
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
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.fragment.OrderFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;

/** My orders: the shipping order made for a won toy is listed with its payment status. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Starts the test server once for the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void shippingOrderOfAWonToyIsListed() throws Exception {
        TestPlayer player = TestPlayer.login("guest_orders_" + System.nanoTime()).connect();
        // The JSON that win returns holds "orderId", and that value is what submitOrder receives
        // as the toy.
        String toyId = player.win("M1002", "1002").get("orderId").getAsString();
        // The game session ends here; the API call and the screen below still run as this guest.
        TestPlayer.leave();
        PostToyInfo.ExpressArrBean address = new PostToyInfo.ExpressArrBean();
        address.setTel("5550100");
        address.setAddress("1 Main Street");
        // The order is placed through the API, so the screen only has to list it.
        TestPlayer.call(l -> ApiRequests.submitOrder("", toyId, 0, address, "", "1", l));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.toys_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        // Idling after the count changes lets the rows bind before a holder is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Teddy Bear", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("Waiting for payment", ((TextView) row.findViewById(R.id.item_status)).getText().toString());
        // The retry button stays hidden on an order that is waiting for payment.
        assertEquals(View.GONE, row.findViewById(R.id.item_retry).getVisibility());
        // isShown also needs every parent to be visible, so neither the empty view nor the error
        // layout may be on screen.
        assertFalse(orders.findViewById(R.id.data_empty).isShown());
        assertFalse(orders.findViewById(R.id.network_exception_layout).isShown());
    }

    @Test
    public void theRetryLayoutLoadsTheOrdersAgain() throws InterruptedException {
        // Logs in without a game connection; a fresh guest has no orders.
        TestPlayer.login("guest_orders_retry_" + System.nanoTime());
        // Makes the first load fail, so the screen shows its network error layout.
        CoinHistoryActivityTest.offline();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View retry = orders.findViewById(R.id.network_exception_layout);
        // Reset sits in finally, so the retry below runs online and no hook leaks if the wait
        // fails.
        try {
            TestServer.await(retry::isShown);
        } finally {
            RxJavaPlugins.reset();
        }
        // The tap reloads the list; this guest has no orders, so the empty view appears and the
        // error layout goes away.
        retry.performClick();
        View empty = orders.findViewById(R.id.data_empty);
        TestServer.await(empty::isShown);
        assertFalse(retry.isShown());
        // A retry reloads within the screen and does not close it.
        assertFalse(orders.isFinishing());
    }

    @Test
    public void pullingAnOrderListToRefreshKeepsItsRowsAndStopsTheSpinner() throws InterruptedException {
        // Logs in only so the fragment's requests run as a guest.
        TestPlayer.login("guest_order_list");
        MyOrderActivity host = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        OrderFragment orders = OrderFragment.newInstance(1);
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        RecyclerView list = orders.getView().findViewById(R.id.toys_list);
        SwipeRefreshLayout refresh = orders.getView().findViewById(R.id.swipe_refresh_layout);
        // The row count before the refresh, used to check that the refresh keeps the rows.
        int rows = list.getAdapter().getItemCount();

        // The pull gesture shows the spinner and calls the layout's refresh listener.
        refresh.setRefreshing(true);
        // Robolectric cannot drive the pull gesture, so the layout's private mListener field is
        // read and its onRefresh is called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(rows, list.getAdapter().getItemCount());
        // The check runs straight after onRefresh with no looper idle, so the spinner must already
        // have stopped by the time onRefresh returns.
        assertFalse(refresh.isRefreshing());
    }
}
