/*
 * Plays a puzzle-piece machine on PlayDebrisActivity against the test server's websocket. enter
 * logs a guest in, connects it and fetches the room's RoomInfo; the TestPlayer is kept in a static
 * field so tests can await or send websocket messages. open builds the screen with a room and an
 * entry source and keeps its controller in screen, so that close can tear it down after each test.
 * touch and press feed raw touch events and idle the main looper; awaitResult waits for a fresh
 * result dialog. Two tests hand their controller to CoinPlayActivityTest helpers and null screen,
 * so that close does not destroy it a second time.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.fragment.CatchDebrisResultDialogFragment;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A puzzle machine played over the websocket: queue, start, steer, GO, and the piece won. */
@RunWith(RobolectricTestRunner.class)
public class PlayDebrisActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * The open screen's controller; null when a test has already destroyed it or handed it to
     * another helper.
     */
    private ActivityController<PlayDebrisActivity> screen;
    /**
     * Static because enter, which sets it, is static; it is the same player that close
     * disconnects.
     */
    private static TestPlayer player;

    /** The screen is closed (it stops listening to the websocket) and the socket disconnected. */
    @After
    public void close() {
        if (screen != null) {
            // Pausing, stopping and destroying in order lets the screen run its own teardown
            // before the socket goes.
            screen.pause().stop().destroy();
        }
        // Runs even when no screen was opened, so every test ends disconnected.
        TestPlayer.leave();
    }

    /** A new guest with the websocket connected (player), and the info of the room to play. */
    static RoomInfo enter(String token, String roomId) throws InterruptedException {
        player = TestPlayer.login(token).connect();
        // TestPlayer.call waits for the getPintuMachine listener, and the reply's data JSON is
        // mapped onto RoomInfo.
        return new Gson().fromJson(TestPlayer.call(l -> ApiRequests.getPintuMachine(roomId, l)).data, RoomInfo.class);
    }

    /** The play screen as the free room list opens it. */
    private PlayDebrisActivity open(RoomInfo room) {
        return open(room, PlayDebrisActivity.FROM_HOME);
    }

    /** The play screen opened from this source, e.g. FROM_QUEUE_INIT when the queue hands the player a turn. */
    private PlayDebrisActivity open(RoomInfo room, int from) {
        // The screen reads both its entry source and its room from these two extras.
        Intent intent = new Intent().putExtra(PlayDebrisActivity.EXTRA_FROM, from)
                .putExtra(PlayDebrisActivity.EXTRA_ROOM_INFO, room);
        screen = Robolectric.buildActivity(PlayDebrisActivity.class, intent).setup();
        return screen.get();
    }

    private static void touch(View v, int action) {
        // The event has zero times, a zero position and no meta state; idling the looper lets the
        // screen handle it before the method returns.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One tap on a control; the screen takes one move per 350 ms of wall-clock time. */
    private static void press(View v) throws InterruptedException {
        // 360 ms is just over the 350 ms move interval, so each tap counts as a new move instead
        // of being dropped.
        Thread.sleep(360);
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
    }

    /**
     * previous is the dialog of the last round, compared by identity, so a dialog still under the
     * "result" tag does not end the wait.
     */
    private static CatchDebrisResultDialogFragment awaitResult(PlayDebrisActivity play, Object previous) throws InterruptedException {
        TestServer.await(() -> {
            Fragment f = play.getSupportFragmentManager().findFragmentByTag("result");
            // A non-null view means the dialog has been created, so callers can look up views in
            // it at once.
            return f != null && f != previous && f.getView() != null;
        });
        return (CatchDebrisResultDialogFragment) play.getSupportFragmentManager().findFragmentByTag("result");
    }

    @Test
    public void steeringOntoTheToyWinsAPuzzlePieceForOneFreePlay() throws InterruptedException {
        // From its start cell in room 2003, two moves right and two moves up put the claw on the
        // toy.
        PlayDebrisActivity play = open(enter("guest_play_win", "2003"));
        play.findViewById(R.id.to_play).performClick();
        // The playing layout shows once the server has started the game, so moves are sent only
        // after that.
        TestServer.await(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);

        press(play.findViewById(R.id.control_right));
        press(play.findViewById(R.id.control_right));
        press(play.findViewById(R.id.control_up));
        press(play.findViewById(R.id.control_up));
        // Only ACTION_DOWN is sent for GO; that alone drops the claw.
        touch(play.findViewById(R.id.go), MotionEvent.ACTION_DOWN);

        CatchDebrisResultDialogFragment result = awaitResult(play, null);
        TextView info = result.getView().findViewById(R.id.info);
        assertEquals("You won a piece of Sun Puzzle piece 1", info.getText().toString());
        // The title counts down free plays; after one game it reads 2, matching the next test,
        // where free_grab is 2 after its first game.
        TestServer.await(() -> "2".equals(((TextView) play.findViewById(R.id.title_freetime)).getText().toString()));
        assertEquals("1 in the room", ((TextView) play.findViewById(R.id.member_count)).getText().toString());

        // The second info row of the result dialog opens the list of free pieces.
        result.getView().findViewById(R.id.info2_layout).performClick();
        assertEquals(MyFreeDebrisActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyGameCostsAFreePlayAndWithNoneLeftRetryOffersWaysToEarnOne() throws InterruptedException {
        PlayDebrisActivity play = open(enter("guest_play_out", "2004"));
        play.findViewById(R.id.to_play).performClick();
        CatchDebrisResultDialogFragment result = null;
        // left is the free_grab value expected after each round: 2, 1, then 0, so three games are
        // played.
        for (int left = 2; left >= 0; left--) {
            TestServer.await(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
            // GO at once drops the claw on its start cell: a miss.
            touch(play.findViewById(R.id.go), MotionEvent.ACTION_DOWN);
            // Passing the last round's dialog makes each wait need a dialog created for this
            // round.
            result = awaitResult(play, result);
            final int free = left;
            TestServer.await(() -> UserSessionManager.getInstance().getUserInfo().free_grab == free);
            // With plays left, retry starts another game; after the third round no play is left,
            // and retry brings up the "adsSelect" dialog instead.
            result.getView().findViewById(R.id.retry).performClick();
        }
        TestServer.await(() -> play.getSupportFragmentManager().findFragmentByTag("adsSelect") != null);
        assertEquals(View.VISIBLE, play.findViewById(R.id.waiting).getVisibility());
    }

    @Test
    public void switchingCameraAndLeavingStopTheStreamLeft() throws InterruptedException {
        open(enter("guest_play_camera", "2001"));
        // The controller is handed to the shared helper, which leaves the screen itself; nulling
        // screen keeps close from destroying it again.
        ActivityController<PlayDebrisActivity> left = screen;
        screen = null;
        CoinPlayActivityTest.switchCamerasAndLeave(left);
    }

    @Test
    public void aTurnHandedOverByTheQueueStartsOneGameNotOneAtEachResume() throws InterruptedException {
        // FROM_QUEUE_INIT makes the game start without a to_play click.
        PlayDebrisActivity play = open(enter("guest_play_turn", "2002"), PlayDebrisActivity.FROM_QUEUE_INIT);
        TestServer.await(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
        // Back from the recharge page, an ad or the background, mid-round.
        screen.pause().resume();
        // No "waiting" fragment after the resume, and GO still ends in exactly one result.
        assertNull(play.getSupportFragmentManager().findFragmentByTag("waiting"));
        touch(play.findViewById(R.id.go), MotionEvent.ACTION_DOWN);
        awaitResult(play, null);
    }

    @Test
    public void atTheDailyAdThresholdTheAdQueuesThePlayerOnce() throws InterruptedException {
        RoomInfo room = enter("guest_play_ad", "2001");
        // The threshold the free tab stores from the backend: here the day's first queue shows an ad.
        PrefsHelper.updateAdsShowTime(1);
        PlayDebrisActivity play = open(room);
        play.findViewById(R.id.to_play).performClick();
        TestServer.await(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
        // One machine.wait must arrive; once it has been awaited, received must report none more,
        // since a second one would mean a second turn.
        player.await("machine.wait");
        assertFalse("a second turn, for a second app.queue", player.received("machine.wait"));
        touch(play.findViewById(R.id.go), MotionEvent.ACTION_DOWN);
        awaitResult(play, null);
    }

    @Test
    public void leavingMidRoundStopsTheCountdown() throws InterruptedException {
        PlayDebrisActivity play = open(enter("guest_play_leave", "2003"));
        play.findViewById(R.id.to_play).performClick();
        TestServer.await(() -> play.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
        // The screen is destroyed mid-round and screen is nulled, so close does not tear it down
        // again.
        screen.pause().stop().destroy();
        screen = null;
        // 31 s of looper time passes with the screen gone, so any countdown it had left running
        // would have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The destroyed screen must not have sent game.gameGo on its own.
        assertFalse(WSManager.lastSentMessage.contains("game.gameGo"));
        // The round is ended for the room's next players.
        player.send("game.gameGo", "P2003", "2003");
    }

    @Test
    public void leavingJustAfterATwoButtonCountdownEndsSendsTheOwedMovesOnce() throws InterruptedException {
        open(enter("guest_play_two", "1004"));
        // Handed over as in the camera test; the helper takes both the controller and the
        // connected player.
        ActivityController<PlayDebrisActivity> left = screen;
        screen = null;
        CoinPlayActivityTest.leaveJustAfterATwoButtonCountdownEnds(left, player);
    }
}
