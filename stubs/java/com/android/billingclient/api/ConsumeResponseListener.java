// Stand-in for Google Play Billing 3.x (com.android.billingclient): consume callback.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
