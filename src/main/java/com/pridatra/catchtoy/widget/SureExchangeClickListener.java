/*
 * Handles a row's exchange button by showing a cancelable, untitled confirm dialog for the row's
 * gift in the adapter's host fragment. Confirming the dialog runs SureExchangeCallback, which
 * calls back into the adapter's exchangeGift.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.pridatra.catchtoy.bean.GiftInfo;
import com.pridatra.catchtoy.fragment.SureExchangeDialogFragment;

class SureExchangeClickListener implements View.OnClickListener {
    final GiftExchangeAdapter adapter;
    final GiftInfo gift;

    SureExchangeClickListener(GiftExchangeAdapter adapter, GiftInfo gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        final SureExchangeDialogFragment fragment = SureExchangeDialogFragment.newInstance(gift);
        fragment.setCancelable(true);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setOnExchangeConfirmListener(new SureExchangeCallback(this));
        // The dialog is added with the same tag as the success dialog that the adapter shows
        // later.
        adapter.fragment.getChildFragmentManager().beginTransaction().add(fragment, "exchange").commitAllowingStateLoss();
    }
}
