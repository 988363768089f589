/*
 * Shows the result of a catch round as a dialog that cannot be cancelled by back press or outside
 * touch, laid out in one of four ways chosen by a type code, and reports the player's choice to a
 * listener. newInstance stores the type and a RoomInfo in the arguments, and onViewCreated reads
 * them back, builds a countdown from the room's wait time and styles the views for that type. In
 * the win and retry-failure layouts the countdown shows on the retry button, and when it runs out
 * it reports cancel and closes the dialog. A button click reports retry or cancel, stops the
 * countdown and closes the dialog.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.util.AppUtils;

public class CatchResultDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Result codes for newInstance, matched in onViewCreated; any other value leaves the inflated
     * layout unstyled and with no click listeners, so the dialog has no way to close itself.
     */
    public final static int TYPE_WIN = 1;
    public final static int TYPE_FAIL_RETRY = 2;
    public final static int TYPE_FAIL = 3;
    public final static int TYPE_BUSY = 4;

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
    ImageView mWin;
    @BindView(R.id.win_wawa_bg)
    ImageView mWawa;
    private CountDownTimer countDownTimer;
    private int type;
    private RoomInfo roomInfo;

    /**
     * Type and room go into the arguments bundle rather than fields, so the framework restores
     * them if it recreates the fragment.
     */
    public static CatchResultDialogFragment newInstance(int type, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("room_info", roomInfo);
        CatchResultDialogFragment fragment = new CatchResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May be null; each callback below checks it before calling, so without a listener the dialog
     * still closes and nothing is reported.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Retry and cancel share this handler, and both paths fall through to the same teardown below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                if (listener != null)
                    listener.onRetry();
                break;
            case R.id.cancel:
                if (listener != null)
                    listener.onCancel();
                break;
        }
        // Cancelling the timer here stops onFinish from sending a second onCancel after the player
        // has already chosen; in layouts that never start the timer this call does nothing.
        countDownTimer.cancel();
        mWin.clearAnimation();
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_result, container);
        ButterKnife.bind(this, view);
        // With cancelling turned off, only a button or the countdown ending can close the dialog.
        setCancelable(false);
        // Clears the window's default background so only the layout's own background images show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        roomInfo = getArguments().getParcelable("room_info");
        // The wait time is a numeric string in seconds, parsed with Integer.valueOf, which throws
        // NumberFormatException if it is not a number; "10" gives 10000 ms, updated every 100 ms.
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getWait_user()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the host activity is gone or finishing, the timer stops itself, so
                // getString and the button update never run without a live host.
                if(getActivity() ==null ||getActivity().isFinishing() || ((BaseActivity)getActivity()).isDestroyed()) {
                    countDownTimer.cancel();
                    return;
                }
                // Integer division shows whole seconds left, so 9850 ms remaining reads "(9)".
                String info = getString(R.string.retry) + "(" + millisUntilFinished / 1000 + ")";
                Spanned spanned = Html.fromHtml(info);
                mRetry.setText(spanned);
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        };

        switch (type) {
            case TYPE_WIN:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_suc_bg));
                mTitle.setText(getString(R.string.win_title));
                mTitle.setTextColor(getResources().getColor(R.color.win_text_title_color));
                mInfo.setText(getString(R.string.win_info));
                mInfo.setTextColor(getResources().getColor(R.color.win_text_info_color));
                mWin.setImageDrawable(getResources().getDrawable(R.mipmap.esult_win_img));
                mWin.setVisibility(View.VISIBLE);
                mWawa.setVisibility(View.VISIBLE);
                // An empty preview URL falls back to a bundled toy image; otherwise AppUtils loads
                // the preview into the same view.
                if(TextUtils.isEmpty(roomInfo.getGoodsInfo().getPreview())) {
                    mWawa.setImageResource(R.mipmap.win_wawa);
                }else {
                    AppUtils.loadFragmentAvatar(this, roomInfo.getGoodsInfo().getPreview(), mWawa);
                }
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                countDownTimer.start();
                break;
            case TYPE_FAIL_RETRY:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_fail_bg));
                mTitle.setText(getString(R.string.fail_title));
                mTitle.setTextColor(getResources().getColor(R.color.fail_text_title_color));
                mInfo.setText(getString(R.string.fail_info));
                mInfo.setTextColor(getResources().getColor(R.color.fail_text_info_color));
                mWin.setImageDrawable(getResources().getDrawable(R.mipmap.result_fail_img));
                mWawa.setVisibility(View.GONE);
                mWin.setVisibility(View.VISIBLE);
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                countDownTimer.start();
                break;
            // TYPE_FAIL and TYPE_BUSY differ only in their title; both hide the images and the
            // retry button, relabel cancel and start no timer, so the dialog stays open until
            // cancel is pressed.
            case TYPE_FAIL:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_fail_bg));
                mTitle.setText(getString(R.string.fail_info));
                mWawa.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mRetry.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
            case TYPE_BUSY:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_fail_bg));
                mTitle.setText(getString(R.string.machine_busy));
                mWawa.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mRetry.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
        }
    }

    /**
     * Receives the player's choice; onCancel is used both for the cancel button and for the
     * countdown running out.
     */
    public interface ResultListener {
        void onRetry();

        void onCancel();
    }

}
