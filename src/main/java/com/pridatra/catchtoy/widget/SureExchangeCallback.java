/*
 * Receives the confirm dialog's confirmation and ignores the gift id it is given. It then
 * exchanges the gift stored in the click listener, through that listener's adapter.
 */
package com.pridatra.catchtoy.widget;

import com.pridatra.catchtoy.fragment.SureExchangeDialogFragment;

class SureExchangeCallback implements SureExchangeDialogFragment.OnExchangeConfirmListener {
    final SureExchangeClickListener clickListener;

    SureExchangeCallback(SureExchangeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm(String giftId) {
        clickListener.adapter.exchangeGift(clickListener.gift);
    }
}
