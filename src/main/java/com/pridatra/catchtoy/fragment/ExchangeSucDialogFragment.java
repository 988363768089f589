/*
 * A confirmation dialog for exchanging one gift. The GiftInfo arrives as a Parcelable in the
 * arguments and its name fills the title; confirm passes its id to the optional OnExchangeListener
 * and closes, while cancel only closes. Views are bound in onCreateView, and onViewCreated then
 * reads the gift and wires both buttons, so the gift is set before any click can reach onClick.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.GiftInfo;

public class ExchangeSucDialogFragment extends DialogFragment implements View.OnClickListener {
    private GiftInfo gift;

    @BindView(R.id.cancel)
    TextView mCancel;

    @BindView(R.id.confirm)
    TextView mConfirm;

    @BindView(R.id.et_name)
    TextView etName;

    @BindView(R.id.title)
    TextView tvTitle;

    private OnExchangeListener listener;

    public static ExchangeSucDialogFragment newInstance(GiftInfo info) {
        Bundle bundle = new Bundle();
        // The whole GiftInfo is stored as a Parcelable so it survives the fragment being
        // recreated.
        bundle.putParcelable("name", info);
        ExchangeSucDialogFragment fragment = new ExchangeSucDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.confirm:
                if (listener != null) {
                    // gift was read in onViewCreated, so it is set by the time a button can be
                    // tapped.
                    listener.onExchange(gift.id);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_exchange_suc, container);
        ButterKnife.bind(this, contentView);
        // Back presses and outside taps do not close the dialog; only the two buttons do.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         gift= getArguments().getParcelable("name");
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // The gift's name is passed as the format argument of the exchange_suc_title string.
        tvTitle.setText(String.format(getString(R.string.exchange_suc_title),gift.name));

    }

    public interface OnExchangeListener {
        void onExchange(String giftId);
    }

}
