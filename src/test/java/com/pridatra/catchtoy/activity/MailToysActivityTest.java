/*
 * Robolectric test of the shipping form's style picker. A fresh guest wins one toy, and the form
 * lists it in the "Standard" style. Tapping the style opens the "category" dialog; choosing the
 * first entry marks it selected and updates the dialog title, and the dialog's confirm button
 * keeps "Standard" on the row.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shipping form: each toy is shipped in a style chosen from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class MailToysActivityTest {

    /**
     * Starts the test server once for the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Idles the main looper first, so a pending show of the dialog has run before the fragment is
     * looked up. The view is then found in the dialog's window, not in the activity's layout.
     */
    private static View dialogView(MailToysActivity mail, String tag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) mail.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    @Test
    public void theToysStyleCanBeChosen() throws Exception {
        // The nanoTime suffix gives every run a new guest, so the form lists exactly the one toy
        // won on M1003.
        TestPlayer.login("guest_mail_" + System.nanoTime()).connect().win("M1003", "1003");
        TestPlayer.leave();

        MailToysActivity mail = Robolectric.buildActivity(MailToysActivity.class).setup().get();
        RecyclerView list = mail.findViewById(R.id.toys_list);
        // The form loads its toys asynchronously; one row is expected.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        TextView category = MyToysActivityTest.row(list, 0).findViewById(R.id.item_category);
        assertEquals("Standard", category.getText().toString());

        // Opens the "category" dialog, whose style list comes from the server.
        category.performClick();
        RecyclerView styles = (RecyclerView) dialogView(mail, "category", R.id.rv_player_list);
        MyToysActivityTest.row(styles, 0).findViewById(R.id.item_category_info).performClick();
        TextView style = MyToysActivityTest.row(styles, 0).findViewById(R.id.item_category_info);
        // A chosen style shows in the selected text colour.
        assertEquals(mail.getResources().getColor(R.color.request_category_bg_select_text), style.getCurrentTextColor());
        // The title formats box_order_category_select with the chosen style's name.
        assertEquals(mail.getString(R.string.box_order_category_select, "Standard"),
                ((TextView) dialogView(mail, "category", R.id.item_title_info)).getText().toString());
        dialogView(mail, "category", R.id.request_category_sure).performClick();
        // The row is looked up again, because the confirm may rebind it.
        assertEquals("Standard", ((TextView) MyToysActivityTest.row(list, 0).findViewById(R.id.item_category)).getText().toString());
    }
}
