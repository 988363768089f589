/*
 * Wraps each server call of the app in a static method. Each method asks the ApiService3 singleton
 * for a request, runs it on the RxJava io scheduler and hands the reply to an ApiSubscriber on the
 * Android main thread; the subscriber wraps the caller's ResultListener. Most methods pass the
 * caller's listener straight through. A few wrap it in an inner ResultListener that parses the
 * reply and stores parts of it in UserSessionManager or PrefsHelper before calling back, or
 * instead of calling back: tokens, pay settings, user info, the socket address and the web cache
 * tag. The multipart uploads read the token from UserSessionManager when they are called, so they
 * rely on a token having been stored, as login does. Some methods check state before sending
 * anything: a login for likeShowOrder, an open id for login, and an unreported flag for
 * reportDeviceInfo.
 */
package com.pridatra.catchtoy.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pridatra.catchtoy.AppConstants;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.network.ApiService3;
import com.pridatra.catchtoy.api.network.subscriber.ApiListSubscriber;
import com.pridatra.catchtoy.api.network.subscriber.ApiSubscriber;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.DeviceUtil;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * All members are static and the class keeps no per-call state. Each method returns as soon as it
 * has subscribed, so a caller gets results only through the listener it passed, and later on the
 * main thread.
 */
public class ApiRequests {
    private static final String TAG = "a";
    /**
     * Form field name under which the session token goes into the multipart bodies built by
     * uploadImage and submitShow.
     */
    public static final String TOKEN_KEY = "t";
    /**
     * The URL fields are built once, when the class is initialized, from AppConstants.API_HOST.
     * They are not final, so any code can reassign them, and every later reader then sees the new
     * value.
     */
    public static String APP_V2_URL = AppConstants.API_HOST + "/appv2";
    public static String APP_V1_URL = AppConstants.API_HOST + "/appv1";
    /**
     * The update file name ends with the version code read at class initialization. For example, a
     * version code of 12 gives a path ending in AndroidSamsung12.json.
     */
    public static String UPDATE_URL = "https://update.example/app/AndroidSamsung" + UpdateHelper.getVersionCode() + ".json";
    public static String PAY_TAB_URL = AppConstants.API_HOST + "/pay-tab/index";
    public static String CASH_LIST_URL = AppConstants.API_HOST + "/bonus-cash/cash-list";

    public static final int FLAG_FIRST = 1;
    public static final int FLAG_SECOND = 2;

