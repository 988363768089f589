/*
 * Shows the coin balance and a two-column grid of recharge products, and starts a Google Play or
 * PayPal purchase for the selected product. On create it binds views, loads the product list and
 * payment-method flags from the server, and opens the billing connection. A pay button first sends
 * the chosen product to the server. The Google path turns the reply into a Play purchase whose
 * outcome arrives in onPurchaseResult. The other path either opens a web page or requests a PayPal
 * order for PayPalHelper, whose outcome comes back through onActivityResult.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.GooglePayInfo;
import com.pridatra.catchtoy.bean.PaySucLog;
import com.pridatra.catchtoy.bean.PayTab;
import com.pridatra.catchtoy.bean.PaypalEntity;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.BillingHelper;
import com.pridatra.catchtoy.helper.PayPalHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.widget.PayTabAdapter;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, UserSessionManager.UserInfoListener, WSManager.MessageListener, BillingHelper.PurchaseCallback {



  private static final String TAG = RechargeActivity.class.getSimpleName();

  public static final String EXTRA_FROM = "from";

  /**
   * Only TYPE_GOOGLE_PAY is compared in pay(). Any other value takes the bind/PayPal path.
   */
  public static final int TYPE_PAYPAL = 11001;

  public static final int TYPE_GOOGLE_PAY = 11002;

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.pay_btn_paypal) RelativeLayout mPaypalPay;
  @BindView(R.id.pay_btn_google) RelativeLayout mGooglePay;
  @BindView(R.id.balance)
  TextView mBalance;
  @BindView(R.id.rv_pay_list)
  RecyclerView mRecyclerView;

  private PayTabAdapter payTabAdapter;
  private GridLayoutManager layoutManager;

  /**
   * Last PayPal order parsed from the server reply; it is handed to PayPalHelper to start payment.
   */
  PaypalEntity paypalEntity;

  /**
   * Server-supplied product list and payment settings. It stays null until loadPayTab succeeds,
   * and pay reads type, currency and IAP key from it.
   */
  private PayTab payTab;

  private WaitingDialogFragment waitingFragment;

  private FirebaseAnalytics firebaseAnalytics;

  public static void start(Activity activity) {

    activity.startActivity(new Intent(activity, RechargeActivity.class));

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recharge);
    // Binding must follow setContentView because the binder searches the window's views, and
    // initViews then uses the bound fields.
    ButterKnife.bind(this);
    firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    initViews();
  }

  /**
   * Removes the dialog only while it is attached. commitAllowingStateLoss lets this run from a
   * network callback even after the activity's state has been saved.
   */
  private void hideWaitingDialog() {
    if (null != waitingFragment && waitingFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction().remove(waitingFragment).commitAllowingStateLoss();
    }
  }

  /**
   * Fills the product grid from the server and shows each pay button only when its flag is exactly
   * 1; any other value hides it. Until the reply arrives the buttons keep their layout visibility,
   * and an error leaves the grid empty.
   */
  private void loadPayTab() {
    ApiRequests.getTaskList(new ResultListener() {
      @Override
      public void onResult(int status, String msg, String result) {
        if (isFinishing() || isDestroyed()) return;
        payTab = new Gson().fromJson(result, PayTab.class);
        if (payTab != null) {
          payTabAdapter.addItems(payTab.getList());

          if(payTab.getPaypal() == 1){
            mPaypalPay.setVisibility(View.VISIBLE);
          }else {
            mPaypalPay.setVisibility(View.GONE);
          }

          if(payTab.getGooglePay() == 1){
            mGooglePay.setVisibility(View.VISIBLE);
          }else {
            mGooglePay.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError(int status, String error) {
        if (isFinishing() || isDestroyed()) return;
      }
    });
  }

  private void initViews() {
    mToolbar.setTitle(R.string.recharge_title);
    setSupportActionBar(mToolbar);

    mToolbar.setNavigationOnClickListener(this);

    mPaypalPay.setOnClickListener(this);
    mGooglePay.setOnClickListener(this);

    // Registered here and removed in onDestroy, so balance updates are received for the whole life
    // of the activity, including while it is paused.
    UserSessionManager.getInstance().addListener(this);
    mBalance.setText(String.valueOf(UserSessionManager.getInstance().getUserInfo().total_coin));


    layoutManager = new GridLayoutManager(RechargeActivity.this, 2);
    mRecyclerView.setLayoutManager(layoutManager);

    // The selection callback is empty because onClick reads the current selection from the adapter
    // when a pay button is pressed.
    payTabAdapter = new PayTabAdapter(RechargeActivity.this, new PayTabAdapter.OnPayItemSelectedListener() {
      @Override
      public void onItemSelected(PayTab.PayItem item) {
      }
    });
    mRecyclerView.setAdapter(payTabAdapter);
    loadPayTab();

    // Passes this activity as the billing callback, so Play purchase outcomes reach
    // onPurchaseResult.
    BillingHelper.getInstance().startBillingConnection(this, this);


  }

  /**
   * Logs one purchase to Firebase, AppsFlyer and Facebook with the same order id, amount, currency
   * and payment type. The money string is parsed as a Double and as a BigDecimal, and the currency
   * code by Currency.getInstance, so a non-numeric amount or an unknown ISO code throws; the only
   * caller wraps this call in a try block.
   */
  private void reportPurchase(PaySucLog paySucLog) {

    // Firebase
    Bundle firebaseBundle = new Bundle();


    firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, paySucLog.getOrder_id());
    firebaseBundle.putString(FirebaseAnalytics.Param.COUPON, "");
    firebaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, paySucLog.getCurrency_code());
    firebaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(paySucLog.getMoney()));
    firebaseBundle.putString(FirebaseAnalytics.Param.TAX, "");
    firebaseBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, paySucLog.getOrder_id());
    firebaseBundle.putString(FirebaseAnalytics.Param.GROUP_ID, UserSessionManager.getInstance().getUserInfo().id);
    firebaseBundle.putString(FirebaseAnalytics.Param.SHIPPING, "");
    firebaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, paySucLog.getPay_type());

    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, firebaseBundle);


    // AppsFlyer
    Map<String, Object> eventValue = new HashMap<String, Object>();
    eventValue.put(AFInAppEventParameterName.REVENUE, new BigDecimal(paySucLog.getMoney()));
    eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, paySucLog.getPay_type());
    eventValue.put(AFInAppEventParameterName.CONTENT_ID, paySucLog.getOrder_id());
    eventValue.put(AFInAppEventParameterName.CURRENCY, paySucLog.getCurrency_code());
    AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);

    // Facebook
    AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
    Bundle fbBundle = new Bundle();
    fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, paySucLog.getPay_type());  // Event Param
    fbBundle.putString("fb_content", paySucLog.getOrder_id());  // Event Param
    logger.logPurchase(new BigDecimal(paySucLog.getMoney()), // The purchase amount
        Currency.getInstance(paySucLog.getCurrency_code()), fbBundle); // Currency
  }

  /**
   * Asks the server for a PayPal order, parses the reply's orderParam string into a PaypalEntity,
   * starts PayPalHelper's service with its type and client id, and then starts payment; the result
   * returns through onActivityResult. A malformed reply is only printed, with no message to the
   * user.
   */
  private void requestPaypalOrder(String amount, String productId, String couponId) {
    ApiRequests.changePhone(amount, "" + payTab.getType(), productId, couponId,
        payTab.getCurrency(),
        new ResultListener() {
          @Override
          public void onResult(int status, String msg, String result) {
            if (isDestroyed() || isFinishing()) return;
            hideWaitingDialog();
            try {
              JSONObject json = new JSONObject(result);
              String orderParam = json.getString("orderParam");
              paypalEntity = new Gson().fromJson(orderParam, PaypalEntity.class);
              // paypal start
              PayPalHelper.getInstance().startPayPalService(RechargeActivity.this, paypalEntity.getType(), paypalEntity.getClient_id());
              PayPalHelper.getInstance().startPayment(RechargeActivity.this, paypalEntity);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onError(int status, String error) {
            if (isDestroyed() || isFinishing()) return;
            hideWaitingDialog();
            Toast.makeText(getApplicationContext(), R.string.charge_fail, Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * Adds one non-cancelable, untitled dialog fragment under the tag "waiting" unless it is already
   * attached, so repeated calls do not stack dialogs.
   */
  public void showWaitingDialog() {
    if (null == waitingFragment) {
      waitingFragment = new WaitingDialogFragment();
      waitingFragment.setCancelable(false);
      waitingFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
    if (!waitingFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction().add(waitingFragment, "waiting").commitAllowingStateLoss();
    }
  }

  /**
   * Routes by type: TYPE_GOOGLE_PAY goes through updateProfile and Play billing, and every other
   * value goes through register and then, if needed, the PayPal order. The waiting dialog shown
   * here is hidden in the server callbacks.
   */
  private void pay(int type, String amount, String productId, String coupon) {
    showWaitingDialog();
    if (type == TYPE_GOOGLE_PAY) {
      // The reply's id, number and money become the arguments of the Play purchase flow.
      ApiRequests.updateProfile(amount, "" + payTab.getType(), productId, coupon, payTab.getCurrency(), "" + payTab.getIapKey(), new ResultListener() {
        @Override
        public void onResult(int status, String msg, String result) {
          if (isDestroyed() || isFinishing()) return;
          hideWaitingDialog();
          GooglePayInfo payInfo = new Gson().fromJson(result, GooglePayInfo.class);
          BillingHelper.getInstance().launchPurchaseFlow(RechargeActivity.this, payInfo.getId(), payInfo.getNumber(), payInfo.getMoney());
        }

        @Override
        public void onError(int status, String error) {
          if (isDestroyed() || isFinishing()) return;
          hideWaitingDialog();
        }
      });
    } else {
      ApiRequests.register(amount, "" + payTab.getType(), productId, coupon,
          payTab.getCurrency(),
          new ResultListener() {
            @Override
            public void onResult(int status, String msg, String result) {
              if (isDestroyed() || isFinishing()) return;
              hideWaitingDialog();
              try {
                JSONObject json = new JSONObject(result);
                // getString throws if the reply has no url key; the catch below then ends the
                // flow, with the dialog already hidden.
                String url = json.getString("url");
                // A non-empty url opens a web page titled with the rules string. An empty one
                // falls through to the PayPal order request.
                if (!TextUtils.isEmpty(url)) {
                  WebActivity.startWebActivity(RechargeActivity.this, 0, getResources().getString(R.string.rules_title), url);
                } else {
                  requestPaypalOrder(amount, productId, coupon);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onError(int status, String error) {
              if (isDestroyed() || isFinishing()) return;
              // Status 1000 leads on to the PayPal order. The waiting dialog is left up here and
              // is hidden later by requestPaypalOrder's callback.
              if (status == 1000) {
                requestPaypalOrder(amount, productId, coupon);
                return;
              }
              hideWaitingDialog();
              Toast.makeText(getApplicationContext(), R.string.charge_fail, Toast.LENGTH_SHORT).show();
            }
          });
    }
  }

  @Override
  public void onUserInfoChanged(UserInfo userInfo) {
    // A null update leaves the shown balance unchanged.
    if (null != userInfo)
      mBalance.setText(String.valueOf(userInfo.total_coin));
  }

  /**
   * Socket messages arrive only between onResume and onPause. Code -1 is only logged; a
   * TYPE_MESSAGE payload is parsed as JSON and its cmd field selects the action.
   */
  @Override
  public void onMessage(int code, String msg) {
    LogUtil.i(TAG, "type:" + code + "data:" + msg);

    switch (code) {
      case -1:
        LogUtil.i(TAG, "WebSocket exception");
        break;

      case WSManager.TYPE_MESSAGE:
        // The payload must be a JSON object with a string cmd field, or parsing throws out of this
        // callback.
        JsonObject result = new JsonParser().parse(msg).getAsJsonObject();
        String cmd = result.get("cmd").getAsString();

        switch (cmd) {
          case "machine.wait":
            // The raw message string, not the parsed object, is passed to showQueueDialog.
            showQueueDialog(msg);
            break;

          default:
            break;
        }

        break;

      default:
        break;
    }
  }

  /**
   * Re-syncs user data for every result code. Result 2 shows the failure toast, 3 shows the
   * success toast and reports the purchase, and any other value shows nothing.
   */
  @Override public void onPurchaseResult(int result, String tradeNo, String productId, String price, String currencyCode) {

    LogUtil.d("lz", "confirmSuccess");
    UserSessionManager.getInstance().syncData();
    switch (result) {
      case 2:
        showToastRes(R.string.pay_failed);
        break;
      case 3:
        showToastRes(R.string.pay_success);

        try {

          // The reported value is the Play price times 0.7: a price of "1.99" gives about 1.393,
          // plus extra digits from float rounding. If the price fails to parse or reporting
          // throws, the error is swallowed and the success toast still stands.
          double rate = Float.valueOf(price) * 0.7;

          // The currency is fixed to USD, whatever currencyCode holds.
          PaySucLog paySucLog = new PaySucLog(tradeNo, "USD", rate + "", "googleIAP");
          reportPurchase(paySucLog);
        } catch (Exception e) {

        }
        break;
    }


  }

  /**
   * Hands every activity result to PayPalHelper. Of its outcomes, only success is acted on, and
   * then only by logging.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    PayPalHelper.getInstance().onActivityResult(RechargeActivity.this, requestCode, resultCode, data, new PayPalHelper.PaymentCallback() {
      @Override
      public void onSuccess(String orderId) {
        LogUtil.d("lz", "confirmSuccess");
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onAuthorized() {

      }

      @Override
      public void onError() {

      }

      @Override
      public void onExtrasInvalid() {

      }
    });
  }

  @Override
  public void onClick(View view) {
    PayTab.PayItem selectedItem = payTabAdapter.getSelectedItem();

    // Without a selected item the pay buttons do nothing; the toolbar navigation still goes back.
    if (selectedItem == null && (view == mGooglePay || view == mPaypalPay)) {

      return;

    }

    // The navigation icon has neither pay-button id, so it reaches default and goes back.
    switch (view.getId()) {
      case R.id.pay_btn_google:
        // The tab id is sent as the product id and the coupon id as text; for example, cid 5
        // becomes "5".
        pay(TYPE_GOOGLE_PAY, selectedItem.getMoney(), selectedItem.getTab_id(), selectedItem.getCid() + "");
        return;
      case R.id.pay_btn_paypal:
        pay(TYPE_PAYPAL, selectedItem.getMoney(), selectedItem.getTab_id(), selectedItem.getCid() + "");
        return;
      default:
        onBackPressed();
        break;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);
    MenuItem menuItem = menu.findItem(R.id.action_recharge_list);
    View view = menuItem.getActionView();
    // Clicks on an item's action view go to that view rather than to onOptionsItemSelected, so the
    // bill-list screen is opened from here.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(RechargeActivity.this, ChargeBillActivity.class));
      }
    });
    return true;
  }

  @Override
  protected void onDestroy() {
    UserSessionManager.getInstance().removeListener(this);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Pairs with onResume, so socket messages are only handled while this screen is in front.
    WSManager.getInstance().removeListener(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    UserSessionManager.getInstance().syncData();
    WSManager.getInstance().addListener(this);
  }
}
