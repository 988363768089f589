package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Posting a player show: a picked photo and a text go up, the success page follows, the show is listed. */
@RunWith(RobolectricTestRunner.class)
public class PandaSendPlayerShowActvitiyTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void aPickedPhotoAndTextArePostedAndTheShowIsListed() throws Exception {
        UserSessionManager.getInstance().setUserId("guest_send_show_" + System.nanoTime());
        ApiRequests.syncPayConfig();
        TestServer.await(() -> UserSessionManager.getInstance().getFavoriteIds() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PlayerShowActivity list = Robolectric.buildActivity(PlayerShowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_matches_list).getActionView().performClick();
        Intent compose = shadowOf(list).getNextStartedActivity();
        assertEquals(PandaSendPlayerShowActvitiy.class.getName(), compose.getComponent().getClassName());

        PandaSendPlayerShowActvitiy activity = Robolectric.buildActivity(PandaSendPlayerShowActvitiy.class, compose).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View examples = activity.findViewById(R.id.show_example_layout);
        assertEquals(View.VISIBLE, examples.getVisibility());
        EditText text = activity.findViewById(R.id.tv_player_show_content);
        assertEquals("Show everyone the toy you caught", text.getHint().toString());

        RecyclerView photos = activity.findViewById(R.id.rv_send_playershow);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("toy.png"));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        assertEquals(View.GONE, examples.getVisibility());
        assertEquals(2, photos.getAdapter().getItemCount());

        String content = "My robot from room 1004 " + System.nanoTime();
        text.setText(content);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_matches_list).getActionView().performClick();
        TestServer.await(activity::isFinishing);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PandaSendPlayerShowSucActivity.class.getName(), next.getComponent().getClassName());

        PandaSendPlayerShowSucActivity done = Robolectric.buildActivity(PandaSendPlayerShowSucActivity.class, next).setup().get();
        assertEquals("Thanks! Your show is online.", ((TextView) done.findViewById(R.id.tv_send_suc)).getText().toString());

        list.onRefresh();
        RecyclerView shows = list.findViewById(R.id.rv_player_list);
        TestServer.await(() -> PlayerShowActivityTest.row(shows, content) != null);
        RecyclerView showPhotos = PlayerShowActivityTest.row(shows, content).findViewById(R.id.photos);
        assertEquals(1, showPhotos.getAdapter().getItemCount());
    }
}
