/*
 * Hosts a web page in a WebView and turns messages from that page into native actions: opening
 * other apps, copying text, starting payments, reporting purchases and managing push aliases.
 * Messages arrive as local broadcasts that carry an int type and a string, and dispatchWebMessage
 * routes each type to one handler. Payment requests pass through handleApiResponse to startPay.
 * Results come back through onActivityResult for PayPal, onPurchaseResult for Google billing and a
 * second broadcast receiver for WeChat, and each result either reloads the page or logs analytics.
 * Page load callbacks keep currentUrl up to date, and refresh, retry and saved state all reuse it.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.bean.GooglePayInfo;
import com.pridatra.catchtoy.bean.PaySucLog;
import com.pridatra.catchtoy.bean.PaypalEntity;
import com.pridatra.catchtoy.bean.ShareInfo;
import com.pridatra.catchtoy.bean.WeChatPayInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.ImageUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.util.ScreenUtils;
import com.pridatra.catchtoy.helper.BaseWebChromeClient;
import com.pridatra.catchtoy.helper.BillingHelper;
import com.pridatra.catchtoy.helper.CacheWebViewClient;
import com.pridatra.catchtoy.helper.PayPalHelper;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.helper.WeChatApiHolder;
import com.pridatra.catchtoy.helper.WebMessageBridge;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.umeng.AliasRequest;
import com.pridatra.catchtoy.widget.WebContainer;
import com.safedk.android.utils.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * The implemented interfaces are how the helpers call back into this activity. CacheWebViewClient
 * reports page start, finish and load errors. BaseWebChromeClient reports titles and file chooser
 * requests. BillingHelper reports purchase results. WSManager delivers socket messages, but only
 * while the activity is resumed.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener, BillingHelper.PurchaseCallback, CacheWebViewClient.WebPageListener, BaseWebChromeClient.PageListener, SwipeRefreshLayout.OnRefreshListener, WSManager.MessageListener {

    /**
     * Message type codes, compared with the int "type" extra of the web message broadcast in
     * dispatchWebMessage. Any code that is not listed there is only logged, and that includes the
     * default 0 used when the extra is missing.
     */
    public static final int TYPE_OPEN_WECHAT = 10001;
    public static final int TYPE_OPEN_QQ_QR = 10002;
    public static final int TYPE_COPY_TEXT = 10003;
    public static final int TYPE_OPEN_QQ_CHAT = 10004;

    public static final int TYPE_OPEN_ACTIVITY = 10010;
    /**
     * TYPE_WECHAT_PAY, TYPE_UNUSED_12, TYPE_PAYPAL and TYPE_GOOGLE_PAY all carry a server
     * response, which handleApiResponse unwraps. startPay has no branch for TYPE_UNUSED_12, so
     * that type stops there with no effect.
     */
    public static final int TYPE_WECHAT_PAY = 10011;
    public static final int TYPE_UNUSED_12 = 10012;

    public static final int TYPE_PAYPAL = 11001;
    public static final int TYPE_GOOGLE_PAY = 11002;

    public static final int TYPE_OPEN_URI = 10013;
    public static final int TYPE_RATE_APP = 10014;
    public static final int TYPE_SHARE = 10015;
    public static final int TYPE_SHOW_TOAST = 10016;
    public static final int TYPE_SEND_EMAIL = 10017;
    public static final int TYPE_SET_ALIAS = 10018;
    public static final int TYPE_CLOSE = 10019;

    public static final int TYPE_PAY_SUCCESS = 12000;

    /**
     * These keys serve both the launch intent extras and the saved instance state bundle, so a
     * restored activity reads them back the same way.
     */
    public static final String EXTRA_URL = "url_string";
    public static final String EXTRA_TITLE = "title";
    /**
     * 2 代表充值记录，显示充值记录菜单；
     * 3 没有toolbar
     */
    public static final String EXTRA_LOGIC_TYPE = "logic_type";
    /**
     * file chooser
     */
    private static final int REQUEST_FILE_CHOOSER = 1;

    public static final String TAG = WebActivity.class.getSimpleName();

    /**
     * Read from EXTRA_LOGIC_TYPE. In initWebView, 3 hides the toolbar and disables
     * pull-to-refresh. In onCreateOptionsMenu, 2 inflates the recharge list menu. Any other value
     * gets the default layout.
     */
    private int logicType = 0;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.container)
    WebContainer mWebView;

    @BindView(R.id.detail_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkExceptionLayout;

    private CacheWebViewClient webClient;
    private BaseWebChromeClient chromeClient;
    /**
     * Pending file chooser callbacks, held from the chooser request until onActivityResult. Each
     * one is set to null once it has received a value, so every callback is answered only once.
     */
    private ValueCallback<Uri[]> fileCallback;
    private ValueCallback<Uri> fileCallbackPreLollipop;

    /**
     * Set in initToolbar, which onCreate calls after initWebView. trackPurchase needs it to be
     * non-null.
     */
    private FirebaseAnalytics analytics;
    private BillingClient billingClient;

    private String pageTitle;
    /**
     * initialUrl is the launch URL, with the login token appended when one applies, and
     * loadInitialUrl loads it. currentUrl is the last URL reported by onPageLoaded, and refresh,
     * retry and onSaveInstanceState all use it.
     */
    private String initialUrl;
    private String currentUrl;

    /**
     * messageReceiver exists only from onResume to onPause, so web messages are handled only while
     * the activity is in the foreground. wechatPayReceiver lives from onCreate to onDestroy.
     */
    private LocalMessageReceiver messageReceiver;
    private WechatPayReceiver wechatPayReceiver;

    /**
     * Set by startPay for a PayPal order. reportPayResult reads it after PayPalHelper delivers the
     * outcome in onActivityResult.
     */
    PaypalEntity paypalOrder;

    /**
     * Expects either "code" or "code;data". For example, "5;abc" gives code 5 with data "abc", and
     * "7" gives code 7 with empty data. "x;1" and an empty message are logged and dropped. The
     * resulting ActivityInfo, with empty image and title, goes to AppUtils.handleActivityAction.
     */
    private void openActivityFromCode(String message) {
        if (TextUtils.isEmpty(message)) {
            LogUtil.error(TAG, "Bad format data,dropped!!!");
            return;
        }
        String[] messages = message.split(";");
        // Accepts an optional leading sign followed by one or more digits. So "+12" and "-3" pass,
        // but "1.5" and "" do not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        if (!pattern.matcher(messages[0]).matches()) {
            LogUtil.error(TAG, "Bad format data,dropped!!!");
            return;
        }
        int code = Integer.valueOf(messages[0]);
        ActivityInfo info = new ActivityInfo();
        info.setToCode(code);
        // split never returns null elements, so data is the second segment when one exists and
        // empty otherwise. Any segments after the second are ignored.
        if (messages.length > 1) {
            if (messages[1] != null) {
                info.setToData(messages[1]);
            } else {
                info.setToData("");
            }
        } else {
            info.setToData("");
        }

        info.setImage("");
        info.setTitle("");
        AppUtils.handleActivityAction(this, info);
    }

    /**
     * Returns true only for exactly two segments, such as "a;b" split on ';'. Any other count is
     * logged as bad data.
     */
    private boolean isValidData(String[] messages) {
        if (messages.length != 2) {
            LogUtil.error(TAG, "bad data!!!");
            return false;
        }
        return true;
    }

    /**
     * Uses the android.text ClipboardManager, whose setText replaces the clipboard contents, then
     * shows a long toast to confirm the copy.
     */
    private void copyToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
        Toast.makeText(getApplicationContext(), R.string.copy_tip, Toast.LENGTH_LONG).show();
    }

    /**
     * Central router for web messages. Each type code selects one handler, and the message string
     * is passed on unchanged, so the expected format depends on that handler.
     */
    private void dispatchWebMessage(int type, String message) {
        LogUtil.debug(TAG, "Receive message from web:type---" + type + "/message---" + message);
        //active actions
        switch (type) {
            case TYPE_OPEN_WECHAT:
                openWeChat(message);
                break;
            case TYPE_OPEN_QQ_QR:
                openQqQrCode(message);
                break;
            case TYPE_COPY_TEXT:
                copyText(message);
                break;
            case TYPE_OPEN_QQ_CHAT:
                openQqChat(message);
                break;
            case TYPE_WECHAT_PAY:
            case TYPE_UNUSED_12:
            case TYPE_PAYPAL:
            case TYPE_GOOGLE_PAY:
                handleApiResponse(type, message);
                break;
            case TYPE_OPEN_ACTIVITY:
                openActivityFromCode(message);
                break;
            case TYPE_OPEN_URI:
                openUri(message);
                break;
            case TYPE_RATE_APP:
                openMarketRating();
                break;
            case TYPE_SHARE:
                shareContent(message);
                break;
            case TYPE_PAY_SUCCESS:
                handlePaySuccessLog(message);
                break;
            case TYPE_SHOW_TOAST:
                showToast(message);
                break;
            case TYPE_SEND_EMAIL:
                sendEmail(message);
                break;
            case TYPE_SET_ALIAS:
                setPushAlias(message);
                break;
            // Closes this screen when the page asks for it.
            case TYPE_CLOSE:
                finish();
                break;
            default:
                LogUtil.error(TAG, "UnHandled:--->type:" + type + "------->msg:" + message);
                break;
        }
    }

    /**
     * Creates a new receiver on every call. onResume calls this and onPause unregisters that same
     * instance, so the two calls must stay paired or a receiver would be registered twice.
     */
    private void registerMessageReceiver() {
        //动态注册广播接收器
        messageReceiver = new LocalMessageReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with this action reach LocalMessageReceiver. Their "type" and
        // "message" extras become the arguments of dispatchWebMessage.
        intentFilter.addAction("com.pridatra.catchtoy.from.web");
        localBroadcastManager.registerReceiver(messageReceiver, intentFilter);
    }

    /**
     * Wires the toolbar navigation button and the network error layout to onClick, and swipe
     * gestures to onRefresh. Titles start empty; onPageLoaded fills them in.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNetworkExceptionLayout.setOnClickListener(this);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Must run before any page loads. It installs the clients, exposes WebMessageBridge to page
     * scripts, reads either the launch extras or the saved state, applies logicType, sets the user
     * agent and then loads initialUrl.
     */
    private void initWebView(Bundle savedInstanceState) {

        webClient = new CacheWebViewClient(this);
        chromeClient = new BaseWebChromeClient(this) {
            //5.0 file chooser
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored before the chooser starts, so that onActivityResult can
                // answer it with the chosen files.
                fileCallback = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // createIntent builds the chooser intent from the page's accept types. The
                    // result returns to onActivityResult under REQUEST_FILE_CHOOSER.
                    Intent intent = fileChooserParams.createIntent();
                    safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(WebActivity.this, intent, REQUEST_FILE_CHOOSER);
                }
            }

            //pre 5.0 file chooser
            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> filePathCallback, String acceptType) {
                fileCallbackPreLollipop = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Falls back to images when the page gives no accept type.
                i.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
                safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(WebActivity.this, Intent.createChooser(i, WebActivity.this.getString(R.string.app_name)), REQUEST_FILE_CHOOSER);
            }
        };
        mWebView.setWebViewClient(webClient);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.getSettings().setAllowFileAccess(true);

        // Page scripts reach WebMessageBridge through the global name "android".
        mWebView.addJavascriptInterface(new WebMessageBridge(), "android");
        // With both settings on, the page is laid out at its viewport width and then zoomed out to
        // fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // A fresh launch reads the intent extras and appends the login token. A restore reads
        // saved state, where EXTRA_URL holds the last loaded currentUrl, and appendLoginToken is
        // not run again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                logicType = extras.getInt(EXTRA_LOGIC_TYPE, 0);
                pageTitle = extras.getString(EXTRA_TITLE);
                initialUrl = extras.getString(EXTRA_URL);
                appendLoginToken();
            }
        } else {
            logicType = savedInstanceState.getInt(EXTRA_LOGIC_TYPE, 0);
            pageTitle = savedInstanceState.getString(EXTRA_TITLE);
            initialUrl = savedInstanceState.getString(EXTRA_URL);
            LogUtil.error(TAG, "no Refactored url:" + initialUrl);
        }

        // Type 3 is the full-screen variant: no toolbar and no pull-to-refresh.
        if (logicType == 3) {
            mToolbar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        String userAgent = ScreenUtils.getUserAgent();
        mWebView.getSettings().setUserAgentString(userAgent);

        loadInitialUrl();

        // Lets long presses on the WebView build a context menu through onCreateContextMenu.
        registerForContextMenu(mWebView);
    }

    /**
     * Listens for the WeChat payment broadcast for the whole life of the activity. onDestroy
     * unregisters it.
     */
    private void registerWechatPayReceiver() {
        wechatPayReceiver = new WechatPayReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pridatra.catchtoy.wechat_pay");
        localBroadcastManager.registerReceiver(wechatPayReceiver, filter);
    }

    // 打开URL
    private void openUri(String uri) {
        // Leaves the choice of app to the system. If no app can handle the URI, the launch throws
        // and a toast is shown instead.
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_function_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The QR code value is appended, without escaping, to the end of a fixed QQ URI. If the launch
     * fails, the no-QQ toast is shown.
     */
    private void openQqQrCode(String qrcode) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qrcode));
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_qq_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for other screens. It puts the URL, title and logic type into the extras that
     * initWebView reads. Pass 2 for the recharge menu and 3 for the layout without a toolbar.
     */
    public static void startWebActivity(Activity activity, int logicType, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LOGIC_TYPE, logicType);
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
    }

    /**
     * Both loaders go through the cache interceptor and do nothing for a null or empty URL.
     */
    private void loadInitialUrl() {
        if (!TextUtils.isEmpty(initialUrl)) {
            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, initialUrl);
        }
    }

    /**
     * currentUrl stays null until the first onPageLoaded, so a reload requested before any page
     * has finished does nothing.
     */
    private void reloadCurrentUrl() {
        if (!TextUtils.isEmpty(currentUrl)) {
            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, currentUrl);
        }
    }

    /**
     * @return true:检查正常，网络良好。
     */
    private boolean checkNetworkAndReload() {
        // With no network, the page is hidden behind the error layout, the spinner stops and the
        // method returns false. With a network but no finished page yet, it returns false and
        // changes nothing. Otherwise it reloads currentUrl and shows the WebView again.
        if (!NetworkUtils.isNetworkAvailable()) {
            mWebView.setVisibility(View.GONE);
            mNetworkExceptionLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (TextUtils.isEmpty(currentUrl)) {
                return false;
            } else {
                reloadCurrentUrl();
                mNetworkExceptionLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                return true;
            }
        }
    }

    private void copyText(String txt) {
        copyToClipboard(txt);
    }

    /**
     * The chat URI carries the number as its uin parameter. If no app handles it, the no-QQ toast
     * is shown.
     */
    private void openQqChat(String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";

        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_qq_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the WeChat launcher activity by explicit component, in a new task. The text is copied
     * only after the launch succeeds, so if WeChat cannot be started the clipboard is left
     * untouched and the no-WeChat toast appears.
     */
    private void openWeChat(String text) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
            copyToClipboard(text);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_weixin_tip, Toast.LENGTH_SHORT).show();
        }
    }

    // 安卓端支付成功上报
    private void trackPurchase(PaySucLog paySucLog) {
        // Reports one purchase to Firebase, AppsFlyer and Facebook, and subscribes the device to
        // the "PAID" messaging topic. The money must be a decimal string and the currency a code
        // that Currency.getInstance accepts. Failures in either parse are thrown to the caller.
        // The Firebase group id is the logged-in user's id.
        FirebaseMessaging.getInstance().subscribeToTopic("PAID");

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, paySucLog.getOrder_id());
        params.putString(FirebaseAnalytics.Param.COUPON, "");
        params.putString(FirebaseAnalytics.Param.CURRENCY, paySucLog.getCurrency_code());
        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(paySucLog.getMoney()));
        params.putString(FirebaseAnalytics.Param.TAX, "");
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, paySucLog.getOrder_id()); //order id
        params.putString(FirebaseAnalytics.Param.GROUP_ID, UserSessionManager.getInstance().getUserInfo().id); //user
        params.putString(FirebaseAnalytics.Param.SHIPPING, "");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, paySucLog.getPay_type());
        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);

        //appsflyer
        Map<String, Object> eventValue = new HashMap<>();
        // AppsFlyer and Facebook get revenue as a BigDecimal built from the same money string, so
        // "4.99" stays exact for them, while Firebase receives a double.
        eventValue.put(AFInAppEventParameterName.REVENUE, new BigDecimal(paySucLog.getMoney()));
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, paySucLog.getPay_type());
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, paySucLog.getOrder_id());
        eventValue.put(AFInAppEventParameterName.CURRENCY, paySucLog.getCurrency_code());
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);

        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        Bundle facebookParameter = new Bundle();
        facebookParameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, paySucLog.getPay_type());
        facebookParameter.putString("fb_content", paySucLog.getOrder_id());
        logger.logPurchase(new BigDecimal(paySucLog.getMoney()), Currency.getInstance(paySucLog.getCurrency_code()), facebookParameter);
    }

    /**
     * Expects JSON for AliasRequest. Field a selects set, delete or add, and fields c and b are
     * passed in that order to the matching PushAgent call, whose callback only logs. An empty
     * message, or JSON that parses to null, returns early. Any other value of a is logged.
     */
    private void setPushAlias(String message) {
        if (TextUtils.isEmpty(message)) {
            LogUtil.error(TAG, "Message null!");
            return;
        }

        AliasRequest request = new Gson().fromJson(message, AliasRequest.class);
        if (request == null) {
            return;
        }
        switch (request.a) {
            case "set": {
                PushAgent.getInstance(AppContext.getInstance()).setAlias(request.c, request.b, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtil.debug(TAG, "Set:" + request.b + "------" + request.c);
                    }
                });
            }
            break;
            case "delete": {
                PushAgent.getInstance(AppContext.getInstance()).deleteAlias(request.c, request.b, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtil.debug(TAG, "deleted:" + request.b + "------" + request.c);
                    }
                });
            }
            break;
            case "add": {
                PushAgent.getInstance(AppContext.getInstance()).addAlias(request.c, request.b, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtil.debug(TAG, "Added:" + request.b + "------" + request.c);
                    }
                });
            }
            break;
            default: {
                LogUtil.error(TAG, "Unknown Alias action: " + message);
            }
        }
    }

    /**
     * Adds the session token as query parameter t, but only for a logged-in user and only when the
     * URL has no t parameter yet. For example, "page" becomes "page?t=TOKEN", "page?a=1" becomes
     * "page?a=1&t=TOKEN", and "page?t=old" is left unchanged.
     */
    private void appendLoginToken() {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            if (!initialUrl.matches(".*[?&]t=.*")) {
                if (initialUrl.contains("?")) {
                    initialUrl = initialUrl + "&t=" + UserSessionManager.getInstance().getToken();
                } else {
                    initialUrl = initialUrl + "?t=" + UserSessionManager.getInstance().getToken();
                }
            }
        }
        LogUtil.error(TAG, "Refactored url:" + initialUrl);
    }

    /**
     * Opens a mail composer addressed to the message. The subject is the user id in brackets
     * followed by the app name, and the body is the email_template string formatted with the user
     * id. If no mail app exists, a toast is shown.
     */
    private void sendEmail(String message) {
        //通过自带邮箱的程序发送邮件
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + message));
        intent.putExtra(Intent.EXTRA_SUBJECT, "[" + UserSessionManager.getInstance().getUserInfo().id + "] " + getResources().getString(R.string.app_name));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.email_template), UserSessionManager.getInstance().getUserInfo().id));
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_function_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unwraps a server response holding code, data and info. Code 0 passes data to startPay. Code
     * 403 ends the session, clears the stored token and sends the user to LoginActivity. Any other
     * code shows either the network toast or the server's info text. Malformed JSON is only
     * printed.
     */
    private void handleApiResponse(int type, String response) {
        try {
            JSONObject dataObject = new JSONObject(response);
            if (dataObject.getInt("code") == 0) {
                JSONObject jsonObject = dataObject.getJSONObject("data");
                startPay(type, jsonObject);
            } else if (dataObject.getInt("code") == 403) {
                UserSessionManager.getInstance().logout();
                PrefsHelper.getInstance().clearAppToken();
                Context c = AppContext.getInstance();
                Intent intent = new Intent(c, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The toast and the launch both use the application context. So the toast is
                // posted to the main looper, and the intent needs FLAG_ACTIVITY_NEW_TASK to start
                // from outside an activity.
                new Handler(c.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(c, R.string.login_expired, Toast.LENGTH_SHORT).show();
                    }
                });

                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(c, intent);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), dataObject.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's own store page through the market scheme, using getPackageName. Without a
     * store app, a toast is shown.
     */
    private void openMarketRating() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_function_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the payment flow for the given type from the data object. PayPal reports back through
     * onActivityResult and reportPayResult, and Google billing through onPurchaseResult. WeChat's
     * outcome is not handled here; WechatPayReceiver reloads the page when a wechat_pay broadcast
     * carries status 1.
     */
    private void startPay(int type, JSONObject object) {
        switch (type) {
            case TYPE_PAYPAL: {
                try {
                    // For PayPal, the order is a JSON string nested under orderParam rather than
                    // an object, so Gson parses it a second time. The entity is kept in
                    // paypalOrder because the result path needs its exp_id.
                    String order = object.getString("orderParam");
                    paypalOrder = new Gson().fromJson(order, PaypalEntity.class);
                    PayPalHelper.getInstance().startPayPalService(this, paypalOrder.getType(), paypalOrder.getClient_id());
                    PayPalHelper.getInstance().startPayment(this, paypalOrder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case TYPE_GOOGLE_PAY: {
                // Here the whole data object maps onto GooglePayInfo.
                GooglePayInfo googlePayInfo = new Gson().fromJson(object.toString(), GooglePayInfo.class);
                BillingHelper.getInstance().launchPurchaseFlow(this, googlePayInfo.getId(), googlePayInfo.getNumber(), googlePayInfo.getMoney());
            }
            break;
            case TYPE_WECHAT_PAY: {
                WeChatPayInfo weChatPayInfo = new Gson().fromJson(object.toString(), WeChatPayInfo.class);
                PayReq request = new PayReq();
                request.appId = weChatPayInfo.getAppid();
                request.partnerId = weChatPayInfo.getPartnerid();
                request.prepayId = weChatPayInfo.getPrepayid();
                request.packageValue = weChatPayInfo.getPackageX();
                request.nonceStr = weChatPayInfo.getNoncestr();
                // The timestamp is sent as a string, and extData joins the app id and partner id
                // with ';'. The request is sent through the API instance that WeChatApiHolder
                // returns for the order's own app id.
                request.timeStamp = String.valueOf(weChatPayInfo.getTimestamp());
                request.sign = weChatPayInfo.getSign();
                request.extData = request.appId + ";" + request.partnerId;
                WeChatApiHolder.getWxApiWithAppId(this, weChatPayInfo.getAppid()).sendReq(request);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps the message JSON onto ShareInfo and hands it to ImageUtils.share.
     */
    private void shareContent(String message) {
        ShareInfo info = new Gson().fromJson(message, ShareInfo.class);
        ImageUtils.share(info, this);
    }

    /**
     * The message is JSON for PaySucLog, and its fields feed trackPurchase directly.
     */
    private void handlePaySuccessLog(String message) {
        PaySucLog info = new Gson().fromJson(message, PaySucLog.class);
        trackPurchase(info);
    }

    /**
     * The step codes sent to the server are 10 for success, 1 for cancel and 0 for error or
     * invalid extras. Orders whose exp_id is not positive are never reported. A non-empty message
     * in the reply is shown as a toast, and server errors are ignored.
     */
    private void reportPayResult(int step) {
        if (paypalOrder.getExp_id() <= 0) {
            return;
        }
        ApiRequests.checkRechargeQq(paypalOrder.getExp_id() + "", step + "", new ResultListener() {
            @Override
            public void onResult(int code, String message, String data) {
                // data must be a JSON object with a string url field. A non-empty url is loaded in
                // place of the current page.
                String url = new Gson().fromJson(data, JsonObject.class).get("url").getAsString();
                if (!TextUtils.isEmpty(url)) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
                }
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Titles are taken from the WebView in onPageLoaded instead, so this callback does nothing.
     */
    @Override
    public void onTitleReceived(String htmlTitle, String urlTitle) {

    }

    /**
     * Records the finished URL as currentUrl, which refresh and saved state depend on. It also
     * stops the spinner and shows the page title in the toolbar.
     */
    @Override
    public void onPageLoaded(WebView view, String url) {
        currentUrl = url;
        mSwipeRefreshLayout.setRefreshing(false);
        mToolbar.setTitle(view.getTitle());
        getSupportActionBar().setTitle(view.getTitle());
        LogUtil.error(TAG, "UA:" + mWebView.getSettings().getUserAgentString());
    }

    /**
     * A load error replaces the WebView with the network error layout. Tapping that layout calls
     * checkNetworkAndReload.
     */
    @Override
    public void onLoadError(int errorCode, String description) {
        LogUtil.error(TAG, "PageLoadFail code:" + errorCode);
        mWebView.setVisibility(View.GONE);
        mNetworkExceptionLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Socket messages arrive only between onResume and onPause. Type -1 is a socket error and is
     * only logged. A text message must be a JSON object with a string cmd; only "machine.wait"
     * acts, and it passes the raw data to showQueueDialog.
     */
    @Override
    public void onMessage(int type, String data) {
        LogUtil.info(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case -1: {
                LogUtil.info(TAG, "WebSocket exception");
                break;
            }

            case WSManager.TYPE_MESSAGE: {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(data).getAsJsonObject();
                String cmd = jsonObject.get("cmd").getAsString();

                switch (cmd) {
                    case "machine.wait": {
                        showQueueDialog(data);
                    }
                    break;
                    default:
                        break;
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Starts the refresh spinner for every navigation. For a URL with the tencent prefix, the
     * characters from index 24 up to the first '&' (or to the end) are taken as the QQ number. The
     * chat is then opened and this screen closes.
     */
    @Override
    public void onPageBegan(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.error(TAG, "Url is empty");
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        // 检查url，如果是本地QQ的
        if (url.startsWith("tencent")) {
            int end = url.indexOf("&");
            String qq = url.substring(24, end < 0 ? url.length() : end);
            LogUtil.error(TAG, qq);
            openQqChat(qq);
            mSwipeRefreshLayout.setRefreshing(false);
            finish();
        }
    }

    /**
     * Called by BillingHelper. User data is synced for every result code. Code 3 means success and
     * code 2 means failure; any other code only syncs.
     */
    @Override
    public void onPurchaseResult(int code, String orderId, String sku, String price, String receiptMessage) {
        LogUtil.error("lz", "confirmSuccess");
        UserSessionManager.getInstance().syncData();
        switch (code) {
            case 3: {
                showToastRes(R.string.pay_success);
                try {
                    // The tracked value is the price times 0.7, in USD. For example, a price of
                    // "10" is reported as "7.0". If the price does not parse, or any tracking call
                    // throws, tracking is skipped without notice.
                    String keyMoney = Float.valueOf(price) * 0.7 + "";
                    PaySucLog paySucLog = new PaySucLog(orderId, "USD", keyMoney, "googleIAP");
                    trackPurchase(paySucLog);
                } catch (Exception e) {
                    // 价格无法解析时不上报
                }
            }
            break;
            case 2: {
                showToastRes(R.string.pay_failed);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Every result is first offered to PayPalHelper, whose callbacks map onto reportPayResult
     * steps. Only after that is REQUEST_FILE_CHOOSER handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        PayPalHelper.getInstance().onActivityResult(this, requestCode, resultCode, data, new PayPalHelper.PaymentCallback() {
            @Override
            public void onAuthorized() {
            }

            @Override
            public void onSuccess(String orderId) {
                LogUtil.error("lz", "confirmSuccess");
                reportPayResult(10);
            }

            @Override
            public void onError() {
                reportPayResult(0);
            }

            @Override
            public void onCancel() {
                reportPayResult(1);
            }

            @Override
            public void onExtrasInvalid() {
                reportPayResult(0);
            }
        });

        // The file chooser result answers whichever callback the chrome client stored. A result
        // other than OK closes the screen. An OK result with no data reloads initialUrl and drops
        // both callbacks.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (resultCode != RESULT_OK) {
                // user cancels, back to previous activity.
                finish();
            } else {
                if (data == null) {
                    LogUtil.error("FileChooser", "Cancel choose");
                    loadInitialUrl();
                    fileCallbackPreLollipop = null;
                    fileCallback = null;
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (fileCallbackPreLollipop == null) return;
                        Uri uri;
                        // On KitKat, the content Uri is converted to a file path through AppUtils
                        // and returned as a file Uri. Older versions get the chosen Uri as it is.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            String path = AppUtils.getFilePathFromUri(WebActivity.this, data.getData());
                            uri = Uri.fromFile(new File(path));
                        } else {
                            uri = data.getData();
                        }
                        fileCallbackPreLollipop.onReceiveValue(uri);
                        fileCallbackPreLollipop = null;
                    } else {
                        if (fileCallback != null) {
                            // parseResult turns the result intent into the Uri array the page
                            // expects. If no callback is stored, the current page is reloaded
                            // instead.
                            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                            fileCallback = null;
                        } else {
                            reloadCurrentUrl();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks through the page's history first, and leaves the screen only when no history
        // is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the network error layout retries. Every other click closes the screen, and the
        // toolbar navigation button is the other registered view.
        if (view.getId() != R.id.network_exception_layout) {
            finish();
        } else {
            checkNetworkAndReload();
        }
    }

    /**
     * The order matters. Views are bound before initWebView uses them, and initWebView sets
     * logicType before the options menu is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        initWebView(savedInstanceState);
        initToolbar();
        registerWechatPayReceiver();

        // Connects billing with this activity as the PurchaseCallback, so results of
        // launchPurchaseFlow arrive in onPurchaseResult.
        BillingHelper.getInstance().startBillingConnection(this, this);
    }

    // web上下文菜单
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds no items of its own to the page's context menu.
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Only logic type 2 inflates the menu; its recharge list action view opens ChargeBillActivity.
     * Returning true keeps the menu for every type, and it is empty for the others.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (logicType == 2) { // 如果是充值记录，则显示
            getMenuInflater().inflate(R.menu.menu, menu);

            MenuItem item = menu.findItem(R.id.action_recharge_list);

            View actionView = item.getActionView();
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(WebActivity.this, new Intent(WebActivity.this, ChargeBillActivity.class));
                }
            });
        }

        return true;
    }

    /**
     * Pairs with registerWechatPayReceiver, which onCreate calls.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wechatPayReceiver);
        super.onDestroy();
    }

    /**
     * Undoes onResume. It pauses the WebView, stops socket delivery and unregisters the web
     * message receiver, so page messages sent while paused are not handled.
     */
    @Override
    protected void onPause() {
        mWebView.onPause();
        WSManager.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
        super.onPause();
    }

    /**
     * Pull-to-refresh and the payment result paths share the same network check and reload of
     * currentUrl.
     */
    @Override
    public void onRefresh() {
        checkNetworkAndReload();
    }

    /**
     * Registers a new web message receiver on every resume; onPause removes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WSManager.getInstance().addListener(this);
        registerMessageReceiver();
        mWebView.onResume();
    }

    /**
     * Saves currentUrl under EXTRA_URL, so a restored activity reopens the last loaded page rather
     * than the launch URL.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_LOGIC_TYPE, logicType);
        outState.putString(EXTRA_TITLE, pageTitle);
        outState.putString(EXTRA_URL, currentUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * Wechat pay receiver
     */
    class WechatPayReceiver extends BroadcastReceiver {
        /**
         * A status extra of 1 syncs user data and reloads the page. Any other status, including a
         * missing one, does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pridatra.catchtoy.wechat_pay")) {
                if (intent.getIntExtra("status", -1) == 1) {
                    UserSessionManager.getInstance().syncData();
                    onRefresh();
                }
            }
        }
    }

    /**
     * Local broadcast
     */
    class LocalMessageReceiver extends BroadcastReceiver {
        /**
         * Forwards the broadcast's type and message extras to dispatchWebMessage. A missing type
         * becomes 0 and is logged as unhandled.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            String message = intent.getStringExtra("message");
            dispatchWebMessage(type, message);
        }
    }

    /**
     * Reads a map with string keys from msg.obj. A resultStatus of "9000" reloads the page, syncs
     * user data and shows a success toast; any other status shows the text stored under memo. The
     * no-argument Handler constructor binds it to the looper of the thread that creates it.
     */
    public static class PayResultHandler extends Handler {
        private WebActivity activity;

        public PayResultHandler(WebActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            Map<String, String> resultObj = (Map<String, String>) msg.obj;
            String resultStatus = resultObj.get("resultStatus");

            if (resultStatus.equals("9000")) {
                // 支付成功
                activity.onRefresh();
                UserSessionManager.getInstance().syncData();
                Toast.makeText(activity.getApplicationContext(), R.string.pay_success, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), resultObj.get("memo"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Logs the call, ignores a null intent and otherwise calls startActivity. Exceptions such as a
     * missing handler therefore still reach the caller's try block.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the Activity variant, but for a plain Context. It is used with the application
     * context, which is why its caller adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Same pattern for startActivityForResult. The request code is passed through unchanged so
     * onActivityResult can match it against REQUEST_FILE_CHOOSER.
     */
    static void safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(FragmentActivity fragmentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivityForResult(intent, requestCode);
    }
}
