/*
 * Runs one remote prize-machine room: it plays the machine's live video, shows the room's queue
 * and current player, and lets the user queue for, start and steer a round over the WebSocket.
 * rtmp and flv streams play in TXLivePlayer, and other stream types play through SrsPublisher into
 * a SurfaceViewRenderer, cycling through the room's main or sub stream list. Incoming commands
 * drive the game: machine.wait, app.queue.ok, game.gameStart, game.gameError and game.gamePrize go
 * through handleWsMessage, while machine.user refreshes the queue state and the player shown.
 * Machines whose code starts with Z use a two-button right-then-up sequence tracked in
 * controlMode, and the others show the four-direction panel, with direction presses passed through
 * a main-thread Handler that drops repeats within 350 ms. initViews must load roomInfo before
 * anything else runs, and initPlayer must run before the first startLive because it creates the
 * player and the EGL context.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.pridatra.catchtoy.fragment.CatchResultDialogFragment;
import com.pridatra.catchtoy.fragment.PlayerShowDialogFragment;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.SelectAdsDialogFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalImagesFragment;
import com.pridatra.catchtoy.fragment.ToyAdditionalWinnerRecordFragment;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.util.AppUtils;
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

public class CoinPlayActivity extends BaseActivity implements View.OnClickListener, UserSessionManager.UserInfoListener, Refreshable, WSManager.MessageListener, QueueDialogFragment.QueueListener, SrsPublisher.StateListener {

    /**
     * Intent extra keys. EXTRA_FROM carries one of the FROM_ values below, read in initViews and
     * acted on in onResume; EXTRA_ROOM_INFO carries the parcelable RoomInfo.
     */
    public static final String EXTRA_ROOM_INFO = "room_info";
    public static final String EXTRA_FROM = "from";
    /**
     * FROM_QUEUE_INIT makes onResume send game.gameInit at once, FROM_QUEUE makes it ask for a
     * place with app.queue, FROM_RECONNECT re-sends game.gameInit without the coin check, and
     * FROM_HOME starts nothing.
     */
    public static final int FROM_QUEUE_INIT = 2;
    public static final int FROM_QUEUE = 3;
    public static final int FROM_HOME = 1;
    public static final int FROM_RECONNECT = 4;
    private static final String TAG = CoinPlayActivity.class.getSimpleName();
    /**
     * Static, so the last result dialog stays referenced after this activity is gone; onDestroy
     * clears its listener so a retry or cancel tapped later no longer calls into the destroyed
     * activity.
     */
    private static CatchResultDialogFragment resultDialog;
    /**
     * Minimum gap between two accepted direction commands, enforced by checkClickInterval from the
     * handler.
     */
    private static final int CLICK_INTERVAL_MS = 350;
    private static final int TOUCH_DELAY_MS = 500;
    /**
     * Key of the go sound in soundIds; keys 11, 13 and 14 hold the control, win and lose sounds
     * loaded in initSoundPool.
     */
    private static final int SOUND_GO_KEY = 12;
    private static final int MODE_STREAM = 4;
    private static final int MODE_RTC = 5;
    private static final int MODE_MAX = MODE_RTC + 4;
    /**
     * controlMode value meaning no two-button step is pending; sendMoveSequence sends nothing
     * while controlMode holds it.
     */
    private static final int MODE_NONE = 0;
    private static final String DIRECTION_RIGHT = "right";
    private static final String DIRECTION_TOP = "top";
    private static final String CAMERA_FRONT = "front";
    @BindView(R.id.back_button)
    ImageButton mBackButton;
    @BindView(R.id.counter)
    TextView mPlayCounter;
    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.queue_info)
    TextView mQueueInfo;
    @BindView(R.id.room_goods)
    ImageView mGoodsImg;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.coin_balance)
    TextView mCoinBalance;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.preview_layout)
    LinearLayout mPreviewLayout;
    @BindView(R.id.additional_info)
    RelativeLayout mAdditionalInfo;
    @BindView(R.id.preview_tv)
    TextView mPreviewText;
    @BindView(R.id.preview_layout_bg)
    RelativeLayout mPreviewBg;
    @BindView(R.id.control_up)
    ImageView mUpButton;
    @BindView(R.id.control_left)
    ImageView mLeftButton;
    @BindView(R.id.control_right)
    ImageView mRightButton;
    @BindView(R.id.control_down)
    ImageView mDownButton;
    @BindView(R.id.playing)
    LinearLayout mPlaying;
    @BindView(R.id.playing2)
    RelativeLayout mPlaying2;
    @BindView(R.id.waiting)
    RelativeLayout mWaiting;
    @BindView(R.id.to_charge)
    RelativeLayout mToCharge;
    @BindView(R.id.go)
    ImageView mGoButton;
    @BindView(R.id.loading)
    RelativeLayout mLoading;
    @BindView(R.id.playing_content)
    TextView mPlayingContent;
    @BindView(R.id.playing_member_nick_name)
    TextView mPlayingMemberNickName;
    @BindView(R.id.playing_member)
    ImageView mPlayingMemberIcon;
    @BindView(R.id.playing_member_layout)
    RelativeLayout mPlayingLayout;
    @BindView(R.id.money_info)
    RelativeLayout mMoneyInfoLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.to_play)
    ImageView mPlayButton;

    @BindView(R.id.view_pager)
    ViewPager mAdditionalViewPager;
    //Change Camera btn
    @BindView(R.id.change_cam)
    ImageView mChangeButton;

    @BindView(R.id.tabs)
    TabLayout mTabs;

    @BindView(R.id.member_count)
    TextView mMemberCount;

    @BindView(R.id.video_view2)
    SurfaceViewRenderer mVideoView2;

    @BindView(R.id.show_btn)
    ImageView mShowBtn;

    @BindView(R.id.player_mask_layout)
    RelativeLayout mPlayerMaskLayout;

    @BindView(R.id.player)
    RelativeLayout mPlayerViewContainer;

    @BindView(R.id.controltwo_right)
    ImageView mTwoControlRightButton;
    @BindView(R.id.controltwo_loading)
    LinearLayout mTwoControlLoadingLayout;
    @BindView(R.id.controltwo_loading_iv)
    ImageView mTwoControlLoading;
    @BindView(R.id.controltwo_up)
    ImageView mTwoControlUpButton;
    private ScheduledExecutorService executor;
    TXLivePlayer livePlayer;
    /**
     * Room, machine, goods and game settings for this screen. Its room stat is replaced by
     * resetRoomStat and by machine.user messages, and updateQueueUi reads it.
     */
    private RoomInfo roomInfo;
    private RoomInfo.MachineInfoBean.LiveInfo currentLive;
    private View.OnTouchListener controlTouchListener;
    /**
     * True while a direction button is down; the handler drops posted presses once a release has
     * set it false.
     */
    private boolean controlHeld = true;
    private int liveRetries = 0;
    private WaitingDialogFragment waitingDialog;
    private CountDownTimer countDownTimer;
    private RoomArrInfo roomArrInfo = null;
    /**
     * Set true by any message that reaches handleWsMessage and cleared when game.gameInit is sent;
     * scheduleInitTimeout dismisses the waiting dialog after 3000 ms only if it is still false.
     */
    private boolean queueResponded = false;
    private SoundPool soundPool;
    /**
     * Maps the fixed keys 11 to 14 to SoundPool sample ids.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<>();
    /**
     * Time of the last accepted direction command; checkClickInterval updates it only when a
     * command passes.
     */
    private long lastClickTime;
    /**
     * When app.queue was sent, or 0 after a direct game.gameInit; a machine.wait within 2000 ms of
     * it is taken to mean the machine is free.
     */
    private long queueRequestTime;
    /**
     * Chooses the main or the sub stream list for nextLiveInfo; switchCamera flips it.
     */
    private boolean useMainLive = true;
    private DetailPagerAdapter pagerAdapter;
    private ToyAdditionalImagesFragment detailImagesFragment;
    private ToyAdditionalWinnerRecordFragment winnerRecordFragment;
    private ArrayList<String> imageUrls;
    private long webRtcStartTime = 0;
    private int fromType;
    /**
     * Counters that only grow and are taken modulo the list size, so each nextLiveInfo call moves
     * on to the next stream of the chosen list.
     */
    private int mainLiveIndex = 0;
    private int subLiveIndex = 0;
    private long loadStartTime;
    /**
     * Time the last game.gamePrize for this room arrived.
     */
    private long resultTime;
    private boolean changeCamEnabled;
    /**
     * Set once go is sent, by the button or by the countdown, and cleared at each game.gameInit.
     * While it is true, direction commands, further go presses and release stops are all dropped.
     */
    private boolean goPressed;
    private SelectAdsDialogFragment selectAdsDialog;
    /**
     * True while the preview must not be hidden: during its entry animation and 2.5 s hold, and
     * again after it has been hidden, so it is hidden only once.
     */
    private boolean previewShown;
    /**
     * Set when video starts playing in either player; the preview is hidden only after this.
     */
    private boolean videoReady;
    private AdsWatchSucDialogFragment adsWatchDialog;
    private boolean wasPaused;
    private EglBase eglBase;
    boolean showButtonEnabled;
    PlayerShowDialogFragment playerShowDialog;
    /**
     * 0 after a round starts, 1 after its result, 2 when machine.wait follows a result within 1000
     * ms; a retry from the result dialog initialises directly only in state 2.
     */
    private int gameState;
    private SrsPublisher webRtcPlayer;
    private TRTCCloud trtcCloud;
    /**
     * Two-button machine progress: 1 at start, 2 while right is held, 3 after right is released, 4
     * while up is held, and MODE_NONE when done; sendMoveSequence sends whatever steps remain.
     */
    private int controlMode;
    private int pendingCount;
    /**
     * Value sent as the go field of game.gameGo; set to 1 at each round start and replaced by the
     * server's value from goRoom.
     */
    private int goCount;
    /**
     * WebRTC failures retried so far; onFailure retries only while it is below 2, and switchCamera
     * resets it.
     */
    private int webRtcFailCount = 0;
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;
    private List<NotificationData> notifications;
    @BindView(R.id.tv_machine_time)
    TextView tvMachineTime;
    @BindView(R.id.btn_play_info)
    TextView tvPlayBtnInfo;

    /**
     * Position in the command list that sendCommandsDelayed is sending; sendMoveSequence resets it
     * to 0 before each sequence, so only one sequence can run at a time.
     */
    int sendIndex;

    /**
     * Acts only after fetchPlayerShow has found show entries; before that, calls change nothing.
     */
    private void setShowButtonVisible(boolean visible) {
        if (showButtonEnabled) {
            if (visible) {
                mShowBtn.setVisibility(View.VISIBLE);
            } else {
                mShowBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Order matters: initViews loads roomInfo, which every later step reads; initSoundPool must
     * run before any playSound; and initPlayer creates livePlayer and the EGL context that
     * startNextLive needs for the first stream.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);

        onCreateHook();

        initViews(savedInstanceState);
        bindControls();
        initSoundPool();
        updateQueueUi();
        showPreview();
        initPlayer();
        startNextLive();
    }

    private void onCreateHook() {
    }

    /**
     * sendMoveSequence runs first, so a two-button round left midway gets its remaining moves
     * scheduled; the listeners, players, renderer, EGL context and sound pool are released after
     * it.
     */
    @Override
    protected void onDestroy() {
        sendMoveSequence();
        cancelCountDown();

        // The static dialog would otherwise keep a listener whose callbacks reach this activity.
        if (resultDialog != null) {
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
        UserSessionManager.getInstance().removeListener(this);
        livePlayer.stopPlay(true);
        mVideoView.onDestroy();
        if (webRtcPlayer != null) {
            webRtcPlayer.release();
        }
        mVideoView2.release();
        eglBase.release();
        soundPool.release();
        super.onDestroy();

    }

    /**
     * With the WebSocket listener detached, messages sent while paused do not reach this screen;
     * onResume re-attaches it through connectWebSocket.
     */
    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        soundPool.autoPause();
        super.onPause();
    }

    /**
     * Reconnects and announces the room with app.goto, then acts once on how the screen was
     * opened; fromType is reset to FROM_HOME so a later resume does not start another round.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserSessionManager.getInstance().syncData();
        connectWebSocket();
        switch (fromType) {
            case FROM_QUEUE_INIT:
                startGame(true);
                fromType = FROM_HOME;
                break;
            case FROM_QUEUE:
                startGame(false);
                fromType = FROM_HOME;
                break;
            case FROM_RECONNECT:
                reinitGame();
                fromType = FROM_HOME;
            default:
                break;
        }
        soundPool.autoResume();
    }

    /**
     * Wires all buttons. The touch listeners return true for every event, so each button gets the
     * whole gesture, including the up or cancel that restores its image.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindControls() {
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mGoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_pressed));
                        // goPressed lets go be sent once per round, and the countdown is cancelled
                        // so its onFinish does not send a second go.
                        if (!goPressed) {
                            stopExecutor();
                            playSound(soundIds.get(SOUND_GO_KEY));
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildGoPack("game.gameGo")));
                            cancelCountDown();
                            goPressed = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_normal));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });


        // One listener serves both control sets. A press changes the image, stops the executor and
        // posts the view id to handler; setting controlHeld after the post still works because
        // handler processes the message later on this same main thread.
        controlTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switch (view.getId()) {
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_pressed));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_pressed));
                                break;
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_pressed));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_pressed));
                                break;
                            case R.id.controltwo_right://右
                                mTwoControlRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_right_press));
                                break;
                            case R.id.controltwo_up:
                                mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_press));
                                break;
                            default:
                                break;
                        }
                        stopExecutor();
                        sendHandlerMessage(view.getId());
                        controlHeld = true;
                        break;

                    // Release restores the image. On a two-button machine it also ends the current
                    // step, and on any machine it marks the control as released so posted handler
                    // messages are dropped.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        switch (view.getId()) {
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_normal));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_normal));
                                break;
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_normal));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_normal));
                                break;
                            // Releasing right stops the sideways move and moves to step 3; the up
                            // button only appears 1500 ms later.
                            case R.id.controltwo_right://右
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
                            // Releasing up ends the round's moves: both buttons hide, and
                            // controlMode becomes MODE_NONE so neither the countdown nor onDestroy
                            // sends a sequence. The go sound plays, the countdown stops and the
                            // loading layout shows.
                            case R.id.controltwo_up:
                                mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_normal));
                                mTwoControlRightButton.setVisibility(View.GONE);
                                mTwoControlUpButton.setVisibility(View.GONE);
                                WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack("game.gameStop")));
                                controlMode = MODE_NONE;
                                playSound(soundIds.get(SOUND_GO_KEY));
                                cancelCountDown();
                                mTwoControlLoadingLayout.setVisibility(View.VISIBLE);

                                break;
                            default:
                                break;
                        }

                        controlHeld = false;
                        stopExecutor();

                        if (!isZMachine()) {
                            // Four-direction machines get a stop on release. No stop is sent after
                            // go, or when the last message sent already contained "Stop", so two
                            // stops are not sent in a row.
                            if (!goPressed && !WSManager.lastSentMessage.contains("Stop")) {
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameStop")));
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        mUpButton.setOnTouchListener(controlTouchListener);
        mDownButton.setOnTouchListener(controlTouchListener);
        mLeftButton.setOnTouchListener(controlTouchListener);
        mRightButton.setOnTouchListener(controlTouchListener);
        mTwoControlRightButton.setOnTouchListener(controlTouchListener);
        mTwoControlUpButton.setOnTouchListener(controlTouchListener);
        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        UserSessionManager.getInstance().addListener(this);
        mToCharge.setOnClickListener(this);

        mShowBtn.setOnClickListener(this);

    }

    /**
     * Accepts a command only if 350 ms have passed since the last accepted one. Example: after a
     * command accepted at 1000, a press at 1200 is dropped (200 < 350) and lastClickTime stays
     * 1000, so a press at 1400 passes.
     */
    private boolean checkClickInterval() {
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * On first start, reads the room and the origin from the intent and saves the room as JSON in
     * preferences; on recreation, reads the room back from there. fromType is not restored in that
     * case, so it stays 0 and onResume starts nothing.
     */
    private void initViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            fromType = bundle.getInt(EXTRA_FROM);
            roomInfo = bundle.getParcelable(EXTRA_ROOM_INFO);
            PrefsHelper.getInstance().saveString(EXTRA_ROOM_INFO, roomInfo.toJson());
        } else {
            roomInfo = new Gson().fromJson(PrefsHelper.getInstance().getString(EXTRA_ROOM_INFO), RoomInfo.class);
        }


        changeCamEnabled = false;
        mChangeButton.setVisibility(View.GONE);
        changeCamEnabled = true;

        // Player and info panel heights are computed once here from the display size.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        adjustPlayerHeight(dm);
        adjustAdditionalHeight(dm);
        // Price and balance come from the cached user info; onUserInfoChanged refreshes the
        // balance later.
        mPrice.setText(String.format(getString(R.string.detail_price), String.valueOf(roomInfo.getGoodsInfo().getCoin())));
        mBalance.setText(String.format(getString(R.string.detail_balance), String.valueOf(UserSessionManager.getInstance().getUserInfo().total_coin)));
        mCoinBalance.setText(String.valueOf(UserSessionManager.getInstance().getUserInfo().total_coin));
        fetchPlayerShow();
        // Preloads the poster into Glide's cache so a later load of the same URL can be served
        // from it.
        Glide.with(this).load(roomInfo.getGoodsInfo().getPoster()).preload();

    }


    /**
     * Sets up TXLivePlayer with the cache time adjusted automatically between 0 and 2 seconds, one
     * reconnect attempt, hardware decoding and resolution-adjusted rendering; verbose player
     * logging is on only in debug builds. It also creates the EGL context that mVideoView2 and
     * every SrsPublisher use.
     */
    private void initPlayer() {
        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(mVideoView);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(0.0f);
        config.setMaxAutoAdjustCacheTime(2);
        config.setConnectRetryCount(1);
        livePlayer.setConfig(config);
        livePlayer.enableHardwareDecode(true);
        if (LogUtil.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
        }
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            // PLAY_EVT_PLAY_BEGIN marks the video ready and hides the preview and loading overlay.
            // PLAY_EVT_PLAY_LOADING shows the overlay and starts timing. PLAY_EVT_GET_MESSAGE
            // bytes are decoded as UTF-8 for the log. Any other event not listed only sets the
            // loading text.
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                switch (event) {
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        videoReady = true;
                        hidePreview();
                        mLoading.setVisibility(View.GONE);
                        // loadStartTime holds the start timestamp set by PLAY_EVT_PLAY_LOADING, 0
                        // without one, and is replaced here by the elapsed milliseconds. For
                        // example, loading at 10000 and begin at 11500 gives 1500, reported as 1.5 s.
                        if (loadStartTime > 0) {
                            loadStartTime = System.currentTimeMillis() - loadStartTime;
                            UmengUtil.reportLiveDelay(getApplicationContext(), roomInfo.getMachineInfo().getCode(), (double) loadStartTime / 1000);
                        }
                        // Cleared so that a later PLAY_EVT_PLAY_BEGIN without a new loading event
                        // reports nothing.
                        loadStartTime = 0;
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        mLoading.setVisibility(View.VISIBLE);
                        mPlayingContent.setText(R.string.loading_more);
                        loadStartTime = System.currentTimeMillis();
                        break;
                    case TXLiveConstants.PLAY_EVT_GET_MESSAGE:
                        try {
                            String des = new String(bundle.getByteArray(TXLiveConstants.EVT_GET_MSG), "UTF-8");
                            LogUtil.debug(TAG, "msg==" + des);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    case TXLiveConstants.PLAY_WARNING_READ_WRITE_FAIL:
                        LogUtil.debug(TAG, "PLAY_WARNING_READ_WRITE_FAIL");
                        break;
                    default:
                        mPlayingContent.setText(R.string.loading_more);
                        break;
                }
                LogUtil.debug(TAG, event + "------>" + bundle.getString(TXLiveConstants.EVT_MSG));
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
        eglBase = EglBase.create();
        mVideoView2.init(eglBase.getEglBaseContext(), null);
    }

    /**
     * Registers for messages before sending app.goto, so the replies reach onMessage.
     */
    private void connectWebSocket() {
        WSManager.getInstance().addListener(this);
        WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.goto")));
    }

    /**
     * Machine codes that start with Z in either case, such as z01 or Z01, take the two-button
     * path.
     */
    private boolean isZMachine() {
        return roomInfo.getMachineInfo().getCode().toUpperCase().startsWith("Z");
    }

    /**
     * Maps the command name to a local type from 0 to 4; unknown commands get -1 and are ignored.
     * Every call marks queueResponded, which stops scheduleInitTimeout from dismissing the waiting
     * dialog.
     */
    private void handleWsMessage(String data) {
        queueResponded = true;
        JsonObject obj = new JsonParser().parse(data).getAsJsonObject();
        int type = -1;
        switch (obj.get("cmd").getAsString()) {
            case "machine.wait":
                type = 1;
                break;
            case "app.queue.ok":
                type = 0;
                break;
            case "game.gameStart":
                type = 2;
                break;
            case "game.gameError":
                type = 3;
                break;
            case "game.gamePrize":
                type = 4;
                break;
            default:

                break;
        }
        switch (type) {
            // A machine.wait right after this screen's own app.queue means the machine is free, so
            // the round starts at once. Example: app.queue at 10000 and machine.wait at 11200 is
            // 1200 ms, within 2000, so game.gameInit is sent; at 12500 the gap would be 2500 and
            // the queue dialog would show instead.
            case 1:// machine is free or still busy
                if (System.currentTimeMillis() - queueRequestTime <= 2000) {
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameInit")));
                    hidePlayingIfDisconnected();
                    onReadyHook();
                    goPressed = false;
                    queueResponded = false;
                    scheduleInitTimeout();
                    // Reset to 0 so a later machine.wait is no longer taken as the reply to this
                    // request.
                    queueRequestTime = 0;
                } else {
                    // resultTime is stamped when a result arrives. A machine.wait within 1000
                    // ms of that only sets gameState to 2, so a retry from the result dialog
                    // initialises directly instead of queueing again.
                    if (System.currentTimeMillis() - resultTime <= 1000) {
                        gameState = 2;
                        return;
                    }
                    // The data object is parsed from the raw message into WsDataRoom for the queue
                    // dialog, and the local room stat is reset to not queued.
                    WsDataRoom wsData = new Gson().fromJson(new JsonParser()
                            .parse(data).getAsJsonObject()
                            .get("data").toString(), WsDataRoom.class);
                    showQueueDialog(wsData);
                    resetRoomStat();
                }
                break;
            // app.queue.ok only closes the waiting dialog.
            case 0:// 排队成功
                dismissWaitingDialog();
                break;
            case 2:// game started
                WsDataRoom okData = new Gson().fromJson(new JsonParser()
                        .parse(data).getAsJsonObject()
                        .get("data").toString(), WsDataRoom.class);
                // game.gameStart for another room is ignored. For this room, exchangeGoods must
                // succeed before the play UI opens; on failure the waiting dialog closes with a
                // toast and the screen stays in its waiting state.
                if (!okData.getRoom().equals(roomInfo.getRoomInfo().getId())) {
                    LogUtil.debug(TAG,"GAME_INIT_OK---->不是当前房间,不处理!");
                    return;
                }
                ApiRequests.exchangeGoods(okData.getCode(), okData.getRoom(), okData.getTradeNo(), 1, new ResultListener() {
                    @Override
                    public void onResult(int code, String msg, String data) {
                        onGameInitOk();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dismissWaitingDialog();
                        Toast.makeText(getApplicationContext(), R.string.connect_fail_tip, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 3:// 服务器错误
                WsDataRoom errData = new Gson().fromJson(new JsonParser()
                        .parse(data).getAsJsonObject()
                        .get("data").toString(), WsDataRoom.class);
                // A game error for this room returns the screen to its waiting state: both control
                // panels and the two-button controls hide, scrolling works again, the queue UI is
                // refreshed, charging is clickable again and the show button returns.
                if (!errData.getRoom().equals(roomInfo.getRoomInfo().getId())) {
                    LogUtil.debug(TAG,"GAME_error---->不是当前房间,不处理!");
                    return;
                }
                LogUtil.debug(TAG, "GAME_INIT_ERROR");
                dismissWaitingDialog();
                mPlaying.setVisibility(View.GONE);
                mPlaying2.setVisibility(View.GONE);
                mTwoControlRightButton.setVisibility(View.GONE);
                mTwoControlUpButton.setVisibility(View.GONE);
                mWaiting.setVisibility(View.VISIBLE);
                enableScrollTouch();
                updateQueueUi();
                mToCharge.setClickable(true);
                Toast.makeText(getApplicationContext(), R.string.connect_fail_tip, Toast.LENGTH_SHORT).show();
                setShowButtonVisible(true);
                break;
            case 4:// game result
                WsDataRoom gameOverData = new Gson().fromJson(new JsonParser()
                        .parse(data).getAsJsonObject()
                        .get("data").toString(), WsDataRoom.class);
                // A result for this room stamps gameState and resultTime and restores the waiting
                // UI. It then builds a result dialog of kind 1 when prize is 1 and kind 2
                // otherwise, each with the win or lose sound.
                if (!gameOverData.getRoom().equals(roomInfo.getRoomInfo().getId())) {
                    LogUtil.debug(TAG,"GAME_WIN---->不是当前房间,不处理!");
                    return;
                }
                gameState = 1;
                resultTime = System.currentTimeMillis();
                mToCharge.setClickable(true);
                mTwoControlRightButton.setVisibility(View.GONE);
                mTwoControlUpButton.setVisibility(View.GONE);
                mWaiting.setVisibility(View.VISIBLE);
                enableScrollTouch();
                updateQueueUi();
                mPlayingLayout.setVisibility(View.GONE);
                mMoneyInfoLayout.bringToFront();
                mMoneyInfoLayout.setVisibility(View.VISIBLE);
                mPlaying.setVisibility(View.GONE);
                mPlaying2.setVisibility(View.GONE);
                if (gameOverData.getPrize() == 1) {
                    playSound(soundIds.get(13));
                    LogUtil.debug(TAG,"GAME_WIN");
                    resultDialog = CatchResultDialogFragment.newInstance(1, roomInfo);
                        resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        // Retry starts directly when a machine.wait has already set gameState to
                        // 2, and otherwise queues again; cancel sends app.cancel.
                        resultDialog.setListener(new CatchResultDialogFragment.ResultListener() {
                            @Override
                            public void onRetry() {
                                if(gameState==2){
                                    startGame(true);
                                }else{
                                    startGame(false);
                                }
                            }

                            @Override
                            public void onCancel() {
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                            }
                        });

                } else {
                    playSound(soundIds.get(14));
                    LogUtil.debug(TAG,"GAME_LOSE");
                    {
                        resultDialog = CatchResultDialogFragment.newInstance(2, roomInfo);
                        resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        resultDialog.setListener(new CatchResultDialogFragment.ResultListener() {
                            @Override
                            public void onRetry() {
                                if(gameState==2){
                                    startGame(true);
                                }else{
                                    startGame(false);
                                }
                            }

                            @Override
                            public void onCancel() {
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                            }
                        });
                    }
                }
                // commitAllowingStateLoss lets the dialog be added even when the result arrives
                // after the activity has saved its state.
                if(!isDestroyed() && !resultDialog.isAdded()){
                    getSupportFragmentManager().beginTransaction()
                            .add(resultDialog, "result")
                            .commitAllowingStateLoss();
                }

                cancelCountDown();
                // Music goes back up to 0.5 after a round; onGameInitOk lowers it to 0.3 during
                // play.
                BackgroundMusic.getInstance().setVolume(0.5f);
                setShowButtonVisible(true);
                UserSessionManager.getInstance().syncData();
                AppUtils.onGameOver();
                break;
            default:
                break;
        }
    }

    /**
     * Switches to play mode: sets gameState to 0, lowers the music, shows the current user as the
     * player, scrolls to the top and blocks scrolling, fetches the go value, shows the control set
     * for the machine type and starts the countdown.
     */
    private void onGameInitOk() {
        gameState=0;
        BackgroundMusic.getInstance().setVolume(0.3f);
        LogUtil.debug(TAG, "GAME_INIT_OK");
        UserSessionManager.getInstance().syncData();
        mMoneyInfoLayout.setVisibility(View.GONE);
        mPlayingLayout.setVisibility(View.VISIBLE);
        dismissWaitingDialog();
        mPlayerMaskLayout.setFocusable(true);
        mPlayerMaskLayout.setFocusableInTouchMode(true);
        mPlayerMaskLayout.requestFocus();
        mToCharge.setClickable(false);
        scrollToTop();
        blockScrollTouch();
        AppUtils.loadAvatar(this, UserSessionManager.getInstance().getUserInfo().avatar, mPlayingMemberIcon);
        mPlayingMemberNickName.setText(UserSessionManager.getInstance().getUserInfo().nickname);
        fetchGoCount();
        // Two-button machines start at step 1 with only the right button showing and the loading
        // layout hidden; other machines show the four-direction panel.
        if (isZMachine()) {
            mTwoControlRightButton.setVisibility(View.VISIBLE);
            mTwoControlUpButton.setVisibility(View.GONE);
            mPlaying2.setVisibility(View.VISIBLE);
            mPlaying.setVisibility(View.GONE);
            mTwoControlLoadingLayout.setVisibility(View.GONE);
            AppUtils.loadResImage(this, R.mipmap.loading_game, mTwoControlLoading);
//            设置为刚开始的状态
            controlMode = 1;
        } else {
            mPlaying2.setVisibility(View.GONE);
            mPlaying.setVisibility(View.VISIBLE);
        }
        resetRoomStat();
        startCountDown();
        setShowButtonVisible(false);
    }

    /**
     * Replaces the room stat with status 0, own index -1 (not queued) and queue length 0, which
     * makes updateQueueUi show the play button.
     */
    private void resetRoomStat() {
        RoomInfo.RoomInfoBean.RoomStatBean roomStatBean = new RoomInfo.RoomInfoBean.RoomStatBean();
        roomStatBean.setStatus(0);
        roomStatBean.setMyQueuingIndex(-1);
        roomStatBean.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(roomStatBean);
        updateQueueUi();
    }

    /**
     * A listener that consumes every touch stops the scroll view from scrolling during a round;
     * enableScrollTouch removes it again.
     */
    private void blockScrollTouch() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void enableScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }

    /**
     * The player box is 12/9 of the screen width in height, minus 17 dp, with integer division
     * first: width 1080 gives 120 times 12, 1440, before the subtraction, and width 1000 gives 111
     * times 12, 1332. The mask gets the screen height minus 203.5555 dp.
     */
    private void adjustPlayerHeight(DisplayMetrics dm) {
        ViewGroup.LayoutParams lp = mPlayerViewContainer.getLayoutParams();
        lp.height = (dm.widthPixels / 9) * 12 - AppUtils.dp2px(getApplicationContext(), 17);
        mPlayerViewContainer.setLayoutParams(lp);
        RelativeLayout.LayoutParams maskLp = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        maskLp.height = dm.heightPixels - AppUtils.dp2px(getApplicationContext(), 203.5555f);
        // If the box is shorter than the mask, the difference is added to the control panels'
        // height, half of it is padded above and below the four-direction panel, and the mask is
        // cut to the box. Example: a box of 1389 and a mask of 1500 give 111 more height, 55
        // padding on each side and a mask of 1389.
        if (lp.height < maskLp.height) {
            ViewGroup.LayoutParams playerLp = mPlaying.getLayoutParams();
            playerLp.height = (playerLp.height + maskLp.height - lp.height);
            mPlaying.setLayoutParams(playerLp);
            // mPlaying2 gets the same LayoutParams object, so it shares the new height but not the
            // padding.
            mPlaying2.setLayoutParams(playerLp);
            int padding = (maskLp.height - lp.height) / 2;
            mPlaying.setPadding(mPlaying.getPaddingLeft(), mPlaying.getPaddingTop() + padding, mPlaying.getPaddingRight(), mPlaying.getPaddingBottom() + padding);
            maskLp.height = lp.height;
        }
        mPlayerMaskLayout.setLayoutParams(maskLp);
    }

    /**
     * The info panel fills the screen height minus 80.2222 dp, and then its tabs are built.
     */
    private void adjustAdditionalHeight(DisplayMetrics dm) {
        ViewGroup.LayoutParams lp = mAdditionalInfo.getLayoutParams();
        lp.height = dm.heightPixels - AppUtils.dp2px(getApplicationContext(), 80.2222f);
        mAdditionalInfo.setLayoutParams(lp);
        setupTabs();
    }

    /**
     * Builds two tabs, goods images and winner records. An offscreen limit of 2 keeps both pages
     * alive, and both fragments get this activity, whose refresh scrolls back to the top, as their
     * scroll-to-top listener.
     */
    private void setupTabs() {
        mAdditionalViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        imageUrls = new ArrayList<>();
        imageUrls.addAll(roomInfo.getGoodsInfo().getImages());
        detailImagesFragment = ToyAdditionalImagesFragment.newInstance(imageUrls);
        detailImagesFragment.setScrollToTopListener(this);
        winnerRecordFragment = ToyAdditionalWinnerRecordFragment.newInstance(roomInfo.getRoomInfo().getId());
        winnerRecordFragment.setScrollToTopListener(this);

        pagerAdapter.addFragment(detailImagesFragment, getResources().getString(R.string.tab_toy_detail_title));
        pagerAdapter.addFragment(winnerRecordFragment, getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.to_play:
                // An own queue index of -1 means not queued, so the button asks for a place with
                // app.queue; any other value cancels with app.cancel.
                if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
                    startGame(false);
                } else {
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.cancel")));
                }
                break;
            case R.id.to_charge:
                AppUtils.openCharge(this);
                break;
            case R.id.show_btn:
                    showPlayerShowDialog();

                break;
            case R.id.change_cam:
                switchCamera();
                break;

            default:
                break;
        }

    }

    private void openWinnerPage() {
        WinActivity.start(this, roomInfo.getGoodsInfo().getPoster());
    }

    /**
     * The dialog is created once per activity and added again only when it is not already showing.
     */
    private void showPlayerShowDialog() {
        if (playerShowDialog == null) {
            playerShowDialog = PlayerShowDialogFragment.newInstance(roomInfo.getGoodsInfo().getId());
        }

        if (!playerShowDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(playerShowDialog, "show")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A new dialog is built on each call but added only when no fragment tagged queue exists, so
     * repeated machine.wait messages show one dialog. Its listener calls play to start directly or
     * leaveGame to close the screen.
     */
    private void showQueueDialog(WsDataRoom wsData) {
        QueueDialogFragment dialog = QueueDialogFragment.newInstance(wsData);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setListener(this);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, "queue")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Called from the queue dialog; sends game.gameInit directly instead of queueing again.
     */
    @Override
    public void play() {
        startGame(true);
    }

    /**
     * Created once, not cancelable so back and outside taps do not close it, reused across rounds
     * and added only when it is not showing.
     */
    private void addWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(waitingDialog, "waiting")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Removes the waiting dialog only if it is showing, so the several timeouts and outcomes that
     * call this can do so in any order.
     */
    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            if(waitingDialog.isAdded()){
                getSupportFragmentManager().beginTransaction()
                        .remove(waitingDialog)
                        .commitAllowingStateLoss();
            }
        }
    }

    private void onReadyHook() {
    }

    /**
     * Counts down the room's game_end seconds in 100 ms ticks and shows whole seconds left,
     * rounded down. Example: game_end 30 gives 30000 ms, and at 29950 ms left the counter shows
     * 29.
     */
    private void startCountDown() {
        mPlayCounter.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getGame_end()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPlayCounter.setText(String.format(Locale.getDefault(), getString(R.string.counter), String.valueOf(millisUntilFinished / 1000)));
            }

            // When time runs out, any remaining two-button steps are sent. A four-direction
            // machine gets go sent for the player who has not pressed it, and goPressed is set so
            // later presses are dropped.
            @Override
            public void onFinish() {
                stopExecutor();
                sendMoveSequence();
                if (!goPressed) {
                    if (!isZMachine()) {
                        playSound(soundIds.get(SOUND_GO_KEY));
                        WSManager.getInstance().sendMessage(new Gson().toJson(buildGoPack("game.gameGo")));
                    }
                    goPressed = true;
                    cancelCountDown();
                }
            }
        }.start();
    }

    // Sends the remaining commands of the two-button machine, depending on how far the player got
    private void sendMoveSequence() {
        // Steps still owed in each mode: from 1, the full right, stop, up, stop; from 2, right is
        // running, so stop, up, stop; from 3, up, stop; from 4, up is running, so just stop.
        if (isZMachine() && controlMode != MODE_NONE) {
            sendIndex = 0;
            switch (controlMode) {
                case 1:
                    sendCommandsDelayed(Arrays.asList("game.gameRight", "game.gameStop", "game.gameUp", "game.gameStop"));
                    break;
                case 2:
                    sendCommandsDelayed(Arrays.asList("game.gameStop", "game.gameUp", "game.gameStop"));
                    break;
                case 3:
                    sendCommandsDelayed(Arrays.asList("game.gameUp", "game.gameStop"));
                    break;
                case 4:
                    sendCommandsDelayed(Arrays.asList("game.gameStop"));
                    break;
                default:
                    break;
            }
            // Nothing more is owed, so a second call (onDestroy right after the countdown's) starts
            // no second sequence and leaves the shared sendIndex alone.
            controlMode = MODE_NONE;
        }
    }

    /**
     * Sends one command every 300 ms and chains itself until the list ends. Example: four commands
     * go out about 300, 600, 900 and 1200 ms after the call. The finished sequence leaves the
     * two-button controls hidden and controlMode at MODE_NONE, the same end state as releasing up
     * by hand, and plays the go sound.
     */
    private void sendCommandsDelayed(List<String> commands) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack(commands.get(sendIndex))));
                sendIndex++;
                if (sendIndex < commands.size()) {
                    sendCommandsDelayed(commands);
                } else {
                    mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_normal));
                    mTwoControlRightButton.setVisibility(View.GONE);
                    mTwoControlUpButton.setVisibility(View.GONE);
                    controlMode = MODE_NONE;
                    playSound(soundIds.get(SOUND_GO_KEY));
                }
            }
        }, 300);
    }

    /**
     * Hides the counter and cancels the timer if one exists; later calls only hide the counter
     * again.
     */
    private void cancelCountDown() {
        mPlayCounter.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void stopExecutor() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * 3000 ms after game.gameInit, closes the waiting dialog if no message has reached
     * handleWsMessage since then and the activity is still alive.
     */
    private void scheduleInitTimeout() {
        mAdditionalInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!queueResponded && CoinPlayActivity.this != null && !CoinPlayActivity.this.isDestroyed() && !CoinPlayActivity.this.isFinishing()) {
                    dismissWaitingDialog();
                }
            }
        }, 3000);
    }

    /**
     * A null user means the session is gone, so the screen closes; otherwise both balance views
     * are refreshed.
     */
    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        if (userInfo == null) {
            finish();
        } else {
            mCoinBalance.setText(String.valueOf(userInfo.total_coin));
            mBalance.setText(String.format(getString(R.string.detail_balance), userInfo.total_coin));
        }
    }

    /**
     * Id 0 is a received message and -1 a socket error that is only logged. machine.user updates
     * are handled here, and every other command goes to handleWsMessage.
     */
    @Override
    public void onMessage(int id, String json) {
        LogUtil.debug(TAG, "type:" + id + "data:" + json);
        switch (id) {
            case 0:// 接收到消息
                String cmd = new JsonParser().parse(json).getAsJsonObject()
                        .get("cmd").getAsString();
                switch (cmd) {
                    case "machine.user":
                        RoomArrInfo tempRoomArrInfo;
                        try {
                            String data = new JSONObject(json).optString("data");
                            tempRoomArrInfo = new Gson().fromJson(data, RoomArrInfo.class);
                            // Updates for another machine, or without a code, are ignored. For
                            // this machine, the queue position, queue length and status replace
                            // the room stat, and the queue and player views are refreshed.
                            if (tempRoomArrInfo != null && !TextUtils.isEmpty(tempRoomArrInfo.getCode())) {
                                if (tempRoomArrInfo.getCode().equals(roomInfo.getMachineInfo().getCode())) {
                                    roomArrInfo = tempRoomArrInfo;
                                    RoomInfo.RoomInfoBean.RoomStatBean roomStatBean = new RoomInfo.RoomInfoBean.RoomStatBean();
                                    roomStatBean.setMyQueuingIndex(roomArrInfo.getMyQueue());
                                    roomStatBean.setQueuingNumber(roomArrInfo.getQueueCount());
                                    roomStatBean.setStatus(roomArrInfo.getStatus());
                                    roomInfo.getRoomInfo().setRoomStat(roomStatBean);
                                    updateQueueUi();
                                    updateMemberInfo();
                                }
                            }


                        } catch (JSONException e) {
                            LogUtil.debug(TAG, e.getMessage());
                        }
                        break;
                    default:
                        handleWsMessage(json);
                        break;
                }
                break;
            case -1:
                LogUtil.info(TAG, "WebSocket exception");
                break;
        }
    }

    /**
     * A game user uid of 0 means nobody is playing and hides the player bar. Otherwise the
     * player's avatar and nickname are shown, with the bar visible only while the socket is
     * connected. The member count is the size of the user list.
     */
    private void updateMemberInfo() {
        if (!isDestroyed() && roomArrInfo != null && !isFinishing()) {
            if (roomArrInfo.getGameUser().getUid() != 0) {
                if (WSManager.getInstance().isConnected()) {
                    mPlayingLayout.setVisibility(View.VISIBLE);
                } else {
                    mPlayingLayout.setVisibility(View.GONE);
                }

                AppUtils.loadAvatar(this, roomArrInfo.getGameUser().getAvatar(), mPlayingMemberIcon);
                mPlayingMemberNickName.setText(roomArrInfo.getGameUser().getNickname());
            } else {
                mPlayingLayout.setVisibility(View.GONE);
            }
            mMemberCount.setText(String.format(Locale.getDefault(), getString(R.string.room_member_count), String.valueOf(roomArrInfo.getUserList().size())));
        }
    }

    /**
     * The waiting panel shows exactly when both control panels are hidden. The button shows play
     * when the queue is empty and status is not 1, and subscribe with the queue length otherwise;
     * an own index above 0 overrides both with unsubscribe and the own position. Example: queue 3
     * and own index 2 show unsubscribe with position 2.
     */
    private void updateQueueUi() {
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

        if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            tvPlayBtnInfo.setText(R.string.unSubscribe);
            mQueueInfo.setText(String.format(getString(R.string.my_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayingIfDisconnected() {
        if (!WSManager.getInstance().isConnected()) {
            mPlayingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves to the UI thread before touching views. The first two failures are reported and
     * retried with the next stream of the current list; later failures are dropped until
     * switchCamera resets the count.
     */
    @Override
    public void onFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webRtcFailCount < 2) {
                    LogUtil.debug(TAG, "WebRtc fail time:" + webRtcFailCount);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("country", DeviceUtil.getCountry());
                    UmengUtil.onEventMap(getApplicationContext(), "web_rtc_fail", params);
                    Bundle firebaseParams = new Bundle();
                    firebaseParams.putString("country", DeviceUtil.getCountry());
                    FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("web_rtc_fail", firebaseParams);
                    LogUtil.debug(TAG, "WebRtc retry time:" + webRtcFailCount);
                    // startLive releases the failed WebRTC player before starting the next entry;
                    // with a single stream in the list, the same stream is tried again.
                    startLive(nextLiveInfo());
                    webRtcFailCount++;
                }

            }
        });
    }

    /**
     * rtmp and flv go to the Tencent player in mVideoView. Any other type is played through
     * SrsPublisher into mVideoView2, and the start time is recorded for the delay report in
     * onConnected. The stream played before is stopped first.
     */
    private void startLive(RoomInfo.MachineInfoBean.LiveInfo liveInfo) {
        if (webRtcPlayer != null) {
            webRtcPlayer.release();
            webRtcPlayer = null;
        }
        if (liveInfo.getType().equals("rtmp") || liveInfo.getType().equals("flv")) {
            mVideoView2.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            livePlayer.setPlayerView(mVideoView);
            livePlayer.startPlay(liveInfo.getUrl(), liveInfo.getType().equals("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        } else {
            mVideoView.setVisibility(View.GONE);
            // The TXLivePlayer stream is stopped before WebRTC takes over, so the two players do
            // not both play.
            livePlayer.stopPlay(true);
            webRtcPlayer = new SrsPublisher(eglBase, mVideoView2, AppUtils.parseUrl(liveInfo.getUrl()), liveInfo.getUrl(), this);
            webRtcStartTime = System.currentTimeMillis();
        }
    }

    private void fetchRoomStat() {
        ApiRequests.checkFirstChargeQq(roomInfo.getRoomInfo().getId(), new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                roomStat = new Gson().fromJson(data, RoomInfo.RoomInfoBean.RoomStatBean.class);
                if (!isDestroyed() && !isFinishing() && roomStat != null) {
                    resetRoomStat();
                    mPlayButton.setOnClickListener(CoinPlayActivity.this);
                    LogUtil.info(TAG, "取消预约成功");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scroll-to-top callback from the tab fragments: the scroll view takes focus first, and then
     * fullScroll moves it to the top.
     */
    @Override
    public void refresh() {
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Coins are compared as integers, and too few opens charging instead: a balance of 40 against
     * a price of 50 opens charging, while 50 against 50 goes on. Otherwise the waiting dialog
     * shows with a 6000 ms fallback dismissal, and either game.gameInit is sent at once or
     * app.queue is sent with its time stamped for handleWsMessage.
     */
    private void startGame(boolean initDirectly) {
        if (Integer.valueOf(UserSessionManager.getInstance().getUserInfo().total_coin) < Integer.valueOf(roomInfo.getGoodsInfo().getCoin())) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.need_charge, Toast.LENGTH_SHORT).show();
            AppUtils.openCharge(this);
        } else {
            addWaitingDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                }
            }, 6000);
            if (initDirectly) {
                WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameInit")));
                hidePlayingIfDisconnected();
                onReadyHook();
                goPressed = false;
                queueResponded = false;
                scheduleInitTimeout();
                queueRequestTime = 0;
            } else {
                queueRequestTime = System.currentTimeMillis();
                WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("app.queue")));
            }
        }
    }

    /**
     * Like a direct start, but without the coin check, the 6000 ms fallback or the connection
     * check, and queueRequestTime is left as it is.
     */
    private void reinitGame() {
        addWaitingDialog();
        WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameInit")));
        onReadyHook();
        goPressed = false;
        queueResponded = false;
        scheduleInitTimeout();

    }

    private void showMachineTime(String time) {
        long timestamp = Long.valueOf(time);
        String date = new SimpleDateFormat("MMddHHmmss", Locale.CHINA).format(timestamp);
        tvMachineTime.setText(date + roomInfo.getMachineInfo().getCode());
    }

    /**
     * Listener callback that closes this screen.
     */
    @Override
    public void leaveGame() {
        finish();
    }

    /**
     * The delay is reported in whole seconds since startLive. The video is shown one second later,
     * and only if the activity is still alive and still plays this stream.
     */
    @Override
    public void onConnected() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", DeviceUtil.getCountry());
        // Integer division truncates, so 2700 ms since startLive is sent as 2s.
        params.put("delay", ((System.currentTimeMillis() - webRtcStartTime) / 1000) + "s");
        UmengUtil.onEventMap(getApplicationContext(), "web_rtc_delay", params);
        Bundle firebaseParams = new Bundle();
        firebaseParams.putString("country", DeviceUtil.getCountry());
        firebaseParams.putString("delay", ((System.currentTimeMillis() - webRtcStartTime) / 1000) + "s");
        FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("web_rtc_delay", firebaseParams);

        final SrsPublisher connected = webRtcPlayer;
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed() && connected == webRtcPlayer) {
                    videoReady = true;
                    mVideoView2.setVisibility(View.VISIBLE);
                    hidePreview();
                    mLoading.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    @Override
    public int getRoomId() {
        return Integer.valueOf(roomInfo.getRoomInfo().getId());
    }

    /**
     * Goes round-robin through the chosen list: with two main streams, successive calls give
     * indexes 0, 1, 0, 1. An empty list makes the modulo divide by zero and throws
     * ArithmeticException.
     */
    private RoomInfo.MachineInfoBean.LiveInfo nextLiveInfo() {
        RoomInfo.MachineInfoBean.LiveInfo info;
        if (useMainLive) {
            info = roomInfo.getMachineInfo().getLives().getMain().get(mainLiveIndex % (roomInfo.getMachineInfo().getLives().getMain().size()));
            mainLiveIndex++;
        } else {
            info = roomInfo.getMachineInfo().getLives().getSub().get(subLiveIndex % (roomInfo.getMachineInfo().getLives().getSub().size()));
            subLiveIndex++;
        }
        return info;
    }

    private void startNextLive() {
        startLive(nextLiveInfo());
    }

    /**
     * Flips between the main and sub lists and resets the WebRTC retry count, so the new stream
     * gets its own two retries; loading shows until the new video starts.
     */
    private void switchCamera() {
        webRtcFailCount = 0;
        useMainLive = !useMainLive;
        startLive(currentLive = nextLiveInfo());
        mLoading.setVisibility(View.VISIBLE);
        LogUtil.debug(TAG, "Camera changed!");
    }

    /**
     * The show button is enabled only when the goods has at least one show entry; an error leaves
     * it as it was.
     */
    private void fetchPlayerShow() {
        ApiRequests.getShowIndexByGoods(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                PlayerShowListEntity results = new Gson().fromJson(data, PlayerShowListEntity.class);
                if (results.getShowList().size() > 0) {
                    showButtonEnabled = true;
                    mShowBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, 1, roomInfo.getGoodsInfo().getId());
    }

    /**
     * Allows up to 10 streams at once, routed to the music stream on API 21 and later and to the
     * system stream before that; a failure is only logged.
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
            soundIds.put(SOUND_GO_KEY, soundPool.load(this, R.raw.go, 1));
            soundIds.put(13, soundPool.load(this, R.raw.win, 1));
            soundIds.put(14, soundPool.load(this, R.raw.lose, 1));
        } catch (Exception e) {
            LogUtil.debug(TAG, e.getMessage());
        }

    }

    /**
     * Sounds play only when the game effects preference is on.
     */
    private void playSound(int id) {
        if(!PrefsHelper.getInstance().isGameEffect()){
            return;
        }
        // Plays once at half volume on both channels, with priority 1 and normal rate.
        soundPool.play(id, 0.5f, 0.5f, 1, 0, 1);
    }

    /**
     * Every command carries the machine code and the room id in its data; buildGoPack also adds
     * goCount as a string.
     */
    private WsPack buildPack(String cmd) {
        WsPack pack = new WsPack();
        pack.setCmd(cmd);
        pack.getData().addProperty("code", roomInfo.getMachineInfo().getCode());
        pack.getData().addProperty("room", roomInfo.getRoomInfo().getId());
        return pack;
    }

    private WsPack buildGoPack(String cmd) {
        WsPack pack = new WsPack();
        pack.setCmd(cmd);
        pack.getData().addProperty("code", roomInfo.getMachineInfo().getCode());
        pack.getData().addProperty("room", roomInfo.getRoomInfo().getId());
        pack.getData().addProperty("go", goCount + "");
        return pack;
    }

    /**
     * goCount is 1 until goRoom answers; the answer is parsed as a float and truncated, so 3.0
     * becomes 3. Two-button machines send game.gameGo here at round start, with the server's value
     * or, on error, with 1.
     */
    private void fetchGoCount() {
        goCount = 1;
        ApiRequests.goRoom(roomInfo.getRoomInfo().getId(), 1, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                goCount = Float.valueOf(data).intValue();
                if (isZMachine()) {
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildGoPack("game.gameGo")));
                }
            }

            @Override
            public void onError(int code, String error) {
                if (isZMachine()) {
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildGoPack("game.gameGo")));
                }
            }
        });
    }

    /**
     * Posts the pressed view id to handler, which sends the command after its checks.
     */
    private void sendHandlerMessage(int viewId) {
        Message msg = Message.obtain();
        msg.what = viewId;
        handler.sendMessage(msg);
    }
    /**
     * Does nothing for goods without a preview. It hides the preview only when the video is ready
     * and the preview is not in its show phase, then sets previewShown so the preview is hidden
     * only once.
     */
    private void hidePreview() {
        if (TextUtils.isEmpty(roomInfo.getGoodsInfo().getPreview())) {
            return;
        }
        if (!previewShown && videoReady) {
            previewShown = true;
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.out_right);
            mPreviewLayout.startAnimation(anim);
            mPreviewLayout.setVisibility(View.GONE);
            mPreviewBg.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the preview in and blocks hiding for the animation plus 2500 ms. It then clears
     * previewShown and calls hidePreview, which hides the preview at once if the video is already
     * playing, or later on the first video start.
     */
    private void showPreview() {

        if (TextUtils.isEmpty(roomInfo.getGoodsInfo().getPreview())) {
            return;
        }

        AppUtils.loadImage(this, roomInfo.getGoodsInfo().getPreview(), mGoodsImg);
        mPreviewBg.setVisibility(View.VISIBLE);
        mPreviewText.setText(roomInfo.getGoodsInfo().getName());
        previewShown = true;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.in_left);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewShown = false;
                        hidePreview();
                    }
                }, 2500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPreviewLayout.startAnimation(anim);
        mPreviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posted so the scroll runs after the scroll view's pending layout.
     */
    public void scrollToTop() {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Processes posted direction presses in order. A press is dropped once the control is released
     * or go is pressed, or if it comes within 350 ms of the last accepted one. Four-direction
     * commands use sendMessage; two-button commands use sendWithoutReconnect and set controlMode
     * to 2 for right or 4 for up.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (!controlHeld) {
                if (executor != null) {
                    executor.shutdownNow();
                    executor = null;
                }
                return true;
            }
            int id = message.what;
            if (goPressed) {
                if (executor != null) {
                    executor.shutdownNow();
                    executor = null;
                }
                LogUtil.debug(TAG, "Ignored");
                return true;
            }

            if (!checkClickInterval()) {
                LogUtil.debug(TAG, "ControlDelay ignored!!!!!!");
                return true;
            }
            playSound(soundIds.get(11));
            switch (id) {
                case R.id.control_up:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameUp")));
                    break;
                case R.id.control_down:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameDown")));
                    break;
                case R.id.control_left:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameLeft")));
                    break;
                case R.id.control_right:
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildPack("game.gameRight")));
                    break;
                case R.id.controltwo_up:
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack("game.gameUp")));
                    controlMode = 4;
                    break;
                case R.id.controltwo_right:
                    WSManager.getInstance().sendWithoutReconnect(new Gson().toJson(buildPack("game.gameRight")));
                    controlMode = 2;
                    break;
                default:
                    break;
            }
            return true;
        }
    });

}
