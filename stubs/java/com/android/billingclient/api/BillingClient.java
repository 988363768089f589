// Stand-in for Google Play Billing 3.x (com.android.billingclient): answers "unpaid" unless a test sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    // What the store holds for this device: bought and not yet consumed.
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    // Set only by a test; the next billing flow for its product pays with it.
    private static Purchase nextPurchase;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the next billing flow for this purchase's product succeeds with it. Without it
     * every flow ends as cancelled, so nothing is ever paid.
     */
    public static synchronized void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK on the main looper and never calls onBillingServiceDisconnected, whereas
     * the real client connects to the Play Store service and can fail.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * skuType is ignored here, unlike the real client, which returns only purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK),
                    new ArrayList<>(ownedPurchases));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * No purchase screen is shown; the result is posted straight to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase paid;
        synchronized (BillingClient.class) {
            if (nextPurchase != null && nextPurchase.getProductId().equals(params.getSkuDetails().getSku())) {
                paid = nextPurchase;
                nextPurchase = null;
                ownedPurchases.add(paid);
            } else {
                paid = null;
            }
        }
        if (paid == null) {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(paid)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(token)) {
                    ownedPurchases.remove(purchase);
                    removed = true;
                    break;
                }
            }
        }
        final int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(code), token));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; the real builder throws on build unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
