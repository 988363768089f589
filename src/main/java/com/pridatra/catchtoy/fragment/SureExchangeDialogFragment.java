/*
 * Confirmation dialog for exchanging a GiftInfo: it shows the gift's name in a formatted message
 * and offers cancel and confirm. newInstance stores the gift under "name". onViewCreated reads it
 * back, wires both buttons and fills the message. onClick either just closes, or first passes the
 * gift's id to OnExchangeConfirmListener and then closes.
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

public class SureExchangeDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.et_name)
    TextView etName;

    private GiftInfo gift;
    private OnExchangeConfirmListener listener;

    public void setOnExchangeConfirmListener(OnExchangeConfirmListener listener) {
        this.listener = listener;
    }

    public static SureExchangeDialogFragment newInstance(GiftInfo gift) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("name", gift);
        SureExchangeDialogFragment fragment = new SureExchangeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.confirm:
                if (listener != null)
                    listener.onConfirm(gift.id);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sure_exchange, container);
        ButterKnife.bind(this, view);
        // The dialog is not cancelable, so a back press or a tap outside does not close it; only
        // the two buttons dismiss it.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The buttons are wired only after the gift is read, so onClick can rely on gift being
        // assigned.
        gift = getArguments().getParcelable("name");

        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // gift.name is inserted into the exchange_dialog_info format string.
        etName.setText(String.format(getString(R.string.exchange_dialog_info), gift.name));
    }

    public interface OnExchangeConfirmListener{
        /**
         * Receives the id field of the gift that was passed to newInstance.
         */
        void onConfirm(String id);
    }
}
