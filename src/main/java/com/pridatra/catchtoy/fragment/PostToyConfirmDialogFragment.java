/*
 * Shows a two-button confirmation dialog inflated from dialog_confirm_post. Retry calls the
 * caller's RetryListener and leaves the dialog open, while cancel dismisses it. The buttons are
 * bound in onCreateView and get their click listeners in onViewCreated, which runs after it.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;

public class PostToyConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set by the caller through setRetryListener. While it is null, tapping retry does nothing at
     * all.
     */
    private RetryListener retryListener;

    @BindView(R.id.retry)
    Button mRetry;
    @BindView(R.id.cancel)
    Button mCancel;

    public PostToyConfirmDialogFragment() {

    }

    public static PostToyConfirmDialogFragment newInstance() {
        return new PostToyConfirmDialogFragment();
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry does not dismiss the dialog, so the listener has to close it if that is
            // wanted.
            case R.id.retry:
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                break;
            case R.id.cancel:
                // The AllowingStateLoss variant lets the dismissal go through even after the host
                // has saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_post, container);
        ButterKnife.bind(this, view);
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This relies on ButterKnife.bind having filled both fields in onCreateView.
        mRetry.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public interface RetryListener {
        void onRetry();
    }
}
