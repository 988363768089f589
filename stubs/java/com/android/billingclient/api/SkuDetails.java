// Stand-in for Google Play Billing 3.x (com.android.billingclient): a product as the store lists it.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Holds only the product id, where the real class is built from store JSON.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }

    String getSku() {
        return sku;
    }
}
