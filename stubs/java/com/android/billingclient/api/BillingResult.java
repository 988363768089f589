// Stand-in for Google Play Billing 3.x (com.android.billingclient): result code of a billing call.
package com.android.billingclient.api;

public class BillingResult {
    private int responseCode;

    public BillingResult() {
    }

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