    /**
     * Asks for the room through the service's getRoomMachine request. Like most methods here, it
     * does not look at the reply, and the listener gets whatever ApiSubscriber passes on.
     */
    public static void getRoomDetail(String roomId, ResultListener listener) {
        ApiService3.getInstance().getRoomMachine(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void goRoom(String roomId, int gameType, ResultListener listener) {
        ApiService3.getInstance().goRoom(roomId, gameType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getPintuMachine(String roomId, ResultListener listener) {
        ApiService3.getInstance().getPintuMachine(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getShowIndexByGoods(ResultListener listener, int page, String goodsId) {
        // Numeric arguments are sent as strings, here through "" + page, elsewhere through
        // String.valueOf.
        ApiService3.getInstance().getShowIndexByGoods("" + page, goodsId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getUnreadCount(ResultListener listener) {
        ApiService3.getInstance().getTips().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    // Passes only the "payList" part of the result on to the listener
    public static void getPayList(final ResultListener listener) {
        ApiService3.getInstance().getPayList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                try {
                    // Only a failure reported as AppException is turned into an error, and the
                    // caller then gets onError with code 3 and an empty message. On success, the
                    // code and msg of the reply go through unchanged, with the payList text as the
                    // result.
                    String data = HttpRequests.toJsonObject(result).optString("payList");
                    if (listener != null) listener.onResult(code, msg, data);
                } catch (AppException e) {
                    if (listener != null) listener.onError(3, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // Transport and server errors reach the caller with their own status code and
                // message.
                if (listener != null) listener.onError(statusCode, errorMsg);
            }
        }));
    }

    /**
     * Page and rows are sent as decimal text. For example, page 2 with 20 rows sends "2" and "20".
     */
    public static void getGrabRecords(final int page, final int rows, ResultListener listener) {
        ApiService3.getInstance().getGrabList(String.valueOf(page), String.valueOf(rows)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    /**
     * The product id is sent through the service's payIap request. The reply goes to the listener
     * without being looked at.
     */
    public static void createOrder(String productId, ResultListener listener) {
        ApiService3.getInstance().payIap(productId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getWawaDetail(String grabId, ResultListener listener) {
        ApiService3.getInstance().getWawaDetail(grabId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getBanners(ResultListener listener) {
        ApiService3.getInstance().getTaskBanner().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getProductInfo(String productId, ResultListener listener) {
        ApiService3.getInstance().viewShop(productId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getPintuRoom(String page, ResultListener listener) {
        ApiService3.getInstance().getPintuRoom(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    /**
     * Uses the same page and rows conversion as getGrabRecords, but against getCoinList.
     */
    public static void getPurchaseRecords(final int page, final int rows, ResultListener listener) {
        ApiService3.getInstance().getCoinList(String.valueOf(page), String.valueOf(rows)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void setDefaultAddress(String id, ResultListener listener) {
        ApiService3.getInstance().payPaypalExpress(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getContestList(final int page, final int rows, ResultListener listener) {
        ApiService3.getInstance().getContestList(String.valueOf(page), String.valueOf(rows)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    /**
     * This is the only method here that uses ApiListSubscriber instead of ApiSubscriber, so the
     * listener gets the reply in the form that the list subscriber delivers.
     */
    public static void getRoomGrabList(String roomId, ResultListener listener) {
        ApiService3.getInstance().getRoomGrabList(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiListSubscriber(listener));
    }

    public static void syncPayConfig() {
        ApiService3.getInstance().getUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                try {
                    // Each server field is saved through the session setter it is passed to:
                    // old_pay1 to setWebUrl, the menu array to setCustomMenus, show_describe to
                    // setPlayerShowHint, show_success to setPlayerShowSuccessText and show_images to setPlayerShowImages.
                    // Keep this mapping if the readers of these setters are to stay in step.
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns an empty string for a missing key. A field the server
                    // leaves out therefore overwrites the stored value with "" instead of keeping
                    // the old one.
                    String payUrl = jsonObject.optString("old_pay1");
                    JSONArray jsonArray = jsonObject.optJSONArray("menu");
                    String showHint = jsonObject.optString("show_describe");
                    String showSuccessText = jsonObject.optString("show_success");
                    String showImages = jsonObject.optString("show_images");
                    UserSessionManager.getInstance().setWebUrl(payUrl);
                    // The array is stored as its JSON text, so readers must parse it back; a reply
                    // without one stores "", which reads back as no menus.
                    UserSessionManager.getInstance().setCustomMenus(jsonArray == null ? "" : jsonArray.toString());
                    UserSessionManager.getInstance().setPlayerShowHint(showHint);
                    UserSessionManager.getInstance().setPlayerShowSuccessText(showSuccessText);
                    UserSessionManager.getInstance().setPlayerShowImages(showImages);
                } catch (JSONException e) {
                    // The exception can only come from building the JSONObject, which happens
                    // before any setter runs. A reply that is not a JSON object therefore leaves
                    // every stored value as it was.
                    e.printStackTrace();
                }
            }

            // Failures are dropped, so the values stored by an earlier successful sync stay in
            // place.
            @Override
            public void onError(int statusCode, String errorMsg) {
            }
        }));
    }

    /**
     * The category id goes as decimal text, so a cid of 3 is sent as "3".
     */
    public static void getGoodsIndex(ResultListener listener, final int cid) {
        ApiService3.getInstance().getGoodsIndex("" + cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getSourceImg(ResultListener listener) {
        ApiService3.getInstance().getSourceImg().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void checkInviteCode(String codeId, ResultListener resultListener) {
        ApiService3.getInstance().bindInvite(codeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(resultListener));
    }

    /**
     * Sends the same bindFcmToken request as setPushToken, with the same argument.
     */
    public static void bindDeviceToken(String deviceToken, ResultListener resultListener) {
        ApiService3.getInstance().bindFcmToken(deviceToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(resultListener));
    }

    // Only sent when a user is logged in
    public static void likeShowOrder(String showId, ResultListener listener) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            // Returning here calls neither onResult nor onError, so a caller waiting on the
            // listener gets no answer while nobody is logged in.
            return;
        }
        ApiService3.getInstance().praiseShow(showId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getContestRoomInfo(String contestId, String roomId, ResultListener resultListener) {
        ApiService3.getInstance().getContestRoomInfo(contestId, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(resultListener));
    }

    public static void getRoomIndex(String goodsId, ResultListener listener) {
        ApiService3.getInstance().getRoomIndex(goodsId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getPintuList(ResultListener listener) {
        ApiService3.getInstance().getPintuList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void refreshTrtcToken() {
        ApiService3.getInstance().getTrtcToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                try {
                    // A reply without a token field stores an empty string. A reply that is not
                    // JSON leaves the stored token unchanged.
                    PrefsHelper.getInstance().setTrtcToken(new JSONObject(result).optString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request is ignored, and the previously stored token stays in use.
            @Override
            public void onError(int statusCode, String errorMsg) {
            }
        }));
    }

    public static void uploadImage(File file, String name, ResultListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(ApiRequests.TOKEN_KEY, UserSessionManager.getInstance().getToken())
                .addFormDataPart("name", name);
        // With a null file, only the token and name parts are sent, so the user record is updated
        // without an image.
        if (file != null) {
            final RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The image goes in a part named image, under the file's own name, with the content
            // type multipart/form-data.
            builder.addFormDataPart("image", file.getName(), imgBody);
        }
        // Only the list of parts built above is handed to updateUser, which gets them in the order
        // token, name, then image.
        ApiService3.getInstance().updateUser(builder.build().parts()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getShowOrderList(ResultListener listener, final int page) {
        ApiService3.getInstance().getShowIndex("" + page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void checkUpdate(ResultListener listener) {
        // Sends the platform as the fixed text android, along with the version code as decimal
        // text and the app's package name.
        ApiService3.getInstance().getAppVersion("android", String.valueOf(UpdateHelper.getVersionCode()), AppContext.getInstance().getPackageName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void refreshUserInfo() {
        ApiService3.getInstance().getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                try {
                    // The userArr value is saved as raw JSON text. When the key is missing, an
                    // empty string is saved in its place.
                    UserSessionManager.getInstance().saveUserInfoJson(new JSONObject(result).optString("userArr"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
            }
        }));
    }

    public static void makePintu(String channel, String linkId, ResultListener listener) {
        ApiService3.getInstance().makePintu(channel, linkId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    // Reloads the user info and stores it with the given nickname
    public static void updateNickname(final String nickname) {
        ApiService3.getInstance().getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String userInfoJson = jsonObject.optString("userArr");
                    // The fields come from the freshly fetched server copy, as UserInfo reads
                    // them. Only nickname is replaced locally before Gson writes the object back
                    // out for saving. This method sends nothing back to the server.
                    UserInfo info = UserInfo.fromJson(userInfoJson);
                    info.nickname = nickname;
                    UserSessionManager.getInstance().saveUserInfoJson(new Gson().toJson(info));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
            }
        }));
    }

    public static void getPintuPrize(String pintuId, String goodsId, ResultListener listener) {
        ApiService3.getInstance().getPintuPrize(pintuId, goodsId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void loadCityList() {
        ApiService3.getInstance().getCountryList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                // The whole reply is stored as text without being parsed, so readers of the stored
                // city data must parse it themselves.
                PrefsHelper.getInstance().setCityJson(result);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
            }
        }));
    }

    public static void getServerConnectInfo(final ResultListener listener) {
        ApiService3.getInstance().getWsUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String wsUrl = obj.optString("wsUrl");
                    String token = obj.optString("token");
                    // Both values are stored before the caller is told, so the caller can read
                    // them from PrefsHelper straight away.
                    PrefsHelper.getInstance().setWsUrl(wsUrl);
                    PrefsHelper.getInstance().setWsToken(token);
                    if (listener != null) {
                        // The caller gets code 0 and empty strings rather than the server's
                        // values. A reply that is not JSON reaches the catch block below and calls
                        // the listener neither way.
                        listener.onResult(0, "", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                if (listener != null) {
                    // The caller always gets code 0 and an empty message. The real status and
                    // message go only into the analytics event below.
                    listener.onError(0, "");
                }
                HashMap map = new HashMap<>();
                map.put("uid", UserSessionManager.getInstance().getUserInfo().id);
                map.put("country", DeviceUtil.getCountry());
                map.put("network", NetworkUtils.getNetworkType());
                // The status and message are joined with an underscore. For example, status 500
                // with message timeout is recorded as 500_timeout.
                map.put("msg", statusCode + "_" + errorMsg);
                MobclickAgent.onEvent(AppContext.getInstance(), "ApiConnectError", map);
            }
        }));
    }

    /**
     * Both subscribe and observe run on io and the subscriber has no listener, so the reply, or a
     * failure, is dropped and nothing is posted to the main thread.
     */
    public static void reportAppStart() {
        // Because observe also runs on io, nothing from this request is ever posted to the main
        // thread.
        ApiService3.getInstance().getHttpDns().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new ApiSubscriber(null));
    }

    public static void cancelOrder(String orderId, ResultListener listener) {
        ApiService3.getInstance().refundWawa(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void checkFirstChargeQq(String roomId, ResultListener listener) {
        // Uses the id of the user held in the session at call time, as queueGame does.
        ApiService3.getInstance().cancelGame(UserSessionManager.getInstance().getUserInfo().id, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void submitOrder(String currencyId, String grabIds, int expressCoin, PostToyInfo.ExpressArrBean info, String couponId, String attributeId, final ResultListener listener) {

        // Express coin is sent as decimal text. A null country becomes an empty string, and an
        // empty or null remark becomes three spaces. A fixed empty string fills the slot after
        // email, and every other field goes as the bean returns it. info is dereferenced directly,
        // so it must not be null.
        ApiService3.getInstance().saveExpress(grabIds, String.valueOf(expressCoin), info.getContact_person(), info.getTel(),
                info.getFirstName(), info.getLastName(), info.getCity_code(),
                info.getProvince(),
                info.getCity(),
                info.getCountry() == null ? "" : info.getCountry(),
                info.getEmail(), "", info.getAddress(),
                TextUtils.isEmpty(info.getRemark()) ? "   " : info.getRemark(), couponId, attributeId, currencyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void queueGame(String roomId, ResultListener listener) {
        // The user id is read from the session when the call is made, so a session without user
        // info cannot build this request.
        ApiService3.getInstance().queueGame(UserSessionManager.getInstance().getUserInfo().id, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void updateProfile(String name, String accessToken, String sign, String hobby, String age, String birthday, ResultListener listener) {
        // The arguments reach the service's payGoogle request in the same order they arrive here.
        ApiService3.getInstance().payGoogle(name, accessToken, sign, hobby, age, birthday).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getActivityInfo(ResultListener listener) {
        ApiService3.getInstance().getActivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void register(String phoneNumber, String mobileCode, String imAccount, String imPassword, String sign, ResultListener listener) {
        // The five values go to the service's checkoutPaypal request in the order they are
        // received.
        ApiService3.getInstance().checkoutPaypal(phoneNumber, mobileCode, imAccount, imPassword, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void useFreeNum(String adId, String readTime, String isClick, ResultListener listener) {
        ApiService3.getInstance().useFreeNum(adId, readTime, isClick).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void changePhone(String account, String oldMobileCode, String newMobileCode, String imAccount, String imPassword, ResultListener listener) {
        ApiService3.getInstance().payPaypal(account, oldMobileCode, newMobileCode, imAccount, imPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    // Nothing is sent without an open id; the device language and country go along
    public static void login(String platform, String nickname, String openId, String avatar, String email, final ResultListener listener) {
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        // The open id fills two slots and the platform fills two. A null email becomes an empty
        // string. The device's default locale adds the language and country codes, for example en
        // and US.
        ApiService3.getInstance().login(platform, openId, openId, nickname, email == null ? "" : email, avatar, platform,
                Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The app token is stored before syncData runs. Keep this order so that
                    // call already finds the new token in the session.
                    UserSessionManager.getInstance().setToken(jsonObject.optString("appToken"));
                    UserSessionManager.getInstance().syncData();
                    // Success is reported with code 4 and empty strings, not with the server's
                    // code. A reply that is not JSON gives onError with code 3, and in that case
                    // no token is stored.
                    if (listener != null) listener.onResult(4, "", "");
                } catch (JSONException e) {
                    if (listener != null) listener.onError(3, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                if (listener != null) listener.onError(statusCode, errorMsg);
            }
        }));
    }

    public static void getInvitePoster(final ResultListener listener) {
        ApiService3.getInstance().getInvitePoster().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    // Sent once per flag
    public static void reportDeviceInfo(final int flag) {
        if (PrefsHelper.getInstance().isDeviceInfoReported(flag)) {
            return;
        }
        Map<String, String> params = new HashMap<>(6);
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Reading these telephony values can throw SecurityException when the permission is
        // missing. The catch then skips the request, so the flag stays unset and a later call
        // tries again.
        try {
            ApiService3.getInstance()
                    .postDevice(
                            AppUtils.getDeviceUuid(),
                            TextUtils.isEmpty(telephonyManager.getDeviceId()) ? "" : telephonyManager.getDeviceId(),
                            TextUtils.isEmpty(telephonyManager.getSubscriberId()) ? "" : telephonyManager.getSubscriberId(),
                            TextUtils.isEmpty(telephonyManager.getSimSerialNumber()) ? "" : telephonyManager.getSimSerialNumber(),
                            TextUtils.isEmpty(telephonyManager.getSimOperator()) ? "" : telephonyManager.getSimOperator()
                    )
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber(new ResultListener() {
                        @Override
                        public void onResult(int code, String msg, String result) {
                            // The flag is recorded only after a successful reply. A failed request
                            // leaves it unset, so the next call for the same flag sends again.
                            PrefsHelper.getInstance().setDeviceInfoReported(flag);
                        }

                        @Override
                        public void onError(int statusCode, String errorMsg) {

                        }
                    }));
        } catch (SecurityException e) {
            LogUtil.error("ReportTelInfo", e.getMessage());
        }
    }

    // Clears the web view cache when the server reports a newer version
    public static void checkWebCacheVersion() {
        ApiService3.getInstance().getAppCache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                // The stored tag only moves forward. An equal or lower server version, or none,
                // leaves both the web cache and the tag alone. The tag is written after the cache
                // has been cleared.
                JsonObject obj = new Gson().fromJson(result, JsonObject.class);
                // For example, with a stored tag of 3, a server version of 4 clears the cache and
                // stores 4, while a version of 3 does nothing. A missing or null body counts as
                // version 0, so it never clears anything.
                int newVersion = obj == null || !obj.has("version") ? 0 : obj.get("version").getAsInt();
                int oldVersion = PrefsHelper.getInstance().getCacheTag();
                if (newVersion > oldVersion) {
                    WebViewCacheInterceptorInst.getInstance().clearCache();
                    PrefsHelper.getInstance().setCacheTag(newVersion);
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        }));
    }

    public static void getFreeNum(ResultListener listener) {
        ApiService3.getInstance().getFreeNum().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void exchangeGoods(String goodsNumber, String goodsChannel, String zhifubaoAccount, int payType, ResultListener listener) {
        // payType is passed as an int, unlike the page and id numbers, which are sent as text.
        ApiService3.getInstance().payWayun(goodsNumber, goodsChannel, zhifubaoAccount, payType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getCategories(final ResultListener listener) {
        ApiService3.getInstance().getCategories().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                // The raw reply is stored before the caller is told, so the categories are already
                // in the session when the listener runs.
                UserSessionManager.getInstance().setRoomCategories(result);
                if (listener != null) listener.onResult(code, msg, result);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // Errors only pass through, and the stored categories keep their earlier value.
                if (listener != null) listener.onError(statusCode, errorMsg);
            }
        }));
    }

    public static void commentShow(String showId, String uid, String content, ResultListener listener) {
        // The service takes content before uid, the reverse of this method's parameter order.
        ApiService3.getInstance().commentShow(showId, content, uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void setPushToken(String deviceToken, ResultListener resultListener) {
        // Sends the same bindFcmToken request as bindDeviceToken.
        ApiService3.getInstance().bindFcmToken(deviceToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(resultListener));
    }

    public static void exchangePrize(String pintuId, ResultListener listener) {
        // The pintu id goes to the service's mergePintu request, and the reply passes through
        // unchanged.
        ApiService3.getInstance().mergePintu(pintuId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void submitShow(List<File> files, String content, ResultListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(ApiRequests.TOKEN_KEY, UserSessionManager.getInstance().getToken())
                .addFormDataPart("content", content);
        // Parts are numbered from zero in list order, so three files are sent as image0, image1
        // and image2. files must not be null. An empty list sends only the token and content
        // parts.
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            final RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            builder.addFormDataPart("image" + i, f.getName(), imgBody);
        }
        ApiService3.getInstance().submitShow(builder.build().parts()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getWawaList(final int page, final int rows, ResultListener listener) {
        ApiService3.getInstance().getWawaList(String.valueOf(page), String.valueOf(rows)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void sendGift(int giftId, String receiverId, String roomId, ResultListener listener) {
        // The gift id is turned into decimal text, so 7 is sent as "7". The receiver and room ids
        // follow in that order.
        ApiService3.getInstance().notifyIapPay("" + giftId, receiverId, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getRoomMachineByCode(String roomId, String code, ResultListener listener) {
        ApiService3.getInstance().getRoomMachineByCode(roomId, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void checkRechargeQq(String productNumber, String paneQq, ResultListener listener) {
        // The service takes paneQq before productNumber, the reverse of this method's parameter
        // order.
        ApiService3.getInstance().paySuccess(paneQq, productNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    // Type 1 reads the game records, any other type the catch records
    public static void getRecords(int type, String roomId, int page, int rows, ResultListener listener) {
        // Both branches send page and rows as decimal text. For example, type 1 with page 1 and 10
        // rows calls getRankList with "1" and "10", and type 0 or 2 calls getTicketList.
        if (type == 1) {
            ApiService3.getInstance().getRankList(roomId, String.valueOf(page), String.valueOf(rows)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
        } else {
            ApiService3.getInstance().getTicketList(roomId, String.valueOf(page), String.valueOf(rows)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
        }
    }

    public static void getTaskList(ResultListener listener) {
        // Task list data comes from the service's getPayTab request.
        ApiService3.getInstance().getPayTab().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getWawaOrder(ResultListener listener) {
        ApiService3.getInstance().getWawaOrder().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }

    public static void getPintuGoods(ResultListener listener, String pintuId, int page) {
        // String concatenation turns a null pintuId into the text "null".
        ApiService3.getInstance().getPintuGoods("" + pintuId, "" + page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(listener));
    }
}
