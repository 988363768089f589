/*
 * Shows the dialog that appears when a queued turn in a room is ready. Its room data is passed in
 * through newInstance and read in onViewCreated. A countdown dismisses the dialog when it runs
 * out. Cancel sends an app.cancel pack over the websocket carrying the room's code and room. Play
 * fetches the room details and then either tells the current play screen to start, when it is
 * already in that room, or leaves the current game and opens a new play activity.
 */
package com.pridatra.catchtoy.fragment;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.CoinPlayActivity;
import com.pridatra.catchtoy.activity.PlayDebrisActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.WsDataRoom;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.widget.CountDownView;
import com.safedk.android.utils.Logger;

public class QueueDialogFragment extends DialogFragment implements CountDownView.OnFinishListener, View.OnClickListener {
    @BindView(R.id.count_down)
    CountDownView mCountDownView;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.to_play)
    Button mToPlayGame;

    private static final String TAG = QueueDialogFragment.class.getSimpleName();
    /**
     * Read from the arguments in onViewCreated. createCancelPack and the play button both read its
     * code and room.
     */
    private WsDataRoom room;
    /**
     * Optional. When it is null, joinRoom always opens a new play activity.
     */
    private QueueListener listener;

    public QueueDialogFragment() {

    }

    /**
     * Carries the code and room of the queued room, and onClick sends it as Gson JSON.
     */
    private WsPack createCancelPack() {
        WsPack pack = new WsPack();
        pack.setCmd("app.cancel");
        pack.getData().addProperty("code", room.getCode());
        pack.getData().addProperty("room", room.getRoom());
        return pack;
    }

    /**
     * Works asynchronously, and the dialog is already dismissed when the callback runs, so the
     * activity is started from the application context. An empty body is only logged.
     */
    private void joinRoom(final String roomId) {
        ApiRequests.getRoomDetail(roomId, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String body) {
                LogUtil.log(TAG, body);
                if (TextUtils.isEmpty(body)) {
                    LogUtil.log(TAG, "get Room info error");
                } else {
                    Gson gson = new Gson();
                    RoomInfo roomInfo = gson.fromJson(body, RoomInfo.class);
                    if (listener != null) {
                        // roomId must parse as an int. For example, listener room 12 with roomId
                        // "12" and a CoinPlayActivity listener calls play() and stops here.
                        if (listener.getRoomId() == Integer.valueOf(roomId)
                                && (listener instanceof PlayDebrisActivity || listener instanceof CoinPlayActivity)) {
                            listener.play();
                            return;
                        }
                        // Any other listener leaves its current game before the new screen opens.
                        listener.leaveGame();
                    }
                    // Rooms whose toy costs coins play on the coin screen; puzzle rooms play free.
                    boolean coinRoom = !"0".equals(roomInfo.getGoodsInfo().getCoin());
                    Intent intent = new Intent(AppContext.getInstance(), coinRoom ? CoinPlayActivity.class : PlayDebrisActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from an
                    // application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 2);
                    bundle.putParcelable("room_info", roomInfo);
                    intent.putExtras(bundle);
                    startActivitySafely(AppContext.getInstance(), intent);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.log(TAG, code + ":" + msg);
            }
        });
    }

    /**
     * The dialog is made non-cancelable, so only the two buttons or the countdown close it.
     */
    public static QueueDialogFragment newInstance(WsDataRoom room) {
        Bundle args = new Bundle();
        args.putParcelable("QueueOkInfo", room);

        QueueDialogFragment fragment = new QueueDialogFragment();
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFinish() {
        dismissAllowingStateLoss();
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                WSManager.getInstance().sendMessage(new Gson().toJson(createCancelPack()));
                dismissAllowingStateLoss();
                break;
            case R.id.to_play:
                // The dialog is dismissed right away, and joinRoom finishes on its own callback.
                joinRoom(room.getRoom());
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_queue, container);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // startCountDown is called on every resume.
        mCountDownView.startCountDown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null room dismisses the dialog, but the listeners below are still set up.
        room = getArguments().getParcelable("QueueOkInfo");
        if (room == null) {
            dismissAllowingStateLoss();
        }
        // The countdown time is 10, and this dialog is its finish listener.
        mCountDownView.setCountdownTime(10);
        mCountDownView.setCountDownListener(this);
        mCancel.setOnClickListener(this);
        mToPlayGame.setOnClickListener(this);
    }

    /**
     * Implemented by the current screen. getRoomId and play let an open play activity start the
     * turn in place, and leaveGame lets it quit before a different room opens.
     */
    public interface QueueListener {
        int getRoomId();

        void play();

        void leaveGame();
    }

    /**
     * Logs the call through Logger, and ignores a null intent instead of starting anything.
     */
    public static void startActivitySafely(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }
}
