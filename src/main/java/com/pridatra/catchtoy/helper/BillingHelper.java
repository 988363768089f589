/*
 * Runs one-time Google Play in-app purchases and reports each outcome to the server.
 * startBillingConnection must run first: it builds the BillingClient that the other methods use,
 * and once setup succeeds it restores purchases that are still owned. launchPurchaseFlow looks up
 * the SKU, stores its SKU, order id and extra info in pending fields, and starts the Play purchase
 * screen. The resulting onPurchasesUpdated maps each outcome to a RESULT_ code and calls
 * reportPurchase, which sends it to the server, consumes purchased items after the server replies
 * and then invokes the PurchaseCallback. Because the pending fields hold one request at a time,
 * results are attributed to the most recent launch.
 */
package com.pridatra.catchtoy.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.GoogleResult;
import com.pridatra.catchtoy.callback.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private static BillingHelper instance;
    /**
     * Result codes sent to the server through sendGift and passed as the first argument to
     * PurchaseCallback.
     */
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_PURCHASED = 3;
    public static final int RESULT_CANCELED = 4;
    public static final int RESULT_PENDING = 5;

    private BillingClient billingClient;
    /**
     * Set by launchPurchaseFlow just before the billing screen opens, then read by
     * onPurchasesUpdated and reportPurchase; a later launch overwrites them.
     */
    private String pendingSku;
    private String pendingOrderId;
    private String pendingExtra;

    private BillingHelper() {

    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static BillingHelper getInstance() {
        if (instance == null) {
            synchronized (PayPalHelper.class) {
                instance = new BillingHelper();
            }
        }
        return instance;
    }

    /**
     * Reports and consumes one-time purchases that are still owned. For each one, the productId
     * from its JSON becomes a server order, and the purchase is consumed only after the gift
     * report gets a reply. If any step fails, the purchase stays owned, so the next successful
     * connection finds it again. billingClient must already be connected.
     */
    public void restorePurchases() {
        //处理一下之前未领取的
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        for (final Purchase purchase : purchases) {
            String json = purchase.getOriginalJson();
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            String productId = jsonObject.get("productId").getAsString();
            ApiRequests.createOrder(productId, new ResultListener() {
                @Override
                public void onResult(int status, String code, String message) {
                    // An empty order id from the server skips this purchase and leaves it
                    // unconsumed.
                    if (!TextUtils.isEmpty(message)) {
                        // Wraps the single purchase in a GoogleResult with a default
                        // BillingResult, so the server gets the same JSON shape that
                        // onPurchasesUpdated sends.
                        BillingResult billingResult = new BillingResult();
                        List<Purchase> pts = new ArrayList<>();
                        pts.add(purchase);
                        ApiRequests.sendGift(RESULT_PURCHASED, message, new Gson().toJson(new GoogleResult(billingResult, pts)), new ResultListener() {
                            @Override
                            public void onResult(int i, String s, String s1) {
                                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult billingResult, String outToken) {

                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Builds a new BillingClient and connects it. The listener registered here receives every
     * purchase result, and the callback passed in is used for all reports from this client.
     */
    public void startBillingConnection(final Activity activity, final PurchaseCallback callback) {
        //初始化
        billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                GoogleResult result = new GoogleResult(billingResult, purchases);
                // The same serialized result, which covers the whole batch, is sent with every
                // purchase in the batch.
                String resultStr = new Gson().toJson(result);
                // Only a PURCHASED state passes the Purchase on, because reportPurchase needs its
                // token to consume it. USER_CANCELED maps to RESULT_CANCELED, and every other
                // code, including OK with a null list, maps to RESULT_FAILED.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            //正常状态
                            reportPurchase(RESULT_PURCHASED, pendingOrderId, resultStr, purchase, callback);
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            //上报给服务器
                            reportPurchase(RESULT_PENDING, pendingOrderId, resultStr, null, callback);
                        } else {
                            //上报给服务器
                            reportPurchase(RESULT_FAILED, pendingOrderId, resultStr, null, callback);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    reportPurchase(RESULT_CANCELED, pendingOrderId, resultStr, null, callback);
                } else {
                    //上报给服务器
                    reportPurchase(RESULT_FAILED, pendingOrderId, resultStr, null, callback);
                }
            }
        }).enablePendingPurchases().build();
        // Setup finishes asynchronously. Until it does, calls such as queryPurchases or
        // launchBillingFlow run on a client that is not connected.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Restore runs only after a successful setup, and any exception it throws is
                // caught here so it does not reach the billing callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    try {
                        restorePurchases();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Reports one outcome to the server. After the server replies, a purchased item is consumed,
     * and the callback then receives the pending order id, SKU and extra along with the serialized
     * billing result rather than the server message. A server error shows a toast, and the
     * callback is not invoked.
     */
    public void reportPurchase(final int type, String orderId, String result, final Purchase purchase, final PurchaseCallback callback) {
        ApiRequests.sendGift(type, orderId, result, new ResultListener() {
            @Override
            public void onResult(int status, String code, String message) {
                if (type == RESULT_PURCHASED) {
                    // purchase is non-null here because onPurchasesUpdated passes a Purchase only
                    // together with RESULT_PURCHASED.
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String outToken) {

                        }
                    });
                }
                callback.onPurchaseResult(type, pendingOrderId, result, pendingExtra, pendingSku);
            }

            @Override
            public void onError(int status, String error) {
                Toast.makeText(AppContext.getInstance(), R.string.pay_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries details for a single in-app SKU and launches the purchase screen with the first
     * match. If the list is null or empty, nothing is launched, the pending fields keep their old
     * values and no callback fires.
     */
    public void launchPurchaseFlow(final Activity activity, final String skuId, String orderId, String info) {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    pendingSku = skuId;
                    pendingOrderId = orderId;
                    pendingExtra = info;
                    billingClient.launchBillingFlow(activity, flowParams);
                }
            }
        });
    }

    /**
     * Receives the outcome of each reported purchase: a RESULT_ code, the order id, the serialized
     * billing result, the extra info and the SKU.
     */
    public interface PurchaseCallback {
        void onPurchaseResult(int result, String orderId, String message, String info, String sku);
    }

}
