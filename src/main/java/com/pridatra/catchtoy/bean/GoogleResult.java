/*
 * Reads everything once in the constructor. After that, the object holds only an int and a list of
 * strings, and only responseCode has a getter. Any other use of purchases comes through
 * serialization of the field itself.
 */
package com.pridatra.catchtoy.bean;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Google 内购结果，序列化为 JSON 后上报服务器。
 * 保存响应码和每笔购买的原始 JSON，而不是 SDK 对象本身。
 */
public class GoogleResult {

    private int responseCode;
    private List<String> purchases;

    public GoogleResult(BillingResult billingResult, List<Purchase> purchaseList) {
        this.responseCode = billingResult.getResponseCode();
        this.purchases = new ArrayList<>();
        // The billing library may deliver a null purchase list. The list then stays empty rather
        // than null, so serializing gives "purchases":[].
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                this.purchases.add(purchase.getOriginalJson());
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }
}
