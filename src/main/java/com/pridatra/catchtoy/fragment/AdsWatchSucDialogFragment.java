/*
 * Shows a short, cancelable notice with an optional custom title and closes itself three seconds
 * after its view is created. The text comes from setMessage, which must be called before the view
 * is built, because onViewCreated reads it only once.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;

public class AdsWatchSucDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * When null, the title keeps the text set in the layout.
     */
    private String message;

    @BindView(R.id.title)
    TextView tvTitle;

    public void setMessage(String message) {
        this.message = message;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ads_suc, container);
        ButterKnife.bind(this, view);
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (message != null) {
            tvTitle.setText(message);
        }

        // The no-argument Handler posts to the thread running onViewCreated.
        // dismissAllowingStateLoss lets the timed close run even if the host's state was saved in
        // the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 3000);

    }

    @Override
    public void onClick(View view) {

    }
}
