/*
 * A dialog that shows a result panel with one confirm button; tapping the button calls the
 * optional OnConfirmListener and then closes the dialog. newInstance puts an int into the
 * arguments, and onCreateView reads it back into type. ButterKnife binds mSure and resultLayout in
 * onCreateView, which runs before onViewCreated attaches the click listener, so that order is
 * required. Both dismiss paths start a shrink animation on resultLayout before handing off to the
 * framework dismiss.
 */
package com.pridatra.catchtoy.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;

public class CompoundSucDialogFragment extends DialogFragment implements View.OnClickListener {
    private int type;
    private OnConfirmListener listener;

    @BindView(R.id.item_sure)
    Button mSure;

    @BindView(R.id.result)
    RelativeLayout resultLayout;

    /**
     * Passing the value through the arguments bundle lets it survive the fragment being recreated,
     * unlike a constructor parameter.
     */
    public static CompoundSucDialogFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CompoundSucDialogFragment fragment = new CompoundSucDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        // The animation is only started here; dismissal follows at once without waiting for it to
        // finish.
        hideWithAnimation();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        hideWithAnimation();
        super.dismissAllowingStateLoss();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void hideWithAnimation() {
        AnimatorSet set = new AnimatorSet();
        // A horizontal scale from 1 to 0 over 1000 ms is the only animation played.
        set.playTogether(ObjectAnimator.ofFloat(resultLayout, "scaleX", 1, 0).setDuration(1000));
        set.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_sure:
                // The listener is optional; with no listener set, the button still closes the
                // dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                // commitAllowingStateLoss-style dismissal avoids the exception a plain dismiss
                // throws after the host has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        View contentView = inflater.inflate(R.layout.dialog_compoundsuc, container);
        ButterKnife.bind(this, contentView);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mSure.setOnClickListener(this);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
