/*
 * Declares the app's server endpoints as a Retrofit interface whose calls return RxJava
 * Observables of ResultWrapper. The paths are relative, so they resolve against the base URL of
 * the Retrofit instance that creates the implementation. @FormUrlEncoded methods send their @Field
 * arguments as a form body, @GET methods put their @Query arguments in the URL, and @Multipart
 * methods send the given parts. Nothing is sent until an Observable is subscribed, and each
 * subscription sends the request again.
 */
package com.pridatra.catchtoy.network;

import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.network.api.response.ResultWrapper;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
  @FormUrlEncoded
  @POST("appv2/show/praise")
  Observable<ResultWrapper> praiseShow(@Field("show_id") String id);

  @FormUrlEncoded
  @POST("appv1/contest/contest-info")
  Observable<ResultWrapper> getContestInfo(@Field("contestId") String id);

  @GET("appv3/live/http-dns")
  Observable<ResultWrapper> getHttpDns();

  /**
   * Uses the same appv2/show/index path as getShowIndexByGoods; this variant sends only page, and
   * the other adds goods_id.
   */
  @FormUrlEncoded
  @POST("appv2/show/index")
  Observable<ResultWrapper> getShowIndex(@Field("page") String page);

  /**
   * Takes no arguments and is not form-encoded, so Retrofit posts an empty body.
   */
  @POST("appv2/pay/pay-tab")
  Observable<ResultWrapper> getPayTab();

  @POST("appv2/message/list-tips")
  Observable<ResultWrapper> getTips();

  @FormUrlEncoded
  @POST("appv2/show/index")
  Observable<ResultWrapper> getShowIndexByGoods(@Field("page") String page, @Field("goods_id") String goods_id);

  @POST("appv2/wawa/order")
  Observable<ResultWrapper> getWawaOrder();

  /**
   * The wrapper is given a type argument here, so the converter receives
   * List<HomeRoomCategoryEntity> as the target type, where most methods use the raw type.
   */
  @GET("appv2/category/index")
  Observable<ResultWrapper<List<HomeRoomCategoryEntity>>> getCategories();

  /**
   * Sends the same five fields as checkoutPaypal, but to appv2/pay/paypal; payGoogle sends this
   * set plus iapKey.
   */
  @FormUrlEncoded
  @POST("appv2/pay/paypal")
  Observable<ResultWrapper> payPaypal(@Field("recharge") String recharge, @Field("type") String type, @Field("tab_id") String tab_id, @Field("cid") String cid, @Field("currency") String currency);

  @POST("appv2/user/get-url")
  Observable<ResultWrapper> getUrl();

  /**
   * A GET, so both ids travel as URL query parameters in declaration order, for example
   * ?pintuId=1&goodsId=2.
   */
  @GET("pintu/pintu/prize")
  Observable<ResultWrapper> getPintuPrize(
      @Query("pintuId") String pintuId,
      @Query("goodsId") String goodsId
  );

  @GET("pintu/pintu/goods")
  Observable<ResultWrapper> getPintuGoods(
      @Query("pintuId") String pintuId,
      @Query("page") String page
  );

  @POST("appv1/user/info")
  Observable<ResultWrapper> getUserInfo();

  @Multipart
  @POST("appv2/user/update")
  Observable<ResultWrapper> updateUser(
      @Part List<MultipartBody.Part> files
  );

  /**
   * The Java name perPage is sent under the form key per-page, as in the other paged lists.
   */
  @FormUrlEncoded
  @POST("appv2/wawa/list")
  Observable<ResultWrapper> getWawaList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @POST("appv1/tencent/trtc-token")
  Observable<ResultWrapper> getTrtcToken();

  @POST("appv1/lottery/lottery-draw")
  Observable<ResultWrapper> lotteryDraw();

  @FormUrlEncoded
  @POST("appv1/contest/rank-list")
  Observable<ResultWrapper> getRankList(
      @Field("contestId") String contestId,
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @FormUrlEncoded
  @POST("appv1/contest/alipay-ticket")
  Observable<ResultWrapper> getAlipayTicket(
      @Field("contestId") String contestId
  );

  /**
   * Uses the same path as getRoomMachineByCode; this form sends only roomId, and the other adds
   * code.
   */
  @FormUrlEncoded
  @POST("appv3/room/machine")
  Observable<ResultWrapper> getRoomMachine(
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv3/room/machine")
  Observable<ResultWrapper> getRoomMachineByCode(
      @Field("roomId") String roomId,
      @Field("code") String code
  );

  @POST("appv1/room/fast-start")
  Observable<ResultWrapper> fastStartRoom();

  @FormUrlEncoded
  @POST("appv2/pay/success")
  Observable<ResultWrapper> paySuccess(@Field("status") String status, @Field("exp_id") String exp_id);

  /**
   * Sends the same userId and roomId pair as queueGame, but to the game-cancel path.
   */
  @FormUrlEncoded
  @POST("appv1/room/game-cancel")
  Observable<ResultWrapper> cancelGame(
      @Field("userId") String userId,
      @Field("roomId") String roomId
  );

  @POST("appv1/country/list")
  Observable<ResultWrapper> getCountryList();

  @POST("appv1/lottery/lottery-list")
  Observable<ResultWrapper> getLotteryList();

  @GET("pintu/pintu/merge")
  Observable<ResultWrapper> mergePintu(
      @Query("pintuId") String pintuId
  );

  @FormUrlEncoded
  @POST("appv1/wawa/detail")
  Observable<ResultWrapper> getWawaDetail(
      @Field("grabId") String grabId
  );

  @FormUrlEncoded
  @POST("appv2/pay/paypal-express")
  Observable<ResultWrapper> payPaypalExpress(@Field("express_id") String express_id);

  @FormUrlEncoded
  @POST("appv1/room/user-list")
  Observable<ResultWrapper> getRoomUsers(
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv2/show/comment")
  Observable<ResultWrapper> commentShow(
      @Field("show_id") String show_id,
      @Field("content") String content,
      @Field("uid") String uid
  );

  /**
   * The Java parameter deviceid is sent under the form key udid.
   */
  @FormUrlEncoded
  @POST("appv1/app/device")
  Observable<ResultWrapper> postDevice(
      @Field("udid") String deviceid,
      @Field("imei") String imei,
      @Field("imsi") String imsi,
      @Field("iccid") String iccid,
      @Field("operator") String operator
  );

  @POST("appv1/pay/option")
  Observable<ResultWrapper> getPayOptions();

  @POST("appv2/source/source-img")
  Observable<ResultWrapper> getSourceImg();

  /**
   * Typed as a list of ActivityInfo, like getPintuBanner.
   */
  @POST("appv1/task/banner")
  Observable<ResultWrapper<List<ActivityInfo>>> getTaskBanner();

  @FormUrlEncoded
  @POST("appv1/contest/ticket-list")
  Observable<ResultWrapper> getTicketList(
      @Field("contestId") String contestId,
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  /**
   * Uses the same multipart list form as updateUser, so each part must name itself.
   */
  @Multipart
  @POST("appv2/show/submit")
  Observable<ResultWrapper> submitShow(
      @Part List<MultipartBody.Part> files
  );

  @POST("appv1/grab/free-num")
  Observable<ResultWrapper> getFreeNum();

  @FormUrlEncoded
  @POST("appv2/pay/paypal-checkout")
  Observable<ResultWrapper> checkoutPaypal(@Field("recharge") String recharge, @Field("type") String type, @Field("tab_id") String tab_id, @Field("cid") String cid, @Field("currency") String currency);

  @POST("appv1/task/popup")
  Observable<ResultWrapper> getActivity();

  /**
   * Sends all nine fields in one form body; any null argument is omitted from the form.
   */
  @FormUrlEncoded
  @POST("appv1/login/login")
  Observable<ResultWrapper> login(
      @Field("appid") String appid,
      @Field("unionid") String unionid,
      @Field("openid") String openid,
      @Field("nickname") String nickname,
      @Field("email") String email,
      @Field("headimgurl") String headimgurl,
      @Field("login_mode") String login_mode,
      @Field("language") String language,
      @Field("country") String country

  );

  @FormUrlEncoded
  @POST("appv1/contest/wechat-ticket")
  Observable<ResultWrapper> getWechatTicket(
      @Field("contestId") String contestId
  );

  /**
   * gameType is an int, so Retrofit's default string conversion sends it as decimal text.
   */
  @FormUrlEncoded
  @POST("appv3/room/go")
  Observable<ResultWrapper> goRoom(
      @Field("roomId") String roomId,
      @Field("gameType") int gameType
  );

  @FormUrlEncoded
  @POST("pintu/pintu-new/machine")
  Observable<ResultWrapper> getPintuMachine(
      @Field("roomId") String roomId
  );

  @GET("pintu/pintu/list")
  Observable<ResultWrapper> getPintuList();

  @POST("appv3/wayun/ws-url")
  Observable<ResultWrapper> getWsUrl();

  @FormUrlEncoded
  @POST("appv2/pay/google")
  Observable<ResultWrapper> payGoogle(@Field("recharge") String recharge, @Field("type") String type, @Field("tab_id") String tab_id, @Field("cid") String cid, @Field("currency") String currency, @Field("iapKey") String iapKey);

  @FormUrlEncoded
  @POST("appv1/contest/room-info")
  Observable<ResultWrapper> getContestRoomInfo(
      @Field("contestId") String contestId,
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv3/room/index")
  Observable<ResultWrapper> getRoomIndex(@Field("goodsId") String goodsId);

  @GET("appv1/app/cache")
  Observable<ResultWrapper> getAppCache();

  @GET("pintu/pintu/banner")
  Observable<ResultWrapper<List<ActivityInfo>>> getPintuBanner();

  @FormUrlEncoded
  @POST("appv1/grab/list")
  Observable<ResultWrapper> getGrabList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @FormUrlEncoded
  @POST("appv2/pay/iap")
  Observable<ResultWrapper> payIap(@Field("iap") String iap);

  @FormUrlEncoded
  @POST("appv1/room/grab-list")
  Observable<ResultWrapper> getRoomGrabList(
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv1/contest/room-list")
  Observable<ResultWrapper> getContestRoomList(
      @Field("contestId") String contestId
  );

  @FormUrlEncoded
  @POST("appv2/wawa/refund")
  Observable<ResultWrapper> refundWawa(@Field("express_id") String express_id);

  @POST("appv1/invite/poster")
  Observable<ResultWrapper> getInvitePoster();

  @FormUrlEncoded
  @POST("appv2/goods/shop-view")
  Observable<ResultWrapper> viewShop(@Field("gid") String gid);

  /**
   * A GET whose two arguments become query parameters.
   */
  @GET("pintu/pintu/make")
  Observable<ResultWrapper> makePintu(
      @Query("channel") String channel,
      @Query("linkId") String linkId
  );

  /**
   * Uses the same path and field as payAlipayRecharge, so the two methods send identical requests.
   */
  @FormUrlEncoded
  @POST("appv1/pay/alipay")
  Observable<ResultWrapper> payAlipay(
      @Field("recharge") String recharge
  );

  /**
   * A GET carrying the payment details as query parameters, with the int type sent as decimal
   * text.
   */
  @GET("appv3/wayun/wayun-pay")
  Observable<ResultWrapper> payWayun(
      @Query("code") String code,
      @Query("room") String room,
      @Query("tradeNo") String tradeNo,
      @Query("type") int type
  );

  @FormUrlEncoded
  @POST("pintu/pintu-new/room")
  Observable<ResultWrapper> getPintuRoom(@Field("page") String page);

  @POST("appv3/prize/scroll")
  Observable<ResultWrapper> getPrizeScroll();

  /**
   * Posts three form fields: status, out_trade_no and notify_result.
   */
  @FormUrlEncoded
  @POST("appv2/pay/payiap-notify")
  Observable<ResultWrapper> notifyIapPay(@Field("status") String status, @Field("out_trade_no") String out_trade_no, @Field("notify_result") String notify_result);

  @FormUrlEncoded
  @POST("appv1/contest/user-rank")
  Observable<ResultWrapper> getUserRank(@Field("contestId") String contestId);

  @FormUrlEncoded
  @POST("appv1/coin/list")
  Observable<ResultWrapper> getCoinList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @FormUrlEncoded
  @POST("appv1/invite/bind")
  Observable<ResultWrapper> bindInvite(@Field("inviteId") String inviteId);

  /**
   * Builds the same request as payAlipay.
   */
  @FormUrlEncoded
  @POST("appv1/pay/alipay")
  Observable<ResultWrapper> payAlipayRecharge(
      @Field("recharge") String recharge
  );

  /**
   * Sends three string fields, so flags such as isClick travel as text.
   */
  @FormUrlEncoded
  @POST("appv1/grab/use-free")
  Observable<ResultWrapper> useFreeNum(
      @Field("adId") String adId,
      @Field("readTime") String readTime,
      @Field("isClick") String isClick
  );

  /**
   * Typed as a list of ToyInfo, so the converter decodes the payload into those beans.
   */
  @FormUrlEncoded
  @POST("appv3/goods/index")
  Observable<ResultWrapper<List<ToyInfo>>> getGoodsIndex(@Field("cid") String cid);

  @FormUrlEncoded
  @POST("appv2/fcm/bind-token")
  Observable<ResultWrapper> bindFcmToken(@Field("fcmToken") String fcmToken);

  /**
   * Sends the same userId and roomId pair as cancelGame, but to the game-queue path.
   */
  @FormUrlEncoded
  @POST("appv1/room/game-queue")
  Observable<ResultWrapper> queueGame(@Field("userId") String userId, @Field("roomId") String roomId);

  @POST("appv2/wawa/express")
  Observable<ResultWrapper> getExpress();

  /**
   * Posts seventeen address and payment fields as one form; any null argument is left out of the
   * body.
   */
  @FormUrlEncoded
  @POST("appv2/wawa/save-express")
  Observable<ResultWrapper> saveExpress(
      @Field("grabId") String grabId,
      @Field("expressCoin") String expressCoin,
      @Field("contactPerson") String contactPerson,
      @Field("tel") String tel,
      @Field("firstName") String firstName,
      @Field("lastName") String lastName,
      @Field("cityCode") String cityCode,
      @Field("province") String province,
      @Field("city") String city,
      @Field("country") String country,
      @Field("email") String email,
      @Field("area") String area,
      @Field("address") String address,
      @Field("remark") String remark,
      @Field("couponId") String couponId,
      @Field("attributeId") String attributeId,
      @Field("currencyId") String currencyId
  );

  @FormUrlEncoded
  @POST("appv1/contest/contest-list")
  Observable<ResultWrapper> getContestList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @POST("appv1/pay/list")
  Observable<ResultWrapper> getPayList();

  /**
   * Sends the type, code and packageName fields.
   */
  @FormUrlEncoded
  @POST("appv1/app/version")
  Observable<ResultWrapper> getAppVersion(
      @Field("type") String type,
      @Field("code") String code,
      @Field("packageName") String packageName
  );


}
