package com.pridatra.catchtoy.network;

import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.network.api.response.ResultWrapper;

import io.reactivex.z;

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
  z<ResultWrapper> praiseShow(@Field("show_id") String id);

  @FormUrlEncoded
  @POST("appv1/contest/contest-info")
  z<ResultWrapper> getContestInfo(@Field("contestId") String id);

  @GET("appv3/live/http-dns")
  z<ResultWrapper> getHttpDns();

  /**
   * getShowIndexByGoods posts to this same path and adds goods_id.
   */
  @FormUrlEncoded
  @POST("appv2/show/index")
  z<ResultWrapper> getShowIndex(@Field("page") String page);

  /**
   * POSTs without parameters send an empty body.
   */
  @POST("appv2/pay/pay-tab")
  z<ResultWrapper> getPayTab();

  @POST("appv2/message/list-tips")
  z<ResultWrapper> getTips();

  @FormUrlEncoded
  @POST("appv2/show/index")
  z<ResultWrapper> getShowIndexByGoods(@Field("page") String page, @Field("goods_id") String goods_id);

  @POST("appv2/wawa/order")
  z<ResultWrapper> getWawaOrder();

  /**
   * Typed results declare the element type of data. The raw ResultWrapper used elsewhere leaves
   * data untyped for callers.
   */
  @GET("appv2/category/index")
  z<ResultWrapper<List<HomeRoomCategoryEntity>>> getCategories();

  /**
   * checkoutPaypal sends these same five fields to a different path, and payGoogle adds iapKey to
   * them.
   */
  @FormUrlEncoded
  @POST("appv2/pay/paypal")
  z<ResultWrapper> payPaypal(@Field("recharge") String recharge, @Field("type") String type, @Field("tab_id") String tab_id, @Field("cid") String cid, @Field("currency") String currency);

  @POST("appv2/user/get-url")
  z<ResultWrapper> getUrl();

  /**
   * The pintu/pintu endpoints are GETs, so their arguments go in the query string.
   */
  @GET("pintu/pintu/prize")
  z<ResultWrapper> getPintuPrize(
      @Query("pintuId") String pintuId,
      @Query("goodsId") String goodsId
  );

  @GET("pintu/pintu/goods")
  z<ResultWrapper> getPintuGoods(
      @Query("pintuId") String pintuId,
      @Query("page") String page
  );

  @POST("appv1/user/info")
  z<ResultWrapper> getUserInfo();

  /**
   * Each part carries its own form name and content type, so callers build the parts themselves.
   */
  @Multipart
  @POST("appv2/user/update")
  z<ResultWrapper> updateUser(
      @Part List<MultipartBody.Part> files
  );

  /**
   * "per-page" is the literal field name, hyphen included.
   */
  @FormUrlEncoded
  @POST("appv2/wawa/list")
  z<ResultWrapper> getWawaList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @POST("appv1/tencent/trtc-token")
  z<ResultWrapper> getTrtcToken();

  @POST("appv1/lottery/lottery-draw")
  z<ResultWrapper> lotteryDraw();

  @FormUrlEncoded
  @POST("appv1/contest/rank-list")
  z<ResultWrapper> getRankList(
      @Field("contestId") String contestId,
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @FormUrlEncoded
  @POST("appv1/contest/alipay-ticket")
  z<ResultWrapper> getAlipayTicket(
      @Field("contestId") String contestId
  );

  /**
   * getRoomMachineByCode posts to this same path and adds code.
   */
  @FormUrlEncoded
  @POST("appv3/room/machine")
  z<ResultWrapper> getRoomMachine(
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv3/room/machine")
  z<ResultWrapper> getRoomMachineByCode(
      @Field("roomId") String roomId,
      @Field("code") String code
  );

  @POST("appv1/room/fast-start")
  z<ResultWrapper> fastStartRoom();

  @FormUrlEncoded
  @POST("appv2/pay/success")
  z<ResultWrapper> paySuccess(@Field("status") String status, @Field("exp_id") String exp_id);

  @FormUrlEncoded
  @POST("appv1/room/game-cancel")
  z<ResultWrapper> cancelGame(
      @Field("userId") String userId,
      @Field("roomId") String roomId
  );

  @POST("appv1/country/list")
  z<ResultWrapper> getCountryList();

  @POST("appv1/lottery/lottery-list")
  z<ResultWrapper> getLotteryList();

  @GET("pintu/pintu/merge")
  z<ResultWrapper> mergePintu(
      @Query("pintuId") String pintuId
  );

  @FormUrlEncoded
  @POST("appv1/wawa/detail")
  z<ResultWrapper> getWawaDetail(
      @Field("grabId") String grabId
  );

  @FormUrlEncoded
  @POST("appv2/pay/paypal-express")
  z<ResultWrapper> payPaypalExpress(@Field("express_id") String express_id);

  @FormUrlEncoded
  @POST("appv1/room/user-list")
  z<ResultWrapper> getRoomUsers(
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv2/show/comment")
  z<ResultWrapper> commentShow(
      @Field("show_id") String show_id,
      @Field("content") String content,
      @Field("uid") String uid
  );

  /**
   * The udid field is filled from the deviceid argument.
   */
  @FormUrlEncoded
  @POST("appv1/app/device")
  z<ResultWrapper> postDevice(
      @Field("udid") String deviceid,
      @Field("imei") String imei,
      @Field("imsi") String imsi,
      @Field("iccid") String iccid,
      @Field("operator") String operator
  );

  @POST("appv1/pay/option")
  z<ResultWrapper> getPayOptions();

  @POST("appv2/source/source-img")
  z<ResultWrapper> getSourceImg();

  @POST("appv1/task/banner")
  z<ResultWrapper<List<ActivityInfo>>> getTaskBanner();

  @FormUrlEncoded
  @POST("appv1/contest/ticket-list")
  z<ResultWrapper> getTicketList(
      @Field("contestId") String contestId,
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @Multipart
  @POST("appv2/show/submit")
  z<ResultWrapper> submitShow(
      @Part List<MultipartBody.Part> files
  );

  @POST("appv1/grab/free-num")
  z<ResultWrapper> getFreeNum();

  @FormUrlEncoded
  @POST("appv2/pay/paypal-checkout")
  z<ResultWrapper> checkoutPaypal(@Field("recharge") String recharge, @Field("type") String type, @Field("tab_id") String tab_id, @Field("cid") String cid, @Field("currency") String currency);

  @POST("appv1/task/popup")
  z<ResultWrapper> getActivity();

  /**
   * All nine arguments are Strings, so swapping two still compiles. Only the field names tell the
   * values apart.
   */
  @FormUrlEncoded
  @POST("appv1/login/login")
  z<ResultWrapper> login(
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
  z<ResultWrapper> getWechatTicket(
      @Field("contestId") String contestId
  );

  /**
   * gameType is an int and is sent as its decimal text.
   */
  @FormUrlEncoded
  @POST("appv3/room/go")
  z<ResultWrapper> goRoom(
      @Field("roomId") String roomId,
      @Field("gameType") int gameType
  );

  @FormUrlEncoded
  @POST("pintu/pintu-new/machine")
  z<ResultWrapper> getPintuMachine(
      @Field("roomId") String roomId
  );

  @GET("pintu/pintu/list")
  z<ResultWrapper> getPintuList();

  @POST("appv3/wayun/ws-url")
  z<ResultWrapper> getWsUrl();

  @FormUrlEncoded
  @POST("appv2/pay/google")
  z<ResultWrapper> payGoogle(@Field("recharge") String recharge, @Field("type") String type, @Field("tab_id") String tab_id, @Field("cid") String cid, @Field("currency") String currency, @Field("iapKey") String iapKey);

  @FormUrlEncoded
  @POST("appv1/contest/room-info")
  z<ResultWrapper> getContestRoomInfo(
      @Field("contestId") String contestId,
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv3/room/index")
  z<ResultWrapper> getRoomIndex(@Field("goodsId") String goodsId);

  @GET("appv1/app/cache")
  z<ResultWrapper> getAppCache();

  @GET("pintu/pintu/banner")
  z<ResultWrapper<List<ActivityInfo>>> getPintuBanner();

  @FormUrlEncoded
  @POST("appv1/grab/list")
  z<ResultWrapper> getGrabList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @FormUrlEncoded
  @POST("appv2/pay/iap")
  z<ResultWrapper> payIap(@Field("iap") String iap);

  @FormUrlEncoded
  @POST("appv1/room/grab-list")
  z<ResultWrapper> getRoomGrabList(
      @Field("roomId") String roomId
  );

  @FormUrlEncoded
  @POST("appv1/contest/room-list")
  z<ResultWrapper> getContestRoomList(
      @Field("contestId") String contestId
  );

  @FormUrlEncoded
  @POST("appv2/wawa/refund")
  z<ResultWrapper> refundWawa(@Field("express_id") String express_id);

  @POST("appv1/invite/poster")
  z<ResultWrapper> getInvitePoster();

  @FormUrlEncoded
  @POST("appv2/goods/shop-view")
  z<ResultWrapper> viewShop(@Field("gid") String gid);

  @GET("pintu/pintu/make")
  z<ResultWrapper> makePintu(
      @Query("channel") String channel,
      @Query("linkId") String linkId
  );

  /**
   * payAlipayRecharge sends the same request to the same path.
   */
  @FormUrlEncoded
  @POST("appv1/pay/alipay")
  z<ResultWrapper> payAlipay(
      @Field("recharge") String recharge
  );

  /**
   * The int type is sent as decimal text in the query.
   */
  @GET("appv3/wayun/wayun-pay")
  z<ResultWrapper> payWayun(
      @Query("code") String code,
      @Query("room") String room,
      @Query("tradeNo") String tradeNo,
      @Query("type") int type
  );

  @FormUrlEncoded
  @POST("pintu/pintu-new/room")
  z<ResultWrapper> getPintuRoom(@Field("page") String page);

  @POST("appv3/prize/scroll")
  z<ResultWrapper> getPrizeScroll();

  @FormUrlEncoded
  @POST("appv2/pay/payiap-notify")
  z<ResultWrapper> notifyIapPay(@Field("status") String status, @Field("out_trade_no") String out_trade_no, @Field("notify_result") String notify_result);

  @FormUrlEncoded
  @POST("appv1/contest/user-rank")
  z<ResultWrapper> getUserRank(@Field("contestId") String contestId);

  @FormUrlEncoded
  @POST("appv1/coin/list")
  z<ResultWrapper> getCoinList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @FormUrlEncoded
  @POST("appv1/invite/bind")
  z<ResultWrapper> bindInvite(@Field("inviteId") String inviteId);

  @FormUrlEncoded
  @POST("appv1/pay/alipay")
  z<ResultWrapper> payAlipayRecharge(
      @Field("recharge") String recharge
  );

  @FormUrlEncoded
  @POST("appv1/grab/use-free")
  z<ResultWrapper> useFreeNum(
      @Field("adId") String adId,
      @Field("readTime") String readTime,
      @Field("isClick") String isClick
  );

  @FormUrlEncoded
  @POST("appv3/goods/index")
  z<ResultWrapper<List<ToyInfo>>> getGoodsIndex(@Field("cid") String cid);

  @FormUrlEncoded
  @POST("appv2/fcm/bind-token")
  z<ResultWrapper> bindFcmToken(@Field("fcmToken") String fcmToken);

  @FormUrlEncoded
  @POST("appv1/room/game-queue")
  z<ResultWrapper> queueGame(@Field("userId") String userId, @Field("roomId") String roomId);

  @POST("appv2/wawa/express")
  z<ResultWrapper> getExpress();

  /**
   * All seventeen arguments are Strings, so a misplaced argument compiles and goes out under the
   * wrong field name.
   */
  @FormUrlEncoded
  @POST("appv2/wawa/save-express")
  z<ResultWrapper> saveExpress(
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
  z<ResultWrapper> getContestList(
      @Field("page") String page,
      @Field("per-page") String perPage
  );

  @POST("appv1/pay/list")
  z<ResultWrapper> getPayList();

  @FormUrlEncoded
  @POST("appv1/app/version")
  z<ResultWrapper> getAppVersion(
      @Field("type") String type,
      @Field("code") String code,
      @Field("packageName") String packageName
  );


}
