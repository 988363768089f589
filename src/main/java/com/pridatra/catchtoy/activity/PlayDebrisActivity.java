/*
 * Runs one remote game-machine room: it plays the machine's live video, takes the user through the
 * WebSocket queue, sends movement and GO commands while a round runs, and shows a win or lose
 * dialog when the server reports the result. onCreate loads the room (from the intent, or from
 * prefs after recreation), sizes the views and starts the first stream. onResume re-attaches the
 * WebSocket listener and, depending on the launch source, starts or queues a game. Incoming
 * messages pass through onMessage into handleWsCommand, which switches the screen between waiting,
 * playing and result states. Those states share the fields gameState, goPressed, controlMode and
 * the room stat stored in roomInfo.
 */
package com.pridatra.catchtoy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.BackgroundMusic;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.AdsFreeInfo;
import com.pridatra.catchtoy.bean.AdsShowTime;
import com.pridatra.catchtoy.bean.DebrisBigInfo;
import com.pridatra.catchtoy.bean.NotificationData;
import com.pridatra.catchtoy.bean.RoomArrInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.bean.WsDataRoom;
import com.pridatra.catchtoy.bean.WsPack;
import com.pridatra.catchtoy.bean.playershow.PlayerShowListEntity;
import com.pridatra.catchtoy.callback.Refreshable;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.AdsWatchSucDialogFragment;
import com.pridatra.catchtoy.fragment.CatchDebrisResultDialogFragment;
import com.pridatra.catchtoy.fragment.PlayerShowDialogFragment;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.SelectAdsDialogFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalImagesFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalWinnerRecordFragment;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.AdsPlayHelper;
import com.pridatra.catchtoy.helper.AdsPlayHelper2;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.DateUtil;
import com.pridatra.catchtoy.util.DeviceUtil;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.webrtc.SrsPublisher;
import com.pridatra.catchtoy.widget.DetailPagerAdapter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

/**
 * Besides its click handling, the activity serves as several callback targets. UserSessionManager
 * calls onUserInfoChanged, WSManager calls onMessage, and the queue dialog calls play, leaveGame
 * and getRoomId. The WebRTC client calls onConnected and onFailure. The tab fragments call
 * refresh, through the Refreshable interface, to scroll the page back up.
 */
public class PlayDebrisActivity extends BaseActivity implements View.OnClickListener, UserSessionManager.UserInfoListener, Refreshable, WSManager.MessageListener, QueueDialogFragment.QueueListener, SrsPublisher.StateListener {
    private static final String TAG = PlayDebrisActivity.class.getSimpleName();

    /**
     * Intent extras read by initRoom on first creation. onResume consumes the FROM_* value once:
     * queue-init and reconnect start the game directly, queue joins the queue, and home (or any
     * other value) does nothing.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_ROOM_INFO = "room_info";
    public static final int FROM_HOME = 1;
    public static final int FROM_QUEUE_INIT = 2;
    public static final int FROM_QUEUE = 3;
    public static final int FROM_RECONNECT = 4;
    private static final String DIRECTION_FRONT = "front";
    private static final String DIRECTION_RIGHT = "right";
    private static final String DIRECTION_TOP = "top";
    private static final int ZERO = 0;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    /**
     * resizePlayerView uses these to give the video a 9:12 shape from the screen width, e.g. a
     * 1080 px wide screen gives 1080 / 9 * 12 = 1440 px before the 17 dp trim.
     */
    private static final int PLAYER_WIDTH_PARTS = 9;
    private static final int PLAYER_HEIGHT_PARTS = 12;
    private static final int HALF_SECOND_MS = 500;
    /**
     * Minimum gap between accepted control presses, enforced by checkClickDelay inside
     * gameHandler.
     */
    private static final int CLICK_INTERVAL_MS = 350;
    /**
     * Static, so it lives beyond a single activity instance. It is replaced on every result, and
     * onDestroy detaches its listener so that later retry or cancel taps no longer call into a
     * destroyed activity.
     */
    private static CatchDebrisResultDialogFragment resultDialog;

    @BindView(R.id.back_button)
    ImageButton mBackButton;

    @BindView(R.id.counter)
    TextView mPlayCounter;
    @BindView(R.id.freeplays_layout)
    RelativeLayout mFreePlaysLayout;
    @BindView(R.id.freeplays_number)
    TextView mFreePlaysNumber;
    @BindView(R.id.change_cam)
    ImageView mChangeButton;
    @BindView(R.id.player)
    RelativeLayout mPlayerViewContainer;
    @BindView(R.id.player_mask_layout)
    RelativeLayout mPlayerMaskLayout;

    @BindView(R.id.playing_member_layout)
    RelativeLayout mPlayingLayout;

    @BindView(R.id.playing_member)
    ImageView mPlayingMemberIcon;
    @BindView(R.id.playing_member_nick_name)
    TextView mPlayingMemberNickName;
    @BindView(R.id.playing_content)
    TextView mPlayingContent;
    @BindView(R.id.loading)
    RelativeLayout mLoading;

    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;

    @BindView(R.id.playing2)
    RelativeLayout mPlaying2;
    @BindView(R.id.controltwo_right)
    ImageView mTwoControlRightButton;
    @BindView(R.id.controltwo_up)
    ImageView mTwoControlUpButton;
    @BindView(R.id.controltwo_loading)
    LinearLayout mTwoControlLoadingLayout;
    @BindView(R.id.controltwo_loading_iv)
    ImageView mTwoControlLoading;

