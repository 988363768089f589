/*
 * Runs PayPal checkout for the app and reports completed purchases to analytics. startPayment
 * keeps the order's PaypalEntity in the shared singleton and launches the SDK's PaymentActivity.
 * The hosting activity must then pass its activity result to onActivityResult, which reads the
 * SDK's confirmation and drives a PaymentCallback. On a confirmed sale the stored entity becomes a
 * PaySucLog that is logged to Firebase Analytics, AppsFlyer and the Facebook app-events logger.
 * startPayPalService and stopPayPalService start and stop the SDK's PayPalService with a
 * configuration the caller chooses.
 */
package com.pridatra.catchtoy.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.PaySucLog;
import com.pridatra.catchtoy.bean.PaypalEntity;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalHelper {
    private static final String TAG = "PayPalHelper";
    /**
     * Live environment used by the static configuration below, so every payment started through
     * startPayment is configured for production.
     */
    public static final String ENVIRONMENT_LIVE = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
    public static final String CLIENT_ID = "paypal官方申请的设备ID";
    /**
     * onActivityResult tells results apart by these codes; startPayment launches PaymentActivity
     * with REQUEST_CODE_PAYMENT.
     */
    private static final int REQUEST_CODE_PAYMENT = 100;
    private static final int REQUEST_CODE_AUTHORIZATION = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;
    private static PayPalHelper instance;
    /**
     * Built once when the class loads and attached to each PaymentActivity intent from
     * startPayment; it is separate from the configuration that startPayPalService sends to the
     * service.
     */
    private static PayPalConfiguration configuration = new PayPalConfiguration().environment(ENVIRONMENT_LIVE).clientId(CLIENT_ID);
    /**
     * Order of the payment most recently started. reportPaySuccess reads it after the result
     * returns, so startPayment must set it first, and each new payment replaces it.
     */
    private PaypalEntity paypalEntity;
    private FirebaseAnalytics firebaseAnalytics;


    private PayPalHelper() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getContext());
    }

    /**
     * The constructor fetches FirebaseAnalytics from the application context, so AppContext must
     * be ready before the first call.
     */
    public static PayPalHelper getInstance() {
        if (instance == null) {
            synchronized (PayPalHelper.class) {
                instance = new PayPalHelper();
            }
        }
        return instance;
    }

    /*
     * This method shows use of optional payment details and item list.
     */
    private PayPalPayment createPayment(String paymentIntent) {
        PayPalItem[] items = {
                new PayPalItem("sample item #1", 2, new BigDecimal("0.50"), "USD",
                        "sku-12345678"),
                new PayPalItem("free sample item #2", 1, new BigDecimal("0.00"),
                        "USD", "sku-zero-price"),
                new PayPalItem("sample item #3 with a longer name", 6, new BigDecimal("0.99"),
                        "USD", "sku-33333")
        };
        // Summing price times quantity for the three items gives 2 × 0.50 + 1 × 0.00 + 6 × 0.99 =
        // 6.94.
        BigDecimal subtotal = PayPalItem.getItemTotal(items);
        BigDecimal shipping = new BigDecimal("0.21");
        BigDecimal tax = new BigDecimal("0.67");
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, tax);
        // Keeps the charged amount equal to the parts given in the details: 6.94 + 0.21 + 0.67 =
        // 7.82.
        BigDecimal amount = subtotal.add(shipping).add(tax);
        PayPalPayment payment = new PayPalPayment(amount, "USD", "sample item",
                paymentIntent);
        payment.items(items).paymentDetails(paymentDetails);
        payment.custom("This is text that will be associated with the payment that the app can use.");
        return payment;
    }

    /**
     * Builds a bare one-cent USD payment with no items or details, carrying the given intent.
     */
    private PayPalPayment createTestPayment(String paymentIntent) {
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal("0.01"), "USD", "sample item",
                paymentIntent);

        return thingToBuy;
    }

    /**
     * Sends one purchase event for the log to each of three analytics services. The order id
     * serves as item, transaction and content id, and the pay type serves as content type.
     */
    private void logPurchaseEvents(PaySucLog log) {
        // Subscribes this device to the PAID Firebase Messaging topic each time a purchase is
        // reported.
        FirebaseMessaging.getInstance().subscribeToTopic("PAID");

        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, log.getOrder_id());
        firebaseBundle.putString(FirebaseAnalytics.Param.COUPON, "");
        firebaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, log.getCurrency_code());
        firebaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(log.getMoney()));
        firebaseBundle.putString(FirebaseAnalytics.Param.TAX, "");
        firebaseBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, log.getOrder_id());
        // Reads the id from the current session's user info, so a user must be logged in when this
        // runs.
        firebaseBundle.putString("group_id", UserSessionManager.getInstance().getUserInfo().id);
        firebaseBundle.putString(FirebaseAnalytics.Param.SHIPPING, "");
        firebaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, log.getPay_type());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, firebaseBundle);

        Map<String, Object> afValues = new HashMap<>();
        afValues.put(AFInAppEventParameterName.REVENUE, new BigDecimal(log.getMoney()));
        afValues.put(AFInAppEventParameterName.CONTENT_TYPE, log.getPay_type());
        afValues.put(AFInAppEventParameterName.CONTENT_ID, log.getOrder_id());
        afValues.put(AFInAppEventParameterName.CURRENCY, log.getCurrency_code());
        AppsFlyerLib.getInstance().logEvent(AppContext.getContext(), AFInAppEventType.PURCHASE, afValues);

        AppEventsLogger facebookLogger = AppEventsLogger.newLogger(AppContext.getContext());
        Bundle facebookBundle = new android.os.Bundle();
        facebookBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, log.getPay_type());
        facebookBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, log.getOrder_id());
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217. By
        // that point the Firebase and AppsFlyer events have already been sent.
        facebookLogger.logPurchase(new BigDecimal(log.getMoney()), Currency.getInstance(log.getCurrency_code()), facebookBundle);
    }

    /**
     * Reached only after a confirmed sale. Builds the log from the stored entity, with the pay
     * type fixed to PayPal.
     */
    private void reportPaySuccess() {
        // Session data is re-synced even when no entity is stored, because this runs before the
        // null check.
        UserSessionManager.getInstance().syncData();
        PaypalEntity pay = paypalEntity;
        if (pay == null) {
            return;
        }
        logPurchaseEvents(new PaySucLog(pay.getOut_trade_no(), paypalEntity.getCurrency_code(), paypalEntity.getTotal_amount(), "PayPal"));
    }

    /**
     * Dispatches on the request code. Payment results call onSuccess, onError, onCancel or
     * onExtrasInvalid. Future-payment authorization calls onAuthorized and possibly onError after
     * it. Profile sharing calls no callback. Other result codes, a missing confirmation, or a
     * confirmation without a response object produce no callback.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, PaymentCallback callback) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        // Serializing fails with a JSONException on a malformed confirmation
                        confirm.toJSONObject().toString(4);
                        confirm.getPayment().toJSONObject().toString(4);

                        // The payment id is read from the confirmation's response object;
                        // optString yields an empty string when the id is absent.
                        JSONObject json = confirm.toJSONObject();
                        if (null != json) {
                            JSONObject response = json.optJSONObject("response");
                            if (null != response) {
                                String paymentId = response.optString("id");
                                // The callback runs before the toast and before reportPaySuccess,
                                // so a callback that throws skips both.
                                callback.onSuccess(paymentId);

                                Toast.makeText(AppContext.getContext(), R.string.pay_success, Toast.LENGTH_SHORT).show();
                                reportPaySuccess();
                            }
                        }

                    } catch (JSONException e) {
                        callback.onError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                callback.onExtrasInvalid();
            }
        } else if (requestCode == REQUEST_CODE_AUTHORIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra(PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        // onAuthorized is called before the authorization is serialized, so a
                        // JSONException here sends onError after onAuthorized.
                        callback.onAuthorized();

                        auth.toJSONObject().toString(4);

                        auth.getAuthorizationCode();
                    } catch (JSONException e) {
                        callback.onError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
                callback.onExtrasInvalid();
            }
        } else if (requestCode == REQUEST_CODE_PROFILE_SHARING && resultCode == Activity.RESULT_OK) {
            // Profile sharing is handled only for RESULT_OK and only checks that the authorization
            // serializes; a JSONException is swallowed and no callback is made.
            PayPalAuthorization auth =
                    data.getParcelableExtra(PayPalProfileSharingActivity.EXTRA_RESULT_AUTHORIZATION);
            if (auth != null) {
                try {
                    auth.toJSONObject().toString(4);

                    auth.getAuthorizationCode();
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Requires an Activity context, because it is cast to launch PaymentActivity for a result that
     * returns under REQUEST_CODE_PAYMENT.
     */
    public void startPayment(Context context, PaypalEntity payment) {
        // Stored first so that reportPaySuccess can log this order once the result arrives.
        paypalEntity = payment;
        // The total amount becomes a BigDecimal and is charged as an immediate sale, with the
        // order number attached as the invoice number.
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(payment.getTotal_amount()), payment.getCurrency_code(),
                payment.getBody(), PayPalPayment.PAYMENT_INTENT_SALE);
        thingToBuy.custom(payment.getCustom());
        thingToBuy.invoiceNumber(payment
                .getOut_trade_no());

        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Starts PayPalService with its own configuration: env 1 selects production and any other
     * value selects sandbox (env 0 runs in sandbox, for example). deviceID is used as the client
     * id, and card payments are accepted.
     */
    public void startPayPalService(Context context, int env, String deviceID) {
        //启动paypal服务
        Intent intent = new Intent(context, PayPalService.class);
        String environment = env == 1 ? PayPalConfiguration.ENVIRONMENT_PRODUCTION : PayPalConfiguration.ENVIRONMENT_SANDBOX;
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, new PayPalConfiguration().environment(environment).acceptCreditCards(true).clientId(deviceID));
        context.startService(intent);
    }

    /**
     * Stops the service started by startPayPalService.
     */
    public void stopPayPalService(Context context) {
        context.stopService(new Intent(context, PayPalService.class));
    }

    /**
     * Receives the outcome of onActivityResult. Which method fires depends on the request and
     * result codes, and some results fire none.
     */
    public interface PaymentCallback {
        void onSuccess(String paymentId);

        void onCancel();

        void onError();

        void onExtrasInvalid();

        void onAuthorized();
    }
}
