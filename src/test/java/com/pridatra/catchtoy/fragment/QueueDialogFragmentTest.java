/*
 * Tests the queue dialog shown when the server hands the user a queued turn while
 * GameHistoryActivity is in front. turnOnAnotherScreen logs a TestPlayer in, pauses the
 * choreographer, opens that screen, sends app.queue for room 1003 and returns the "queue"
 * fragment. Each test then answers it with play or cancel. All waiting goes through awaitFrames,
 * which moves the main looper one frame at a time, and @After makes the player leave.
 */
package com.pridatra.catchtoy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.activity.GameHistoryActivity;
import com.pridatra.catchtoy.activity.CoinPlayActivity;
import com.pridatra.catchtoy.bean.RoomInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

/**
 * A queued turn (machine.wait) on any screen shows the queue dialog: play opens the play screen of
 * the room's kind, cancel gives the machine up.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueDialogFragmentTest {
    /**
     * Set by turnOnAnotherScreen; the cancel test sends its next message through it.
     */
    private TestPlayer player;

    @After
    public void leave() {
        TestPlayer.leave();
    }

    /**
     * Like TestServer.await, but the clock moves one frame per step, so the dialog's 10 s ring runs
     * in real frames (Robolectric otherwise plays a whole animation at once) and the user answers
     * in time.
     */
    private static void awaitFrames(BooleanSupplier condition) throws InterruptedException {
        // The step given to await idles the main looper for one frame delay, so time moves by
        // frames between checks.
        TestServer.await(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()));
    }

    /** The user's turn on room 1003 arrives while the game history is open. */
    private Fragment turnOnAnotherScreen(String token) throws InterruptedException {
        player = TestPlayer.login(token).connect();
        // Pausing the choreographer before the dialog exists means frames advance only when
        // awaitFrames idles the looper.
        ShadowChoreographer.setPaused(true);
        GameHistoryActivity screen = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        player.send("app.queue", "M1003", "1003");
        awaitFrames(() -> screen.getSupportFragmentManager().findFragmentByTag("queue") != null
                && screen.getSupportFragmentManager().findFragmentByTag("queue").getView() != null);
        return screen.getSupportFragmentManager().findFragmentByTag("queue");
    }

    @Test
    public void playOpensTheCoinRoomsPlayScreen() throws InterruptedException {
        Fragment dialog = turnOnAnotherScreen("guest_queue_play");

        // Play is tapped while the ring still runs. It must start CoinPlayActivity marked
        // FROM_QUEUE_INIT with room 1003 on M1003, and the dialog must be removed.
        dialog.getView().findViewById(R.id.to_play).performClick();

        Application app = RuntimeEnvironment.getApplication();
        awaitFrames(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CoinPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CoinPlayActivity.FROM_QUEUE_INIT, next.getIntExtra(CoinPlayActivity.EXTRA_FROM, 0));
        // Read under the literal key "room_info" here, while the other tests use EXTRA_ROOM_INFO.
        RoomInfo room = next.getParcelableExtra("room_info");
        assertEquals("1003", room.getRoomInfo().getId());
        assertEquals("M1003", room.getMachineInfo().getCode());
        assertNull(dialog.getFragmentManager());
    }

    @Test
    public void cancelGivesTheMachineUp() throws InterruptedException {
        Fragment dialog = turnOnAnotherScreen("guest_queue_cancel");

        dialog.getView().findViewById(R.id.cancel).performClick();
        // The server answers the user's next message after the cancel.
        player.send("app.goto", "M1003", "1003");
        // Waits for the server's machine.user answer, so the cancel has gone through before the
        // dialog is checked.
        awaitFrames(() -> player.received("machine.user"));
        // A null fragment manager shows the dialog was removed from the screen.
        assertNull(dialog.getFragmentManager());
    }
}
