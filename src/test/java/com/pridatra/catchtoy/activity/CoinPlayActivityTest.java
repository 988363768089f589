/*
 * Plays coin machines through CoinPlayActivity's own views while TestPlayer holds the websocket
 * and the session. open and screen build the activity from GameServer's room detail, as the room
 * list would. touch and press feed raw touch events to the controls and GO. The two static
 * scenarios take an ActivityController so they can pause, stop and destroy the screen partway
 * through.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A coin machine played through the screen's own buttons over the app's websocket: start, queue
 * turn, game, controls, GO and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinPlayActivityTest {
    /** The screen accepts one control press per 350 ms. */
    private static final long CLICK_INTERVAL_MS = 350;

    @After
    public void leave() {
        TestPlayer.leave();
    }

    /** Opens the room as the coin room list does: from 1 with the room's RoomInfo. */
    private static CoinPlayActivity open(String roomId) throws InterruptedException {
        return screen(roomId).get();
    }

    private static ActivityController<CoinPlayActivity> screen(String roomId) throws InterruptedException {
        // The RoomInfo is parsed from the server's room detail, so the screen gets the same fields
        // the room list would pass.
        String body = TestPlayer.call(l -> ApiRequests.getRoomDetail(roomId, l)).data;
        Bundle extras = new Bundle();
        extras.putInt("from", 1);
        extras.putParcelable("room_info", new Gson().fromJson(body, RoomInfo.class));
        Intent intent = new Intent(AppContext.getInstance(), CoinPlayActivity.class).putExtras(extras);
        // setup runs create through resume; returning the controller lets callers drive pause,
        // stop and destroy later.
        return Robolectric.buildActivity(CoinPlayActivity.class, intent).setup();
    }

    /**
     * On a play screen showing the main camera's flv stream, switches to the side's rtmp, the
     * main's WebRTC, the side's rtmp once WebRTC has connected but before the screen shows it,
     * and the main's flv, then leaves at once. Each stream left is stopped, so none of its events
     * reach the screen: no play begin hides the loading view, and no WebRTC stream shows.
     */
    static void switchCamerasAndLeave(ActivityController<? extends Activity> screen) throws InterruptedException {
        View camera = screen.get().findViewById(R.id.change_cam);
        View loading = screen.get().findViewById(R.id.loading);
        // Two clicks move from the main flv stream to the side rtmp, then to the main WebRTC
        // stream.
        camera.performClick();
        camera.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The backend's answer to the WebRTC offer; the screen waits a second to show the stream.
        Thread.sleep(500);
        // The real sleep gives the backend's WebRTC answer time to arrive; idling delivers it, yet
        // the loading view stays because the screen has not shown the stream.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());

        camera.performClick();
        // 1100 ms passes the screen's one-second wait, so a WebRTC stream still wired to the
        // screen would have made video_view2 visible by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, screen.get().findViewById(R.id.video_view2).getVisibility());

        camera.performClick();
        // Leaving straight after the fourth click stops the new flv stream before any play-begin
        // event, so the loading view stays visible.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    /**
     * On the stand-in's two-button machine (room 1004) the moves owed when time runs out, Right,
     * Stop, Up, Stop, go out 300 ms apart and land the claw on the toy. Leaving after the first
     * two sends the last two once, not the whole list again.
     */
    static void leaveJustAfterATwoButtonCountdownEnds(ActivityController<? extends Activity> screen, TestPlayer player) throws InterruptedException {
        screen.get().findViewById(R.id.to_play).performClick();
        TestServer.await(() -> screen.get().findViewById(R.id.playing2).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30700));
        // The screen is destroyed right after the countdown while owed moves are still queued; the
        // two seconds that follow let the rest go out.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A prize of 1 means the claw ended on the toy, which the owed moves reach only when none
        // of them is repeated.
        assertEquals(1, player.await("game.gamePrize").get("prize").getAsInt());
    }

    private static void touch(View view, int action) {
        // A zero-length event at (0, 0) with the current uptime; recycle returns it to
        // MotionEvent's pool after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling runs anything the touch posted to the main looper before the next event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(CoinPlayActivity activity, int id) throws InterruptedException {
        // A real sleep just past the interval keeps consecutive presses from being dropped as too
        // quick.
        Thread.sleep(CLICK_INTERVAL_MS + 10);
        touch(activity.findViewById(id), MotionEvent.ACTION_DOWN);
        touch(activity.findViewById(id), MotionEvent.ACTION_UP);
    }

    private static String text(CoinPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rightRightUpUpGoWinsTheToyForItsPrice() throws InterruptedException {
        TestPlayer.login("guest_play").connect();
        CoinPlayActivity activity = open("1001");
        assertEquals("100", text(activity, R.id.coin_balance));

        activity.findViewById(R.id.to_play).performClick();
        TestServer.await(() -> activity.findViewById(R.id.playing).getVisibility() == View.VISIBLE);
        press(activity, R.id.control_right);
        press(activity, R.id.control_right);
        press(activity, R.id.control_up);
        press(activity, R.id.control_up);
        // GO is sent as a press down only; no ACTION_UP follows.
        touch(activity.findViewById(R.id.go), MotionEvent.ACTION_DOWN);

        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("result") != null);
        Fragment result = activity.getSupportFragmentManager().findFragmentByTag("result");
        // The fragment can be found before its view exists, so the title is read only after the
        // view is created.
        TestServer.await(() -> result.getView() != null);
        assertEquals(activity.getString(R.string.win_title), ((TextView) result.getView().findViewById(R.id.title)).getText().toString());
        // The balance drops by the 10 coins the game cost, from 100 to 90.
        TestServer.await(() -> "90".equals(text(activity, R.id.coin_balance)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.waiting).getVisibility());
    }

    @Test
    public void tooFewCoinsOpensTheRecharge() throws InterruptedException {
        TestPlayer player = TestPlayer.login("guest_play_poor").connect();
        for (int i = 0; i < 3; i++) {
            // Three games bring this guest's balance down to 10, too little to start another game
            // on 1006.
            player.play("M1006", "1006");
        }
        // The cached total is reloaded and awaited so the screen opens already showing 10.
        ApiRequests.refreshUserInfo();
        TestServer.await(() -> "10".equals(UserSessionManager.getInstance().getTotalCoin()));
        CoinPlayActivity activity = open("1006");
        TestServer.await(() -> "10".equals(text(activity, R.id.coin_balance)));

        activity.findViewById(R.id.to_play).performClick();

        assertEquals(activity.getString(R.string.need_charge), ShadowToast.getTextOfLatestToast());
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // No waiting dialog opens, because the screen sends the player to recharge instead of
        // queuing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("waiting"));
    }

    @Test
    public void switchingCameraAndLeavingStopTheStreamLeft() throws InterruptedException {
        TestPlayer.login("guest_play_camera").connect();
        switchCamerasAndLeave(screen("1001"));
    }

    @Test
    public void leavingJustAfterATwoButtonCountdownEndsSendsTheOwedMovesOnce() throws InterruptedException {
        TestPlayer player = TestPlayer.login("guest_coin_two").connect();
        leaveJustAfterATwoButtonCountdownEnds(screen("1004"), player);
    }
}