    @BindView(R.id.playing)
    LinearLayout mPlaying;
    @BindView(R.id.control_left)
    ImageView mLeftButton;
    @BindView(R.id.control_right)
    ImageView mRightButton;
    @BindView(R.id.control_up)
    ImageView mUpButton;
    @BindView(R.id.control_down)
    ImageView mDownButton;
    @BindView(R.id.go)
    ImageView mGoButton;
    @BindView(R.id.waiting)
    RelativeLayout mWaiting;
    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.video_view2)
    SurfaceViewRenderer mVideoView2;
    @BindView(R.id.to_play)
    ImageView mPlayButton;
    @BindView(R.id.btn_play_info)
    TextView tvPlayBtnInfo;
    @BindView(R.id.member_count)
    TextView mMemberCount;
    @BindView(R.id.queue_info)
    TextView mQueueInfo;
    @BindView(R.id.show_btn)
    ImageView mShowBtn;

    @BindView(R.id.additional_info)
    RelativeLayout mAdditionalInfo;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.view_pager)
    ViewPager mAdditionalViewPager;

    @BindView(R.id.freetimes_layout)
    RelativeLayout mToGetFreeLayout;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.tv_machine_time)
    TextView tvMachineTime;

    @BindView(R.id.title_freetime)
    TextView mFreeTime;

    /**
     * Time of the last control press that gameHandler accepted. Rejected presses leave it
     * unchanged.
     */
    private long lastClickTime;
    /**
     * goPressed becomes true on the first GO of a round, whether from the button or at countdown
     * end, and retryGame clears it. While it is true, control presses and stop messages are
     * dropped. liveReady marks that a stream has started showing frames.
     */
    private boolean goPressed, liveReady;
    /**
     * Set to 0 when a round starts, 1 when its result arrives, and 2 when a machine.wait arrives
     * within a second of that result.
     */
    private int gameState;
    /**
     * Value sent as "go" in GO packets. requestGoCount sets it to 1 and then replaces it with the
     * server's number.
     */
    private int goCount;
    /**
     * queueStartTime is stamped on each app.queue and read by the machine.wait branch.
     * liveStartMillis holds the moment the stream started loading until the first frame.
     * resultTime is stamped when a result arrives.
     */
    private long queueStartTime, liveStartMillis, resultTime;
    private WaitingDialogFragment waitingDialog;
    private List<NotificationData> notifications;
    private int lastState; // 上次状态

    /**
     * Order id taken from the latest result message. showResultDialog passes it to the server to
     * fetch the win details.
     */
    private String orderId = "";
    private CountDownTimer countDownTimer;
    private RoomInfo roomInfo;
    private RoomInfo.MachineInfoBean.LiveInfo liveInfo;
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;

    private int fromType;
    /**
     * True from a control's ACTION_DOWN until its release. gameHandler checks it, so a queued
     * press whose finger is already up sends nothing.
     */
    private boolean controlHeld = true;

    private int pendingCount = 0;
    private SoundPool soundPool;
    /**
     * Last machine.user data for this machine. It stays null until the first such message arrives,
     * and updateRoomMembers does nothing until then.
     */
    private RoomArrInfo roomArrInfo = null;

    /**
     * Set by every command that reaches handleWsCommand and cleared by retryGame. The 3 s check in
     * scheduleWaitTimeout uses it to close the waiting dialog when the server stays silent.
     */
    private boolean queueReceived = false;
    private boolean hasPendingStart;
    // 音效资源id
    private HashMap<Integer, Integer> soundIds = new HashMap<>();
    /**
     * Progress of a Z-machine round. 1 means the round started, 2 means right is held, 3 means
     * right was released, 4 means up is held, and 0 means nothing is left to send.
     * sendMoveSequence reads it to send whatever moves the user did not finish.
     */
    private int controlMode;
    /**
     * Chooses which stream list nextLiveInfo reads from. switchCamera toggles it. webRtcStartTime
     * is stamped when a WebRTC connection starts and is used to measure the connect delay.
     */
    private boolean useMainLive = true;
    private long webRtcStartTime = 0;

    /**
     * Control presses arrive here as queued messages from sendMessageWhat, so they run after the
     * touch event that posted them has returned. A press is dropped, and any scheduler stopped,
     * when the finger is already up (controlHeld false) or GO was pressed this round. It is also
     * dropped within 350 ms of the last accepted press. Only accepted presses play the control
     * sound and send a move command.
     */
    private Handler gameHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!controlHeld) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                return true;
            }
            int what = msg.what;
            if (goPressed) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                LogUtil.d(TAG, "Ignored");
                return true;
            }
            if (!checkClickDelay()) {
                LogUtil.d(TAG, "ControlDelay ignored!!!!!!");
                return true;
            }
            // Key 11 is the control click loaded in initSoundPool.
            playSound(soundIds.get(11));
            switch (what) {
                case R.id.control_left:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameLeft")));
                    break;
                case R.id.control_right:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameRight")));
                    break;
                case R.id.control_up:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameUp")));
                    break;
                case R.id.control_down:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameDown")));
                    break;
                // The two Z-machine buttons send through sendWithoutReconnect and record in
                // controlMode how far the move got, so that the countdown's end can finish it.
                case R.id.controltwo_right:
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack("game.gameRight")));
                    controlMode = 2;
                    break;
                case R.id.controltwo_up:
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack("game.gameUp")));
                    controlMode = 4;
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    private View.OnTouchListener touchListener;
    private ScheduledExecutorService scheduler;
    /**
     * Position inside the command list that sendCommandSequence is walking. It is shared between
     * posts, so only one sequence can use it at a time.
     */
    private int actionIndex;
    /**
     * Counts WebRTC retries in onFailure, which stops after 2. switchCamera resets it to 0.
     */
    private int webRtcRetryCount = 0;
    private TXLivePlayer livePlayer;
    /**
     * One EGL context, created in initLivePlayer, shared by the WebRTC renderer view and every
     * SrsPublisher, and released last in onDestroy.
     */
    private EglBase eglBase;
    private SrsPublisher webRtcClient;

    private DetailPagerAdapter pagerAdapter;
    private ArrayList<String> imageUrls;
    private ToyAdditionalImagesFragment imagesFragment;
    private ToyAdditionalWinnerRecordFragment winnerRecordFragment;
    /**
     * Round-robin counters for the main and sub stream lists. Each counter grows by one every time
     * nextLiveInfo takes a stream from its list.
     */
    private int frontLiveIndex = 0;
    private int subLiveIndex = 0;
    private SelectAdsDialogFragment selectAdsDialog;
    private AdsWatchSucDialogFragment adsSuccessDialog;
    /**
     * hasPlayerShow is set once loadPlayerShow finds at least one show, and setShowBtnVisible does
     * nothing until then.
     */
    private boolean hasPlayerShow, changeButtonEnabled;
    private TRTCCloud trtcCloud;
    PlayerShowDialogFragment playerShowDialog;

    /**
     * Runs only after the server accepts the game.gameStart exchange. Music drops to 0.3 (the
     * result restores 0.5), the page is scrolled up and locked, and the GO count is requested. Z
     * machines get the two-button panel with controlMode 1, and other machines get the four-way
     * panel. resetRoomStat must come after the panel is made visible, because refreshPlayButton
     * shows the waiting layout only while both panels are hidden.
     */
    private void startGame() {
        gameState = 0;
        BackgroundMusic.getInstance().setVolume(0.3f);
        LogUtil.d(TAG, "GAME_INIT_OK");
        UserSessionManager.getInstance().syncData();
        mFreePlaysLayout.setVisibility(View.GONE);
        mPlayingLayout.setVisibility(View.VISIBLE);
        dismissWaitingDialog();
        mPlayerMaskLayout.setFocusable(true);
        mPlayerMaskLayout.setFocusableInTouchMode(true);
        mPlayerMaskLayout.requestFocus();
        scrollToTop();
        disableScrollTouch();
        //刷新当前玩家信息
        AppUtils.loadImage(this, UserSessionManager.getInstance().getUserInfo().avatar, mPlayingMemberIcon);
        mPlayingMemberNickName.setText(UserSessionManager.getInstance().getUserInfo().nickname);
        requestGoCount();
        // 如果是Z系列显示两个方向按钮
        if (isZMachine()) {
            mTwoControlRightButton.setVisibility(View.VISIBLE);
            mTwoControlUpButton.setVisibility(View.GONE);
            mPlaying2.setVisibility(View.VISIBLE);
            mPlaying.setVisibility(View.GONE);
            mTwoControlLoadingLayout.setVisibility(View.GONE);
            AppUtils.loadActivityResImage(this, R.mipmap.loading_game, mTwoControlLoading);
            controlMode = 1;
        } else {
            mPlaying2.setVisibility(View.GONE);
            mPlaying.setVisibility(View.VISIBLE);
        }
        resetRoomStat();
        startCountdown();
        setShowBtnVisible(false);
    }

    /**
     * Fetches the free-play info and shows a fresh selection dialog each time, removing any
     * earlier one. Choice 1 opens recharge, choice 3 opens sharing, and choice 2 plays a rewarded
     * ad behind a waiting dialog that closes when the ad shows or after 10 s at most. The dialog
     * is dismissed after any choice. On a request error nothing is shown.
     */
    private void showAdsSelect() {
        ApiRequests.getFreeNum(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                AdsFreeInfo adsInfo = new Gson().fromJson(data, AdsFreeInfo.class);
                if (selectAdsDialog != null) {
                    if (selectAdsDialog.isAdded()) {
                        getSupportFragmentManager().beginTransaction().remove(selectAdsDialog).commitAllowingStateLoss();
                    }
                    selectAdsDialog = null;
                }
                selectAdsDialog = SelectAdsDialogFragment.newInstance(adsInfo);
                selectAdsDialog.setOnAdsSelectListener(new SelectAdsDialogFragment.OnAdsSelectListener() {
                    @Override
                    public void onAdsSelected(int id) {
                        switch (id) {
                            case 1:
                                AppUtils.openRechargePage(PlayDebrisActivity.this);
                                break;
                            case 2:
                                addWaitingDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissWaitingDialog();
                                    }
                                }, 10000);
                                AdsPlayHelper2.getInstance().showAds(
                                        new WeakReference<>(PlayDebrisActivity.this),
                                        adsInfo.getAdd_id(),
                                        new AdsPlayHelper2.AdsPlayListener() {
                                            @Override
                                            public void onAdShown() {
                                                dismissWaitingDialog();
                                            }

                                            @Override
                                            public void onRewarded(String msg) {
                                                showAdsSuccess(msg);
                                            }
                                        }
                                );
                                break;
                            case 3:
                                AppUtils.openSharePage(PlayDebrisActivity.this);
                                break;
                        }
                        selectAdsDialog.dismissAllowingStateLoss();
                    }
                });
                if (!selectAdsDialog.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(selectAdsDialog, "adsSelect").commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Win path. The server is asked for the win details for orderId, and a type-1 dialog is built
     * only from that reply, so a failed request shows no dialog. Retry removes the dialog, sends
     * app.cancel and queues again. Cancel only sends app.cancel. The dialog is not added if the
     * activity was destroyed while the request ran.
     */
    private void showResultDialog() {
        ApiRequests.makePintu("10", orderId, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                DebrisBigInfo info = new Gson().fromJson(data, DebrisBigInfo.class);
                resultDialog = CatchDebrisResultDialogFragment.newInstanceWithDebris(1, roomInfo, info);
                resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                resultDialog.setListener(new CatchDebrisResultDialogFragment.DebrisResultListener() {
                    @Override
                    public void onRetry() {
                        if (resultDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().remove(resultDialog).commitAllowingStateLoss();
                        }
                        WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                        startQueueOrPlay(false);
                    }

                    @Override
                    public void onCancel() {
                        WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                    }
                });
                if (!isDestroyed()) {
                    if (!resultDialog.isAdded()) {
                        getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * goCount is set to 1 first, so a GO pressed before the reply sends "1". The reply is parsed
     * as a float and truncated, e.g. "3.0" becomes 3. Z machines send their GO right away, whether
     * the request succeeds or fails, so on those machines GO is not tied to a button.
     */
    private void requestGoCount() {
        goCount = 1;
        ApiRequests.goRoom(roomInfo.getRoomInfo().getId(), 2, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                goCount = Float.valueOf(data).intValue();
                if (isZMachine()) {
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildGoPack("game.gameGo")));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isZMachine()) {
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildGoPack("game.gameGo")));
                }
            }
        });
    }

    /**
     * Picks streams round-robin from the main list (useMainLive true) or the sub list. The index
     * grows without bound and the modulo keeps it in range, e.g. with two main streams the picks
     * go 0, 1, 0, 1. An empty list makes the modulo throw.
     */
    private RoomInfo.MachineInfoBean.LiveInfo nextLiveInfo() {
        RoomInfo.MachineInfoBean.LiveInfo result;
        if (useMainLive) {
            // 选择正面
            result = roomInfo.getMachineInfo().getLives().getMain().get(frontLiveIndex % roomInfo.getMachineInfo().getLives().getMain().size());
            frontLiveIndex++;
        } else {
            result = roomInfo.getMachineInfo().getLives().getSub().get(subLiveIndex % roomInfo.getMachineInfo().getLives().getSub().size());
            subLiveIndex++;
        }
        return result;
    }

    private void loadPlayerShow() {
        ApiRequests.getShowIndexByGoods(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                PlayerShowListEntity entity = new Gson().fromJson(data, PlayerShowListEntity.class);
                if (entity.getShowList().size() > 0) {
                    hasPlayerShow = true;
                    mShowBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, 1, roomInfo.getGoodsInfo().getId());
    }

    /**
     * Same packet as buildPack plus the "go" count, sent as a string.
     */
    private WsPack buildGoPack(String cmd) {
        WsPack pack = new WsPack();
        pack.setCmd(cmd);
        pack.getData().addProperty("code", roomInfo.getMachineInfo().getCode());
        pack.getData().addProperty("room", roomInfo.getRoomInfo().getId());
        pack.getData().addProperty("go", "" + goCount);
        return pack;
    }

    /**
     * Every command carries the machine code and room id, so the server can route it.
     */
    private WsPack buildPack(String cmd) {
        WsPack pack = new WsPack();
        pack.setCmd(cmd);
        pack.getData().addProperty("code", roomInfo.getMachineInfo().getCode());
        pack.getData().addProperty("room", roomInfo.getRoomInfo().getId());
        return pack;
    }

    /**
     * Called when the countdown ends and again in onDestroy. It completes a Z-machine move from
     * wherever the user left it. For example, mode 1 (nothing pressed yet) sends right, stop, up,
     * stop, and mode 4 (up still held) sends a single stop. Non-Z machines and mode 0 send
     * nothing.
     */
    private void sendMoveSequence() {
        if (isZMachine() && controlMode != 0) {
            // The sequence walks this shared index, so it has to be reset before every new
            // sequence starts, and only then: a sequence already running keeps its place.
            actionIndex = 0;
            switch (controlMode) {
                case 1:
                    // 执行右移、上移
                    sendCommandSequence(Arrays.asList("game.gameRight", "game.gameStop", "game.gameUp", "game.gameStop"));
                    break;
                case 2:
                    // 执行上移
                    sendCommandSequence(Arrays.asList("game.gameStop", "game.gameUp", "game.gameStop"));
                    break;
                case 3:
                    // 执行上移
                    sendCommandSequence(Arrays.asList("game.gameUp", "game.gameStop"));
                    break;
                case 4:
                    // 执行上移
                    sendCommandSequence(Arrays.asList("game.gameStop"));
                    break;
            }
            // Nothing more is owed, so a second call (onDestroy right after the countdown's) starts
            // no second sequence and leaves the shared index alone.
            controlMode = 0;
        }
    }

    /**
     * Sends one command per post, 300 ms apart. The next post is scheduled only after the current
     * command is sent, so a four-command list takes about 1.2 s. After the last command it hides
     * the Z buttons, sets controlMode to 0 and plays the GO sound. The caller must reset
     * actionIndex to 0 first.
     */
    private void sendCommandSequence(List<String> commands) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack(commands.get(actionIndex))));
                actionIndex++;
                if (actionIndex < commands.size()) {
                    sendCommandSequence(commands);
                } else {
                    mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_normal));
                    mTwoControlRightButton.setVisibility(View.GONE);
                    mTwoControlUpButton.setVisibility(View.GONE);
                    controlMode = 0;
                    playSound(soundIds.get(12));
                }
            }
        }, 300);
    }

    /**
     * The pool allows 10 streams. On Lollipop and later it is built with music-stream attributes;
     * older systems use the legacy constructor on the system stream. Keys 11 to 14 hold the
     * control, GO, win and lose sounds that playSound is given. Any exception is only logged.
     */
    private void initSoundPool() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(10);

                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());

                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }
            soundIds.put(11, soundPool.load(this, R.raw.control, 1));
            soundIds.put(12, soundPool.load(this, R.raw.go, 1));
            soundIds.put(13, soundPool.load(this, R.raw.win, 1));
            soundIds.put(14, soundPool.load(this, R.raw.lose, 1));
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);

        // Only the first ACTION_DOWN in a round sends game.gameGo, stops the scheduler and cancels
        // the countdown. goPressed then blocks it until retryGame clears it. The button image
        // still changes on every press and release.
        mGoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_pressed));
                        if (!goPressed) {
                            stopScheduler();
                            playSound(soundIds.get(12));
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildGoPack("game.gameGo")));
                            cancelCountdown();
                            goPressed = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_normal));
                        break;
                }
                return true;
            }
        });
        // One listener serves all six direction buttons, chosen by view id. On ACTION_DOWN it
        // posts the press to gameHandler before setting controlHeld to true. This order works
        // because the message runs only after this touch event returns.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switch (v.getId()) {
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_pressed));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_pressed));
                                break;
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_pressed));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_pressed));
                                break;
                            case R.id.controltwo_right:
                                mTwoControlRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_right_press));
                                break;
                            case R.id.controltwo_up:
                                mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_press));
                                break;
                        }
                        stopScheduler();
                        sendMessageWhat(v.getId());
                        controlHeld = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        switch (v.getId()) {
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_normal));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_normal));
                                break;
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_normal));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_normal));
                                break;
                            // Releasing right on a Z machine stops the motion, records mode 3 (so
                            // only up remains), and shows the up button 1.5 s later.
                            case R.id.controltwo_right:
                                mTwoControlRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_right_normal));
                                mTwoControlRightButton.setVisibility(View.GONE);
                                WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack("game.gameStop")));
                                controlMode = 3;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTwoControlUpButton.setVisibility(View.VISIBLE);
                                    }
                                }, 1500);
                                break;
                            // Releasing up ends the Z round's moves. Mode 0 keeps the countdown
                            // end from sending more, the countdown is cancelled, and the loading
                            // indicator waits for the result.
                            case R.id.controltwo_up:
                                mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_normal));
                                mTwoControlRightButton.setVisibility(View.GONE);
                                mTwoControlUpButton.setVisibility(View.GONE);
                                WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack("game.gameStop")));
                                controlMode = 0;
                                playSound(soundIds.get(12));
                                cancelCountdown();
                                mTwoControlLoadingLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                        // 停止动作
                        controlHeld = false;
                        stopScheduler();
                        // Non-Z machines get one stop per release. It is skipped after GO and when
                        // the last sent message already held "Stop". Z machines skip it because
                        // their stops are sent above.
                        if (!isZMachine() && !goPressed && !WSManager.lastSentMessage.contains("Stop"))
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameStop")));
                        break;
                }
                return true;
            }
        };
        mUpButton.setOnTouchListener(touchListener);
        mDownButton.setOnTouchListener(touchListener);
        mLeftButton.setOnTouchListener(touchListener);
        mRightButton.setOnTouchListener(touchListener);
        mTwoControlRightButton.setOnTouchListener(touchListener);
        mTwoControlUpButton.setOnTouchListener(touchListener);
        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        UserSessionManager.getInstance().addListener(PlayDebrisActivity.this);
        mToGetFreeLayout.setOnClickListener(this);
        mShowBtn.setOnClickListener(this);
    }

    /**
     * Sets up the Tencent player: a cache that adjusts between 0 and 2 s, one reconnect attempt,
     * hardware decoding, and verbose SDK logs in debug builds only. It also creates the EGL
     * context and initialises the WebRTC renderer with it. Both must exist before playNextLive
     * runs in onCreate.
     */
    private void initLivePlayer() {
        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(mVideoView);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        //设置自动调整的最小缓冲时间
        config.setMinAutoAdjustCacheTime(0.0f);
        //设置自动调整的最大缓冲时间
        config.setMaxAutoAdjustCacheTime(2.0f);
        //最大重连次数
        config.setConnectRetryCount(1);

        livePlayer.setConfig(config);
        livePlayer.enableHardwareDecode(true);
        if (LogUtil.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
        }
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                switch (event) {
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        liveReady = true;
                        mLoading.setVisibility(View.GONE);
                        // LOADING stored the start time, and here it is replaced by the elapsed
                        // time, e.g. 1500 ms is reported as 1.5 s. Without a LOADING first it is
                        // 0, and nothing is reported.
                        if (liveStartMillis > 0) {
                            liveStartMillis = System.currentTimeMillis() - liveStartMillis;
                            UmengUtil.reportLiveDelay(getApplicationContext(), roomInfo.getMachineInfo().getCode(), liveStartMillis / 1000.0);
                        }
                        liveStartMillis = 0;
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        mLoading.setVisibility(View.VISIBLE);
                        mPlayingContent.setText(R.string.loading_more);
                        liveStartMillis = System.currentTimeMillis();
                        break;
                    // The message payload is decoded as UTF-8 and only logged.
                    case TXLiveConstants.PLAY_EVT_GET_MESSAGE:
                        // 获取详细信息
                        String text = null;
                        try {
                            text = new String(bundle.getByteArray(TXLiveConstants.EVT_GET_MSG), "UTF-8");
                            LogUtil.d(TAG, "msg==" + text);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    case TXLiveConstants.PLAY_WARNING_READ_WRITE_FAIL:
                        LogUtil.d(TAG, "PLAY_WARNING_READ_WRITE_FAIL");
                        break;
                    // Any other player event puts the loading text back on the playing label.
                    default:
                        mPlayingContent.setText(R.string.loading_more);
                        break;
                }
                LogUtil.d(TAG, event + "------>" + bundle.getString(TXLiveConstants.EVT_MSG));
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
        eglBase = EglBase.create();
        mVideoView2.init(eglBase.getEglBaseContext(), null);
    }

    /**
     * On first creation the room comes from the intent extras and is saved to prefs as JSON. After
     * recreation it is read back from prefs, and fromType stays 0, which matches no case in
     * onResume, so no game is started again. After that the video and info areas are sized to the
     * screen and the player-show lookup and the poster preload start.
     */
    private void initRoom(Bundle savedInstance) {
        if (savedInstance == null) {
            Bundle extras = getIntent().getExtras();
            fromType = extras.getInt(EXTRA_FROM);
            roomInfo = extras.getParcelable(EXTRA_ROOM_INFO);
            PrefsHelper.getInstance().saveString("room_info", roomInfo.toJson());
        } else {
            roomInfo = new Gson().fromJson(PrefsHelper.getInstance().getString("room_info"), RoomInfo.class);
        }

        changeButtonEnabled = false;
        mChangeButton.setVisibility(View.GONE);
        changeButtonEnabled = true;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        resizePlayerView(outMetrics);
        resizeAdditionalInfo(outMetrics);
        loadPlayerShow();
        Glide.with(PlayDebrisActivity.this).load(roomInfo.getGoodsInfo().getPoster()).preload();
    }

    /**
     * Registers for messages before sending app.goto, so replies to app.goto reach onMessage.
     */
    private void connectWebSocket() {
        WSManager.getInstance().addListener(PlayDebrisActivity.this);
        WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.goto")));
    }

    /**
     * Counts calls per day in prefs and returns true once the day's count reaches show_time.
     * Example with show_time 3: on a new day the first call stores 1 and returns false, the second
     * stores 2 and returns false, and the third and every later call that day return true. On a
     * new day the counter restarts at 1, which returns true only when show_time is 1.
     */
    private boolean shouldShowAd() {
        long nowTime = System.currentTimeMillis();
        AdsShowTime time = PrefsHelper.getAdsShowTime();
        LogUtil.d(TAG, time.getDate() + "_" + time.getTodayTime() + "_" + time.getShow_time());
        if (DateUtil.isToday(DateUtil.parseDate(time.getDate()))) {
            time.setTodayTime(time.getTodayTime() + 1);
            PrefsHelper.saveAdsShowTime(time);
            if (time.getTodayTime() >= time.getShow_time()) {
                return true;
            }
        } else {
            time.setDate(nowTime);
            time.setTodayTime(1);
            PrefsHelper.saveAdsShowTime(time);
            if (time.getShow_time() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive prefix test on the machine code, so "z01" and "Z01" both count as Z
     * machines.
     */
    private boolean isZMachine() {
        return roomInfo.getMachineInfo().getCode().toUpperCase().startsWith("Z");
    }

    /**
     * Handles every command except machine.user. queueReceived is set first, even for commands
     * that match no case. Each command name maps to a local id, and unknown names map to -1, which
     * does nothing. Start, result and error messages for another room are ignored.
     */
    private void handleWsCommand(String json) {
        queueReceived = true;
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        String cmd = root.get("cmd").getAsString();
        final int CMD_QUEUE_OK = 0;
        final int CMD_MACHINE_WAIT = 1;
        final int CMD_GAME_START = 2;
        final int CMD_GAME_ERROR = 3;
        final int CMD_GAME_RESULT = 4;
        int cmdId = -1;
        switch (cmd) {
            case "app.queue.ok":
                cmdId = CMD_QUEUE_OK;
                break;
            case "machine.wait":
                cmdId = CMD_MACHINE_WAIT;
                break;
            case "game.gameStart":
                cmdId = CMD_GAME_START;
                break;
            case "game.gamePrize":
                cmdId = CMD_GAME_RESULT;
                break;
            case "game.gameError":
                cmdId = CMD_GAME_ERROR;
        }
        switch (cmdId) {
            // Logs a Firebase spend-virtual-currency event of value 1 for the user.
            case CMD_QUEUE_OK:
                dismissWaitingDialog();
                Bundle parameters = new Bundle();
                parameters.putString(FirebaseAnalytics.Param.ITEM_NAME, UserSessionManager.getInstance().getUserInfo().id);
                parameters.putDouble(FirebaseAnalytics.Param.VALUE, 1);
                parameters.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "Free time");
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, parameters);
                break;
            // Three cases. A wait within 2 s of app.queue triggers retryGame, which sends
            // game.gameInit; since retryGame resets queueStartTime to 0, the next wait cannot
            // match this case again. A wait within 1 s after a result only sets gameState to 2.
            // Any other wait opens the queue dialog and clears the stored stat.
            case CMD_MACHINE_WAIT:
                if (System.currentTimeMillis() - queueStartTime <= 2000) {
                    retryGame();
                } else if (System.currentTimeMillis() - resultTime <= 1000) {
                    gameState = 2;
                } else {
                    WsDataRoom wsDataRoom = new Gson().fromJson(root.get("data").toString(), WsDataRoom.class);
                    showQueueDialog(wsDataRoom);
                    resetRoomStat();
                }
                break;
            case CMD_GAME_START:
                WsDataRoom wsDataRoom = new Gson().fromJson(root.get("data").toString(), WsDataRoom.class);
                if (!wsDataRoom.getRoom().equals(roomInfo.getRoomInfo().getId())) {
                    LogUtil.d(TAG, "GAME_INIT_OK---->不是当前房间,不处理!");
                    return;
                }
                // The round's UI starts only after this exchange succeeds. On failure the user
                // sees only a toast.
                ApiRequests.exchangeGoods(wsDataRoom.getCode(), wsDataRoom.getRoom(), wsDataRoom.getTradeNo(), 2, new ResultListener() {
                    @Override
                    public void onResult(int code, String msg, String data) {
                        startGame();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dismissWaitingDialog();
                        Toast.makeText(getApplicationContext(), R.string.connect_fail_tip, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case CMD_GAME_RESULT:
                WsDataRoom resultData = new Gson().fromJson(root.get("data").toString(), WsDataRoom.class);
                if (!resultData.getRoom().equals(roomInfo.getRoomInfo().getId())) {
                    LogUtil.d(TAG, "GAME_WIN---->不是当前房间,不处理!");
                    return;
                }
                // gameState 1 and resultTime mark the end of a round, so a machine.wait
                // arriving within the next second is not shown as a queue.
                gameState = 1;
                resultTime = System.currentTimeMillis();
                // The control panels are hidden before refreshPlayButton runs, so it shows the
                // waiting layout and updateFreePlays shows the free-play count.
                mPlayButton.setVisibility(View.VISIBLE);
                mTwoControlRightButton.setVisibility(View.GONE);
                mTwoControlUpButton.setVisibility(View.GONE);
                mPlaying.setVisibility(View.GONE);
                mPlaying2.setVisibility(View.GONE);
                mWaiting.setVisibility(View.VISIBLE);
                unsetScrollTouch();
                refreshPlayButton();
                mPlayingLayout.setVisibility(View.GONE);
                mFreePlaysLayout.setVisibility(View.VISIBLE);
                orderId = resultData.getOrderId();
                // A prize of 1 plays the win sound and fetches the win details before showing the
                // dialog. Any other value shows the type-2 lose dialog immediately, with the same
                // retry and cancel handling.
                if (resultData.getPrize() == 1) {
                    // 播放胜利音效
                    playSound(soundIds.get(13));
                    LogUtil.d(TAG, "GAME_WIN");
                    showResultDialog();
                } else {
                    // 播放失败音效
                    playSound(soundIds.get(14));
                    LogUtil.d(TAG, "GAME_LOSE");
                    resultDialog = CatchDebrisResultDialogFragment.newInstance(2, roomInfo);
                    resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    resultDialog.setListener(new CatchDebrisResultDialogFragment.DebrisResultListener() {
                        @Override
                        public void onRetry() {
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                            startQueueOrPlay(false);
                        }

                        @Override
                        public void onCancel() {
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                        }
                    });
                    if (!isDestroyed()) {
                        if (!resultDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                        }
                    }
                }
                // In both outcomes the countdown is stopped, the music goes back to 0.5 and the
                // show button returns.
                cancelCountdown();
                BackgroundMusic.getInstance().setVolume(0.5f);
                setShowBtnVisible(true);
                AppUtils.trackAdTimes();
                break;
            // Returns the screen to waiting, the same way a result does, but shows no dialog and
            // leaves the free-play and playing-member layouts as they were.
            case CMD_GAME_ERROR:
                WsDataRoom errorData = new Gson().fromJson(root.get("data").toString(), WsDataRoom.class);
                if (!errorData.getRoom().equals(roomInfo.getRoomInfo().getId())) {
                    LogUtil.d(TAG, "GAME_error---->不是当前房间,不处理!");
                    return;
                }
                LogUtil.d(TAG, "GAME_INIT_ERROR");
                dismissWaitingDialog();
                mPlaying.setVisibility(View.GONE);
                mPlaying2.setVisibility(View.GONE);
                mTwoControlRightButton.setVisibility(View.GONE);
                mTwoControlUpButton.setVisibility(View.GONE);
                mWaiting.setVisibility(View.VISIBLE);
                unsetScrollTouch();
                refreshPlayButton();
                Toast.makeText(getApplicationContext(), R.string.connect_fail_tip, Toast.LENGTH_SHORT).show();
                setShowBtnVisible(true);
                break;
        }
    }

    /**
     * rtmp and flv go to the Tencent player, and any other type is treated as a WebRTC URL. The
     * WebRTC renderer stays hidden here; onConnected shows it. The stream played before is stopped
     * first.
     */
    private void playLive(RoomInfo.MachineInfoBean.LiveInfo liveInfo) {
        if (null != webRtcClient) {
            webRtcClient.release();
            webRtcClient = null;
        }
        if (liveInfo.getType().equals("rtmp") || liveInfo.getType().equals("flv")) {
            mVideoView2.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            livePlayer.setPlayerView(mVideoView);
            livePlayer.startPlay(liveInfo.getUrl(), liveInfo.getType().equals("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        } else {
            mVideoView.setVisibility(View.GONE);
            // The Tencent player is stopped before the WebRTC stream starts, so the two never play
            // at once.
            livePlayer.stopPlay(true);
            webRtcClient = new SrsPublisher(eglBase, mVideoView2, AppUtils.buildWebRtcUrl(liveInfo.getUrl()), liveInfo.getUrl(), this);
            webRtcStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Plays nothing when game effects are off in prefs. Otherwise it plays once at half volume on
     * both channels and normal speed.
     */
    private void playSound(int soundId) {
        if (!PrefsHelper.getInstance().isGameEffect()) {
            return;
        }
        soundPool.play(soundId, 0.5f, 0.5f, 1, 0, 1.0f);
    }

    /**
     * Asks the server to start a game. goPressed and queueReceived are cleared for the new round,
     * and queueStartTime goes to 0 so that a later machine.wait does not retry again. The 3 s
     * check closes the waiting dialog if no reply comes.
     */
    private void retryGame() {
        addWaitingDialog();
        WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameInit")));
        hidePlayingIfNoWs();
        goPressed = false;
        queueReceived = false;
        scheduleWaitTimeout();
        queueStartTime = 0;
    }

    /**
     * The info panel fills the screen height minus 80.2222 dp. The tabs are built here because
     * their pager is inside this panel.
     */
    private void resizeAdditionalInfo(DisplayMetrics outMetrics) {
        ViewGroup.LayoutParams adtLp = mAdditionalInfo.getLayoutParams();
        adtLp.height = outMetrics.heightPixels - AppUtils.dpToPx(getApplicationContext(), 80.2222f);
        mAdditionalInfo.setLayoutParams(adtLp);
        initTabs();
    }

    /**
     * The container height is computed in whole pixels with integer division first, e.g. 1000 px
     * wide gives 111 * 12 = 1332, not 1333. The mask height is the screen height minus 203.5555
     * dp. If the container is shorter, the gap is added to the control panels' height and half of
     * it is added to the four-way panel's top and bottom padding, e.g. a 200 px gap adds 100 px
     * each. The mask then matches the container.
     */
    private void resizePlayerView(DisplayMetrics outMetrics) {
        ViewGroup.LayoutParams containerLp = mPlayerViewContainer.getLayoutParams();
        containerLp.height = (outMetrics.widthPixels / PLAYER_WIDTH_PARTS) * PLAYER_HEIGHT_PARTS - AppUtils.dpToPx(getApplicationContext(), 17.0f);
        mPlayerViewContainer.setLayoutParams(containerLp);

        RelativeLayout.LayoutParams maskLp = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        maskLp.height = outMetrics.heightPixels - AppUtils.dpToPx(getApplicationContext(), 203.5555f);
        if (containerLp.height < maskLp.height) {
            ViewGroup.LayoutParams playingLp = mPlaying.getLayoutParams();
            playingLp.height += (maskLp.height - containerLp.height);
            mPlaying.setLayoutParams(playingLp);
            mPlaying2.setLayoutParams(playingLp);
            int padding = (maskLp.height - containerLp.height) / 2;
            mPlaying.setPadding(mPlaying.getPaddingLeft(), mPlaying.getPaddingTop() + padding, mPlaying.getPaddingRight(), mPlaying.getPaddingBottom() + padding);
            maskLp.height = containerLp.height;
        }
        mPlayerMaskLayout.setLayoutParams(maskLp);
    }

    /**
     * Has no effect until loadPlayerShow has found at least one show.
     */
    private void setShowBtnVisible(boolean visible) {
        if (hasPlayerShow) {
            if (visible) {
                mShowBtn.setVisibility(View.VISIBLE);
            } else {
                mShowBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two tabs, toy images and winner records. An offscreen limit of 2 keeps both pages alive, and
     * each fragment gets this activity as its scroll-to-top listener.
     */
    private void initTabs() {
        mAdditionalViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        imageUrls = new ArrayList<>();
        imageUrls.addAll(roomInfo.getGoodsInfo().getImages());
        imagesFragment = ToyAdditionalImagesFragment.newInstance(imageUrls);
        imagesFragment.setScrollToTopListener(this);
        // 获奖记录
        winnerRecordFragment = ToyAdditionalWinnerRecordFragment.newInstance(roomInfo.getRoomInfo().getId());
        winnerRecordFragment.setScrollToTopListener(this);
        pagerAdapter.addFragment(imagesFragment, getResources().getString(R.string.tab_toy_detail_title));
        pagerAdapter.addFragment(winnerRecordFragment, getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
    }

    private void showWinPage() {
        WinActivity.open(this, roomInfo.getGoodsInfo().getPoster());
    }

    /**
     * One dialog instance is reused and is added only when it is not already showing.
     */
    private void showPlayerShow() {
        if (playerShowDialog == null) {
            playerShowDialog = PlayerShowDialogFragment.newInstance(roomInfo.getGoodsInfo().getId());
        }
        if (!playerShowDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(playerShowDialog, "show").commitAllowingStateLoss();
        }
    }

    /**
     * A new fragment is built on every call, but it is added only when no fragment tagged "queue"
     * exists, so repeated waits show one queue dialog.
     */
    private void showQueueDialog(WsDataRoom wsDataRoom) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(wsDataRoom);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        queueDialogFragment.setListener(PlayDebrisActivity.this);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    /**
     * One non-cancelable instance is reused. executePendingTransactions makes the add take effect
     * now, so the isAdded and tag checks are already true if this runs again right away or a
     * dismiss follows at once.
     */
    private void addWaitingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        if (!waitingDialog.isAdded() && getSupportFragmentManager().findFragmentByTag("waiting") == null) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void showAdsSuccess(String msg) {
        if (adsSuccessDialog == null) {
            adsSuccessDialog = new AdsWatchSucDialogFragment();
            adsSuccessDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.TransDialogStyle);
        }
        if (!adsSuccessDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(adsSuccessDialog, "adsWatchSuc").commitAllowingStateLoss();
            adsSuccessDialog.setMessage(msg);
        }
    }

    /**
     * The view id is the message's what, which gameHandler uses to choose the command.
     */
    private void sendMessageWhat(int what) {
        Message message = Message.obtain();
        message.what = what;
        gameHandler.sendMessage(message);
    }

    /**
     * The countdown runs for game_end seconds and ticks every 100 ms. The label shows whole
     * seconds remaining, e.g. 29950 ms shows "29". At the end, unfinished Z moves are sent. A
     * non-Z machine without GO gets GO sent automatically, while a Z machine, whose GO went out at
     * round start, only gets goPressed set.
     */
    private void startCountdown() {
        mPlayCounter.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getGame_end()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPlayCounter.setText(String.format(Locale.getDefault(), getString(R.string.counter), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                stopScheduler();
                sendMoveSequence();
                if (!goPressed) {
                    if (!isZMachine()) {
                        playSound(soundIds.get(12));
                        WSManager.getInstance().sendMessage(new Gson().toJson(buildGoPack("game.gameGo")));
                    }
                    goPressed = true;
                    cancelCountdown();
                }
            }
        }.start();
    }

    /**
     * Posted so that the scroll runs after any pending layout pass.
     */
    public void scrollToTop() {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        });
    }

    private void playNextLive() {
        playLive(nextLiveInfo());
    }

    private void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private void cancelCountdown() {
        mPlayCounter.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Three seconds after a game init, it closes the waiting dialog if no command has arrived and
     * the activity is still alive.
     */
    private void scheduleWaitTimeout() {
        // 开启3秒后检查
        mAdditionalInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!queueReceived && (PlayDebrisActivity.this != null && !PlayDebrisActivity.this.isDestroyed() && !PlayDebrisActivity.this.isFinishing())) {
                    dismissWaitingDialog();
                }
            }
        }, 3000);
    }

    /**
     * 加载房间状态
     */
    private void loadRoomStat() {
        // On success the fetched stat replaces the stored one only if it parsed and the activity
        // is still alive; the stat is then reset and the play button's click is bound again. On
        // error the server message is shown as a toast.
        ApiRequests.checkFirstChargeQq(roomInfo.getRoomInfo().getId(), new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                roomStat = new Gson().fromJson(data, RoomInfo.RoomInfoBean.RoomStatBean.class);
                if (!isDestroyed() && !isFinishing() && null != roomStat) {
                    resetRoomStat();
                    mPlayButton.setOnClickListener(PlayDebrisActivity.this);
                    LogUtil.w(TAG, "取消预约成功");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no free plays left, the ad and recharge choices are offered instead. Otherwise a
     * waiting dialog shows for up to 6 s, and init sends game.gameInit directly while the non-init
     * path joins the queue.
     */
    private void startQueueOrPlay(boolean init) {
        if (UserSessionManager.getInstance().getUserInfo().free_grab <= 0) {
            showAdsSelect();
        } else {
            addWaitingDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                }
            }, 6000);
            if (init) {
                retryGame();
            } else {
                // 等待
                queueForGame();
            }
        }
    }

    /**
     * queueStartTime is stamped right before each app.queue, so a machine.wait within 2 s of it
     * triggers retryGame. With an ad, the waiting dialog is closed after 10 s at most and
     * app.queue is sent once, when the ad starts (or is found missing).
     */
    private void queueForGame() {
        LogUtil.d(TAG, "toStartGame");
        if (shouldShowAd()) {
            addWaitingDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                }
            }, 10000);
            AdsPlayHelper.getInstance().playAd(new WeakReference<>(this), new AdsPlayHelper.AdsCallback() {
                @Override
                public void onAdStart() {
                    queueStartTime = System.currentTimeMillis();
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.queue")));
                    dismissWaitingDialog();
                }

                @Override
                public void onRewardGranted() {
                    dismissWaitingDialog();
                }
            });
        } else {
            queueStartTime = System.currentTimeMillis();
            WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.queue")));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_cam:
                switchCamera();
                break;
            case R.id.freetimes_layout:
                showAdsSelect();
                break;
            case R.id.show_btn:
                showPlayerShow();
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.to_play:
                // A queue index of -1 means the user is not queued, so the button joins the queue.
                // Any other index makes it cancel the booking.
                if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
                    startQueueOrPlay(false);
                } else {
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                }
                break;
        }
    }

    /**
     * Formats an epoch-millisecond string as month, day, hour, minute and second in the device's
     * time zone, then appends the machine code.
     */
    private void showMachineTime(String timestamp) {
        long millis = Long.valueOf(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", Locale.CHINA);
        String time = formatter.format(millis);
        tvMachineTime.setText(time + roomInfo.getMachineInfo().getCode());
    }

    /**
     * Switching to the other list also resets the WebRTC retry budget, so the new camera gets its
     * own two retries. Each list keeps its own round-robin position.
     */
    private void switchCamera() {
        webRtcRetryCount = 0;
        useMainLive = !useMainLive;
        liveInfo = nextLiveInfo();
        playLive(liveInfo);
        mLoading.setVisibility(View.VISIBLE);
        LogUtil.d(TAG, "Camera changed!");
    }

    /**
     * Example: a press accepted at t=1000 rejects one at t=1200 (gap 200 < 350) and accepts one at
     * t=1400 (gap 400). A rejected press does not move the stamp.
     */
    private boolean checkClickDelay() {
        if (System.currentTimeMillis() - lastClickTime >= CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Hides the playing-member layout when the socket is down.
     */
    private void hidePlayingIfNoWs() {
        if (!WSManager.getInstance().isConnected()) {
            // Ws已断开,隐藏操作界面
            mPlayingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes every touch on the scroll view, so the page cannot scroll while the controls are in
     * use. unsetScrollTouch removes the block.
     */
    private void disableScrollTouch() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    private void unsetScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }

    /**
     * Resets the stored stat to free, not queued and an empty queue, so the button offers to
     * start, until the next machine.user message replaces it.
     */
    private void resetRoomStat() {
        RoomInfo.RoomInfoBean.RoomStatBean stat = new RoomInfo.RoomInfoBean.RoomStatBean();
        stat.setStatus(0);
        stat.setMyQueuingIndex(-1);
        stat.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(stat);
        refreshPlayButton();
    }

    /**
     * The free-play layout shows only when the user has free plays and neither control panel is
     * visible. The title count is updated in both cases.
     */
    private void updateFreePlays() {
        if (UserSessionManager.getInstance().getUserInfo().free_grab > 0) {
            mFreePlaysLayout.setVisibility(View.VISIBLE);
            mFreePlaysNumber.setText("" + UserSessionManager.getInstance().getUserInfo().free_grab);
            mFreeTime.setText(String.valueOf(UserSessionManager.getInstance().getUserInfo().free_grab));
            if (mPlaying.getVisibility() == View.GONE && mPlaying2.getVisibility() == View.GONE) {
                mFreePlaysLayout.setVisibility(View.VISIBLE);
            } else {
                mFreePlaysLayout.setVisibility(View.GONE);
            }
        } else {
            mFreePlaysLayout.setVisibility(View.GONE);
            mFreeTime.setText(String.valueOf(UserSessionManager.getInstance().getUserInfo().free_grab));
        }
    }

    /**
     * Shows the current player while the machine reports a user id other than 0, but only when the
     * socket is connected. The member count is the size of the reported user list.
     */
    private void updateRoomMembers() {
        if (isDestroyed() || null == roomArrInfo || isFinishing()) return;
        if (roomArrInfo.getGameUser().getUid() != 0) {
            if (WSManager.getInstance().isConnected()) {
                mPlayingLayout.setVisibility(View.VISIBLE);
            } else {
                mPlayingLayout.setVisibility(View.GONE);
            }
            AppUtils.loadImage(this, roomArrInfo.getGameUser().getAvatar(), mPlayingMemberIcon);
            mPlayingMemberNickName.setText(roomArrInfo.getGameUser().getNickname());
        } else {
            mPlayingLayout.setVisibility(View.GONE);
        }
        mMemberCount.setText(String.format(Locale.getDefault(), getString(R.string.room_member_count), String.valueOf(roomArrInfo.getUserList().size())));
    }

    /**
     * The button has three states. Start is shown when the queue is empty and the status is not 1.
     * Book is shown otherwise, with the queue length. Cancel-booking is shown when the user's own
     * index is above 0, and it overrides the other two. Only the start state rebinds the click
     * listener here.
     */
    private void refreshPlayButton() {
        if (mPlaying.getVisibility() == View.GONE && mPlaying2.getVisibility() == View.GONE) {
            mWaiting.setVisibility(View.VISIBLE);
        } else {
            mWaiting.setVisibility(View.GONE);
        }
        if (roomInfo.getRoomInfo().getRoomStat().getQueuingNumber() == 0 && roomInfo.getRoomInfo().getRoomStat().getStatus() != 1) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            tvPlayBtnInfo.setText(R.string.start_play);
            mQueueInfo.setVisibility(View.GONE);
            mPlayButton.setOnClickListener(this);
        } else {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_subscribe_background_selector));
            tvPlayBtnInfo.setText(R.string.subscribe_play);
            mQueueInfo.setText(String.format(getString(R.string.current_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getQueuingNumber())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
        // 如果该房间有我, 显示取消预约
        if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            tvPlayBtnInfo.setText(R.string.unSubscribe);
            mQueueInfo.setText(String.format(getString(R.string.my_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }

        updateFreePlays();
    }

    /**
     * A null user ends the activity. Any other change refreshes the free-play count.
     */
    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        if (null == userInfo) {
            finish();
        } else {
            updateFreePlays();
        }
    }

    /**
     * Action -1 is only logged, action 0 carries a JSON command, and other actions are ignored.
     * machine.user updates are kept only for this machine's code and rebuild the stat from the
     * queue index, queue count and status. All other commands go to handleWsCommand.
     */
    @Override
    public void onMessage(int action, String message) {
        LogUtil.d(TAG, "type:" + action + "data:" + message);
        switch (action) {
            case -1:
                LogUtil.w(TAG, "WebSocket exception");
                break;
            case 0:
                String cmd = new JsonParser().parse(message).getAsJsonObject().get("cmd").getAsString();
                switch (cmd) {
                    case "machine.user":
                        try {
                            JSONObject object = new JSONObject(message);
                            String data = object.optString("data");
                            RoomArrInfo arrInfo = new Gson().fromJson(data, RoomArrInfo.class);
                            if (arrInfo != null && !TextUtils.isEmpty(arrInfo.getCode())) {
                                if (arrInfo.getCode().equals(roomInfo.getMachineInfo().getCode())) {
                                    roomArrInfo = arrInfo;
                                    RoomInfo.RoomInfoBean.RoomStatBean stat = new RoomInfo.RoomInfoBean.RoomStatBean();
                                    stat.setMyQueuingIndex(roomArrInfo.getMyQueue());
                                    stat.setQueuingNumber(roomArrInfo.getQueueCount());
                                    stat.setStatus(roomArrInfo.getStatus());
                                    roomInfo.getRoomInfo().setRoomStat(stat);
                                    refreshPlayButton();
                                    updateRoomMembers();
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.d(TAG, e.getMessage());
                        }
                        break;
                    default:
                        handleWsCommand(message);
                        break;
                }
                break;
        }
    }

    /**
     * Focus and fullScroll bring the page back to the top.
     */
    @Override
    public void refresh() {
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void leaveGame() {
        finish();
    }

    /**
     * Called from the queue dialog when the user's turn comes. It starts the game directly,
     * without queueing again.
     */
    @Override
    public void play() {
        startQueueOrPlay(true);
    }

    /**
     * Switched to the UI thread because it touches views and playback. Each failure, up to 2 per
     * camera selection, is reported to both analytics services and moves to the next stream in the
     * current list. Later failures are ignored.
     */
    @Override
    public void onFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webRtcRetryCount < 2) {
                    LogUtil.d(TAG, "WebRtc fail time:" + webRtcRetryCount);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("country", DeviceUtil.getCountry());
                    UmengUtil.onEventMap(getApplicationContext(), "web_rtc_fail", map);
                    Bundle parameters = new Bundle();
                    parameters.putString("country", DeviceUtil.getCountry());
                    FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("web_rtc_fail", parameters);
                    LogUtil.d(TAG, "WebRtc retry time:" + webRtcRetryCount);
                    playLive(nextLiveInfo());
                    webRtcRetryCount++;
                }
            }
        });
    }

    /**
     * Delays are reported in whole seconds by integer division, e.g. 2500 ms becomes "2s". The
     * renderer is shown one second after connecting, and only if the activity is still alive and
     * still plays this stream.
     */
    @Override
    public void onConnected() {
        HashMap<String, String> map = new HashMap<>();
        map.put("country", DeviceUtil.getCountry());
        map.put("delay", (System.currentTimeMillis() - webRtcStartTime) / 1000 + "s");
        UmengUtil.onEventMap(getApplicationContext(), "web_rtc_delay", map);
        Bundle parameters = new Bundle();
        parameters.putString("country", DeviceUtil.getCountry());
        parameters.putString("delay", (System.currentTimeMillis() - webRtcStartTime) / 1000 + "s");
        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("web_rtc_delay", parameters);
        LogUtil.i(TAG, "WebRtc success delay time:" + (System.currentTimeMillis() - webRtcStartTime) / 1000 + "s");
        final SrsPublisher connected = webRtcClient;
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed() && connected == webRtcClient) {
                    liveReady = true;
                    mVideoView2.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /**
     * The room id is stored as a string and parsed here, so a non-numeric id throws.
     */
    @Override
    public int getRoomId() {
        return Integer.valueOf(roomInfo.getRoomInfo().getId());
    }

    /**
     * Views are bound before initRoom because it resizes them. initRoom must also run before
     * refreshPlayButton, which reads the room stat. The player and renderer are built before the
     * first stream plays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debris_play);
        ButterKnife.bind(this);
        initRoom(savedInstanceState);
        bindListeners();
        initSoundPool();
        refreshPlayButton();
        initLivePlayer();
        playNextLive();

        AdsPlayHelper.getInstance().preloadAds(this);
    }

    @Override
    protected void onDestroy() {
        // Unfinished Z-machine moves are sent first, before teardown. The WebRTC client is
        // released before the renderer, and the renderer before the shared EGL context.
        sendMoveSequence();
        cancelCountdown();
        UserSessionManager.getInstance().removeListener(this);
        if (null != resultDialog) {
            resultDialog.setListener(null);
        }
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
        if (trtcCloud != null) {
            trtcCloud.setListener(null);
            trtcCloud = null;
            TRTCCloud.destroySharedInstance();
        }
        livePlayer.stopPlay(true);
        mVideoView.onDestroy();
        if (null != webRtcClient) {
            webRtcClient.release();
        }
        mVideoView2.release();
        eglBase.release();
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Removing the listener means WebSocket messages that arrive while paused are not handled.
        // onResume adds it back. Sounds that are playing are paused together.
        WSManager.getInstance().removeListener(this);
        soundPool.autoPause();
        super.onPause();
    }

    /**
     * The WebSocket listener is added again on every resume because onPause removes it.
     * connectWebSocket runs before any queue request, so app.goto goes out first. FROM_QUEUE_INIT
     * and FROM_RECONNECT init and FROM_QUEUE queues once, then each drops to FROM_HOME, which does
     * nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserSessionManager.getInstance().syncData();
        connectWebSocket();
        switch (fromType) {
            case FROM_QUEUE_INIT:
                startQueueOrPlay(true);
                fromType = FROM_HOME;
                break;
            case FROM_QUEUE:
                startQueueOrPlay(false);
                fromType = FROM_HOME;
                break;
            case FROM_RECONNECT:
                startQueueOrPlay(true);
                fromType = FROM_HOME;
                break;
        }
        soundPool.autoResume();
    }
}
