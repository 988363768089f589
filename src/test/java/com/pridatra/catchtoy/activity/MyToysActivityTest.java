/*
 * Drives the toy-shipping flow from start to finish against the test server. A fresh guest wins a
 * toy over the websocket, then the list, detail and mail screens are each built from the intent
 * the previous one started. Every server answer is waited on with TestServer.await polls rather
 * than fixed sleeps. The detail screen's controller stays alive while the mail screen runs, so
 * that its resume can be checked to reload the new shipping status.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.bean.MyToyInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My toys: a toy won on a machine is listed, opened, shipped, and then shows its shipping status. */
@RunWith(RobolectricTestRunner.class)
public class MyToysActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class, so every test talks to a running server.
        TestServer.start();
    }

    /**
     * Idles the main looper so pending adapter updates and layout run before the holder is read;
     * without it findViewHolderForAdapterPosition can return null. The position is an adapter
     * position, not a child index.
     */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wonToyIsShippedFromItsDetail() throws Exception {
        // The nanoTime suffix makes a new guest on every run, so no earlier run's toys end up in
        // this list.
        TestPlayer player = TestPlayer.login("guest_toys_" + System.nanoTime()).connect();
        // The orderId in the win reply is the id that the detail intent and the detail screen must
        // carry.
        String toyId = player.win("M1001", "1001").get("orderId").getAsString();
        TestPlayer.leave();

        MyToysActivity toys = Robolectric.buildActivity(MyToysActivity.class).setup().get();
        RecyclerView list = toys.findViewById(R.id.toys_list);
        // The list is loaded from the server, so the test waits for its two items; the won toy is
        // read at adapter position 1.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        View item = row(list, 1);
        assertEquals("Teddy Bear", ((TextView) item.findViewById(R.id.item_name)).getText().toString());
        assertEquals("To be mailed", ((TextView) item.findViewById(R.id.toy_status)).getText().toString());

        item.findViewById(R.id.item_layout).performClick();
        // The row click starts the detail screen through the application, so the intent is read
        // from the application's shadow, not the activity's.
        Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyToyDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(toyId, ((MyToyInfo.WawaListBean) detailIntent.getParcelableExtra("my_toy_info")).id);
        assertEquals("Toys you caught or exchanged", detailIntent.getStringExtra("tips"));

        // Kept as a controller rather than only the activity, so it can be paused while the mail
        // screen runs and resumed afterwards.
        ActivityController<MyToyDetailActivity> detailController = Robolectric.buildActivity(MyToyDetailActivity.class, detailIntent).setup();
        MyToyDetailActivity detail = detailController.get();
        // The detail screen fetches its status from the server, so the text is polled rather than
        // read at once.
        TestServer.await(() -> "To be mailed".equals(text(detail, R.id.status)));
        assertEquals("Teddy Bear", text(detail, R.id.toy_name));
        assertEquals(toyId, text(detail, R.id.toy_id));
        assertTrue(detail.findViewById(R.id.post_layout).isShown());

        detail.findViewById(R.id.go_post).performClick();
        Intent mailIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MailToysActivity.class.getName(), mailIntent.getComponent().getClassName());
        // Pausing the detail screen matches it being covered by the mail screen; the resume below
        // is what must make it show the new status.
        detailController.pause();

        MailToysActivity mail = Robolectric.buildActivity(MailToysActivity.class, mailIntent).setup().get();
        RecyclerView mailList = mail.findViewById(R.id.toys_list);
        TestServer.await(() -> mailList.getAdapter().getItemCount() == 1);
        assertEquals("Teddy Bear", ((TextView) row(mailList, 0).findViewById(R.id.item_name)).getText().toString());
        ((EditText) mail.findViewById(R.id.first_name)).setText("Ann");
        ((EditText) mail.findViewById(R.id.last_name)).setText("Lee");
        ((EditText) mail.findViewById(R.id.tel)).setText("5550100");
        ((EditText) mail.findViewById(R.id.address)).setText("1 Main Street");
        mail.findViewById(R.id.submit).performClick();
        // Idling lets the submit click commit the "confirm" dialog fragment, so the lookup by tag
        // finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) mail.getSupportFragmentManager().findFragmentByTag("confirm");
        // The retry button of the confirm dialog sends the order; the mail screen finishes once
        // the server has accepted it.
        confirm.getDialog().findViewById(R.id.retry).performClick();
        TestServer.await(mail::isFinishing);

        // Only after this resume does the detail screen show "Shipping requested" and the posted
        // layout.
        detailController.resume();
        TestServer.await(() -> "Shipping requested".equals(text(detail, R.id.status)));
        assertTrue(detail.findViewById(R.id.posted_layout).isShown());
        assertEquals("Standard", text(detail, R.id.toy_category));
    }
}
