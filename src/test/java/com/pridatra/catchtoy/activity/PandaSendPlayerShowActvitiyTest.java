/*
 * Covers posting a player show with a photo. The session token is set and the pay config synced
 * first, then the list screen's toolbar action opens the compose screen. pickPhoto plays both
 * sides of the photo-picker handoff through Robolectric shadows and feeds in a generated PNG
 * through a registered content URI. After submit the compose screen finishes, and the success
 * screen is built from the intent it started. The list screen is then refreshed and the new show
 * is found by its unique text with PlayerShowActivityTest.row.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

/** Posting a player show: a picked photo and a text go up, the success page follows, the show is listed. */
@RunWith(RobolectricTestRunner.class)
public class PandaSendPlayerShowActvitiyTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** Answers the photo picker that host opened: the system picker's intent gets the content URI of a 2448x3264 photo. */
    public static void pickPhoto(Activity host) throws IOException {
        // The request the host started for a result; its intent is reused when the answer is sent
        // back, so the host sees the answer to its own request.
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, opened.intent).setup().get();
        // The picker screen asks the system picker in turn, so there are two result handoffs to
        // play: system to picker, then picker to host.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        // The nanoTime suffix gives each call its own URI, so an earlier registered stream is
        // never read instead.
        Uri photo = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank RGB image of the stated size is encoded as PNG bytes in memory.
        ImageIO.write(new BufferedImage(2448, 3264, BufferedImage.TYPE_INT_RGB), "png", png);
        // Registering the stream makes a content resolver read of this URI return these PNG bytes.
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        // The picker's own result code and intent are passed on unchanged, so the host receives
        // whatever the picker answered.
        shadowOf(host).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPickedPhotoAndTextArePostedAndTheShowIsListed() throws Exception {
        // A new guest token per run; syncPayConfig then loads the config, and the wait holds until
        // the session stores the player-show images, before any screen opens.
        UserSessionManager.getInstance().setToken("guest_send_show_" + System.nanoTime());
        ApiRequests.syncPayConfig();
        TestServer.await(() -> UserSessionManager.getInstance().getPlayerShowImages() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PlayerShowActivity list = Robolectric.buildActivity(PlayerShowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_matches_list).getActionView().performClick();
        // The toolbar action on the list screen starts the compose screen, whose intent is used to
        // build it.
        Intent compose = shadowOf(list).getNextStartedActivity();
        assertEquals(PandaSendPlayerShowActvitiy.class.getName(), compose.getComponent().getClassName());

        PandaSendPlayerShowActvitiy activity = Robolectric.buildActivity(PandaSendPlayerShowActvitiy.class, compose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View examples = activity.findViewById(R.id.show_example_layout);
        assertEquals(View.VISIBLE, examples.getVisibility());
        EditText text = activity.findViewById(R.id.tv_player_show_content);
        assertEquals("Show everyone the toy you caught", text.getHint().toString());

        RecyclerView photos = activity.findViewById(R.id.rv_send_playershow);
        // Measuring and laying out the list at 1080x400 makes it create child 0; without a layout,
        // getChildAt(0) would be null.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        pickPhoto(activity);
        // Once a photo is picked, the examples layout is hidden and the adapter holds two items.
        assertEquals(View.GONE, examples.getVisibility());
        assertEquals(2, photos.getAdapter().getItemCount());

        // The nanoTime suffix makes the text unique, so the row lookup later matches only this
        // show.
        String content = "My robot from room 1004 " + System.nanoTime();
        text.setText(content);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The same toolbar action id on the compose screen submits the show; the screen finishes
        // only once the post has gone through.
        toolbar.getMenu().findItem(R.id.action_matches_list).getActionView().performClick();
        TestServer.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PandaSendPlayerShowSucActivity.class.getName(), next.getComponent().getClassName());

        PandaSendPlayerShowSucActivity done = Robolectric.buildActivity(PandaSendPlayerShowSucActivity.class, next).setup().get();
        assertEquals("Thanks! Your show is online.", ((TextView) done.findViewById(R.id.tv_send_suc)).getText().toString());

        // The list screen opened at the start is refreshed; the test then polls because the new
        // page arrives from the server.
        list.onRefresh();
        RecyclerView shows = list.findViewById(R.id.rv_player_list);
        TestServer.await(() -> PlayerShowActivityTest.row(shows, content) != null);
        RecyclerView showPhotos = PlayerShowActivityTest.row(shows, content).findViewById(R.id.photos);
        // The listed show carries exactly the one photo that was picked.
        assertEquals(1, showPhotos.getAdapter().getItemCount());
    }
}
