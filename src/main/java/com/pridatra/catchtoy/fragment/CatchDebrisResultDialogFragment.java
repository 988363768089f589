/*
 * Shows a round's result as a non-cancelable dialog, laid out in one of four styles picked by the
 * type argument. Callers build it with a factory, which stores the type, room data and optional
 * debris data in the arguments, and attach a DebrisResultListener before showing it. onViewCreated
 * reads those arguments, builds a countdown from the room's wait time and configures the views for
 * the type. The TYPE_WIN and TYPE_FAIL_TITLE styles start the countdown, which relabels the retry
 * button on each tick and reports a cancel when it runs out. Every handled tap stops the
 * countdown, clears the header's animation and dismisses; cancel and retry also reach the
 * listener.
 */
package com.pridatra.catchtoy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.MyFreeDebrisActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.DebrisBigInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.util.AppUtils;
import com.safedk.android.utils.Logger;

public class CatchDebrisResultDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * These style codes are passed to the factories, and onViewCreated switches on them. Any other
     * value leaves the inflated layout unchanged, with no click listeners attached and the
     * countdown never started.
     */
    public static final int TYPE_WIN = 1;
    public static final int TYPE_FAIL_TITLE = 2;
    public static final int TYPE_FAIL_INFO = 3;
    public static final int TYPE_BUSY = 4;



    @BindView(R.id.retry)
    Button mRetry;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.info)
    TextView mInfo;
    @BindView(R.id.result)
    RelativeLayout mResultLayout;
    @BindView(R.id.win_bg)
    RelativeLayout mWin;
    @BindView(R.id.win_wawa_bg)
    ImageView mWawa;
    @BindView(R.id.win_wawa_bg_layout)
    RelativeLayout mWawaLayout;
    @BindView(R.id.info2_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.info2)
    TextView mInfo2;

    private int type;

    /**
     * The timer is created in onViewCreated before the type switch, so onClick can always cancel
     * it, even for the styles that never start it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The listener is optional; when it is null, taps and the countdown's end only dismiss. It
     * must be set before showing, because it is not kept in the arguments.
     */
    private DebrisResultListener listener;

    private RoomInfo roomInfo;
    /**
     * This is null when the dialog is built through newInstance, because that factory never stores
     * the "debris" key.
     */
    private DebrisBigInfo debrisInfo;

    /**
     * Stores only the type and room data. The room data must carry game info with a numeric wait
     * time, because onViewCreated parses it for the countdown.
     */
    public static CatchDebrisResultDialogFragment newInstance(int type, RoomInfo roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("room_info", roomInfo);
        CatchDebrisResultDialogFragment fragment = new CatchDebrisResultDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Works like newInstance but also stores debris data, which the TYPE_WIN style uses for its
     * name text and image.
     */
    public static CatchDebrisResultDialogFragment newInstanceWithDebris(int type, RoomInfo roomInfo, DebrisBigInfo debrisInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("room_info", roomInfo);
        bundle.putParcelable("debris", debrisInfo);
        CatchDebrisResultDialogFragment fragment = new CatchDebrisResultDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DebrisResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each branch adds only its own action, and the shared steps after the switch run for every
     * tap, including retry. This stops the countdown from firing onCancel after the listener has
     * already been told to retry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.retry:
                if (listener != null) {
                    listener.onRetry();
                }
                break;
            case R.id.info2_layout:
                // Starts MyFreeDebrisActivity without notifying the listener; the dialog is still
                // dismissed after the switch.
                safeStartActivity(this, new Intent(AppContext.getInstance(), MyFreeDebrisActivity.class));

                break;
                default:break;
        }
        countDownTimer.cancel();
        // Stops any running animation on the header before the dialog goes away.
        mWin.clearAnimation();
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_debris_result, container);
        ButterKnife.bind(this, view);
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All three arguments are read before the timer and the switch below use them; "debris"
        // may be absent, which gives null.
        type = getArguments().getInt("type");
        roomInfo = getArguments().getParcelable("room_info");
        debrisInfo = getArguments().getParcelable("debris");

        // The wait time is parsed as whole seconds and scaled to milliseconds, with a tick every
        // 100 ms, so a wait of "10" runs for 10000 ms. A non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getWait_user()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // A tick can arrive after the host activity has gone away, so each tick first
                // checks that the activity exists and is neither finishing nor destroyed. If it
                // is, the tick stops the timer instead of touching views.
                if(getActivity() == null || getActivity().isFinishing() || ((BaseActivity)getActivity()).isDestroyed()) {
                    countDownTimer.cancel();
                    return ;
                }

                // Remaining seconds are truncated, so 9500 ms left shows the retry label followed
                // by (9). The text goes through Html.fromHtml, so any markup in the string
                // resource is rendered.
                String sub = getString(R.string.retry) + "(" + millisUntilFinished / 1000 + ")";
                mRetry.setText(Html.fromHtml(sub));
            }

            // Running out counts as a cancel: the listener receives onCancel and the dialog
            // closes.
            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        };

        // Only TYPE_WIN and TYPE_FAIL_TITLE start the countdown and wire the retry button.
        // TYPE_FAIL_INFO and TYPE_BUSY hide retry and relabel cancel as an OK button, so those
        // dialogs stay open until the user taps it.
        switch (type) {
            case TYPE_WIN:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.
                        result_debris_win_bg));
                mTitle.setText(getString(R.string.compound_dialog_title));
                mInfo.setTextColor(getResources().getColor(R.color.debris_win_text_title_color));
                mWin.setBackgroundResource(R.mipmap.result_debris_win__title_bg);
                mWin.setVisibility(View.VISIBLE);
                mWawa.setVisibility(View.VISIBLE);
                mInfoLayout.setVisibility(View.VISIBLE);
                // Without debris data, the name text and image stay as they are in the layout, but
                // the info row and its click handler still appear.
                if (debrisInfo != null) {
                    mWawaLayout.setBackground(getResources().
                            getDrawable(R.drawable.dialog_debris_win_bg));
                    mInfo.setText(String.format(getString(R.string.win_dialog_won_fragment),
                            debrisInfo.getName()));
                    AppUtils.loadFragmentImage(this,debrisInfo.getBackground(), mWawa);
                }
                mInfoLayout.setOnClickListener(this);
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                countDownTimer.start();
                break;
            case TYPE_FAIL_TITLE:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.
                        result_debris_fail_bg));
                mTitle.setText(getString(R.string.fail_title));
                mInfo.setText(getString(R.string.fail_info));
                mInfo.setTextColor(getResources().getColor(R.color.debris_fail_text_title_color));
                mWin.setBackgroundResource(R.mipmap.result_debris_fail__title_bg);
                mWawa.setImageResource(R.mipmap.debris_fail_img);
                mWawaLayout.setBackground(null);
                mWin.setVisibility(View.VISIBLE);
                mInfoLayout.setVisibility(View.GONE);
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                countDownTimer.start();
                break;
            case TYPE_FAIL_INFO:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.
                        result_debris_fail_bg));
                mTitle.setText(getString(R.string.fail_info));
                mInfo.setText("");
                mWawa.setImageResource(R.mipmap.debris_fail_img);
                mWawaLayout.setBackground(null);
                mInfoLayout.setVisibility(View.GONE);
                mRetry.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
            case TYPE_BUSY:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.
                        result_debris_fail_bg));
                mTitle.setText(getString(R.string.machine_busy));
                mWawa.setImageResource(R.mipmap.debris_fail_img);
                mWawaLayout.setBackground(null);
                mInfoLayout.setVisibility(View.GONE);
                mInfo.setText("");
                mRetry.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
                default:break;
        }
    }

    // Logs the call and starts the activity only for a non-null intent
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Implemented by the caller: onRetry comes from the retry button, and onCancel comes from the
     * cancel button or from the countdown ending.
     */
    public interface DebrisResultListener {
        void onRetry();

        void onCancel();
    }
}
