/*
 * Central access to the signed-in user's session, with all state kept in PrefsHelper: token, user
 * info JSON, home categories, custom menus, player-show hint, images and success text, and pay
 * address. Getters read the stored string and parse it with Gson on every call; setters ignore
 * null. Saving user info or logging out notifies listeners, which are held through weak references
 * and always called on the main looper. getInstance must run before the static
 * notifyUserInfoChanged or any listener method, because it creates the listener list and the
 * handler.
 */
package com.pridatra.catchtoy.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.AppConstants;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.CustomMenu;
import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSessionManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_EXPIRED = 2;
    public static final int STATE_ACTIVE = 3;

    private static final String TAG = "b";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile UserSessionManager instance;
    /**
     * Entries whose listener has been garbage collected are pruned lazily, in
     * notifyUserInfoChanged and removeListener.
     */
    private static ArrayList<WeakReference<UserInfoListener>> listeners;
    private static Handler mainHandler;

    private UserSessionManager() {
    }

    /**
     * Singleton method
     *
     * @return class instance.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                    // The list and the handler are created in the same locked block as the
                    // instance, so they exist only after the first getInstance.
                    listeners = new ArrayList<>();
                    mainHandler = new Handler(AppContext.getInstance().getMainLooper());
                }
            }
        }
        return instance;
    }

    /**
     * 通知监听器，更新用户基本信息
     *
     * @param userInfo the user info
     */
    public static synchronized void notifyUserInfoChanged(final UserInfo userInfo) {
        LogUtil.e("TTest", Thread.currentThread().getName());
        for (final Iterator<WeakReference<UserInfoListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            final UserInfoListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUserInfoChanged(userInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Remove listener from the list.
     *
     * @param listener the listener in question.
     */
    public void removeListener(UserInfoListener listener) {
        // Stops after the first match, so a listener added twice keeps its second entry; cleared
        // entries seen before the match are dropped on the way.
        Iterator<WeakReference<UserInfoListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<UserInfoListener> next = iterator.next();
            if (next.get() == null) {
                iterator.remove();
            }
            if (next.get() == listener) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        PrefsHelper.getInstance().clearUserInfo();
        // A null UserInfo is what listeners receive to signal logout.
        notifyUserInfoChanged(null);
    }

    /**
     * 同步数据
     */
    public void syncData() {
        // Runs only when a token is stored; the two requests run one after the other on a new
        // background thread, user info first.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.refreshUserInfo();
                    ApiRequests.syncPayConfig();
                }
            })).start();

        }
    }

    /**
     * Gets login url.
     *
     * @param loginType the login type
     * @return the login url
     */
    public String getLoginUrl(int loginType) {
        // With token T and loginType 2 the result is API_HOST +
        // "/appv1/web/login?token=T&type=2&sign=" followed by the signature computed from T.
        return AppConstants.API_HOST + "/appv1/web/login?token=" + getToken() + "&type=" + loginType + "&sign="
                + getSignature();
    }

    /**
     * 晒单描述提示
     */
    public String getPlayerShowHint() {
        return PrefsHelper.getInstance().getPlayerShowHint();
    }

    /**
     * 获取授权码
     */
    public String getToken() {
        return PrefsHelper.getInstance().getAppToken();
    }

    /**
     * 获取首页分类信息
     */
    public List<HomeRoomCategoryEntity> getRoomCategories() {
        // An empty or missing stored string gives null, not an empty list, so callers must check;
        // the same holds for the images and custom menus getters.
        String json = PrefsHelper.getInstance().getHomeCategory();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<HomeRoomCategoryEntity>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
        return null;
    }

    /**
     * 获取晒单示例图片
     */
    public List<String> getPlayerShowImages() {
        String json = PrefsHelper.getInstance().getPlayerShowImages();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
        return null;
    }

    /**
     * 获取晒单成功文字
     */
    public String getPlayerShowSuccessText() {
        return PrefsHelper.getInstance().getPlayerShowSuccessText();
    }

    /**
     * 获取金币数量
     */
    public String getTotalCoin() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return "0";
        // getUserInfo supplies a default UserInfo when nothing is stored, so total_coin is read
        // from that object.
        return userInfo.total_coin;
    }

    /**
     * 获取自定义菜单
     */
    public List<CustomMenu> getCustomMenus() {
        String menu = PrefsHelper.getInstance().getCustomMenus();
        if (TextUtils.isEmpty(menu))
            return null;
        return new Gson().fromJson(menu, new TypeToken<List<CustomMenu>>() {
        }.getType());
    }

    /**
     * 获取用户基本信息
     * 避免报空指针
     */
    public UserInfo getUserInfo() {
        UserInfo info = UserInfo.fromJson(PrefsHelper.getInstance().getUserInfo());
        // Never returns null: a failed or empty parse gives new UserInfo(true), so callers can
        // read fields without a null check.
        return info == null ? new UserInfo(true) : info;
    }

    /**
     * 获取充值页面地址
     */
    public String getWebUrl() {
        String address = PrefsHelper.getInstance().getPayAddress();
        // Falls back to ApiRequests.PAY_TAB_URL when no pay address has been saved.
        if (TextUtils.isEmpty(address))
            return ApiRequests.PAY_TAB_URL;
        return address;
    }

    /**
     * 获取默认值
     */
    public String getDefaultString() {
        return "";
    }

    /**
     * 获取签名
     */
    public String getSignature() {
        // Recomputed from the current token on every call, as AppUtils.md5 of the token followed
        // by a fixed suffix.
        return AppUtils.md5(getToken() + "YOUR_SIGN_SALT");
    }

    /**
     * Check if the user is logged in.
     *
     * @return flag.
     */
    public boolean isLoggedIn() {
        // Logged in means only that a token is stored.
        return PrefsHelper.getInstance().hasAppToken();
    }

    /**
     * Add user info listener.
     *
     * @param listener the listener.
     */
    public void addListener(UserInfoListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 保存晒单描述提示
     */
    public void setPlayerShowHint(String hint) {
        if (null != hint)
            PrefsHelper.getInstance().setPlayerShowHint(hint);
    }

    /**
     * 保存用户授权码
     */
    public void setToken(String token) {
        PrefsHelper.getInstance().setAppToken(token);
    }

    /**
     * 设置首页分类信息
     */
    public void setRoomCategories(String categoriesJson) {
        if (null != categoriesJson)
            PrefsHelper.getInstance().setHomeCategory(categoriesJson);
    }

    /**
     * 设置自定义菜单
     */
    public void setCustomMenus(String menusJson) {
        if (null != menusJson)
            PrefsHelper.getInstance().setCustomMenus(menusJson);
    }

    /**
     * 设置晒单示例图片
     */
    public void setPlayerShowImages(String imagesJson) {
        if (null != imagesJson)
            PrefsHelper.getInstance().setPlayerShowImages(imagesJson);
    }

    /**
     * 设置晒单成功文字
     */
    public void setPlayerShowSuccessText(String text) {
        if (null != text)
            PrefsHelper.getInstance().setPlayerShowSuccessText(text);
    }

    /**
     * 设置用户基本信息
     */
    public void saveUserInfoJson(String infoJson) {
        // The JSON is stored before listeners are notified, so a listener calling getUserInfo sees
        // the new data.
        if (null != infoJson) {
            UserInfo userBasicInfo = UserInfo.fromJson(infoJson);
            PrefsHelper.getInstance().setUserInfo(infoJson);
            notifyUserInfoChanged(userBasicInfo);
        }
    }

    /**
     * 设置充值页面地址
     */
    public void setWebUrl(String address) {
        if (null != address)
            PrefsHelper.getInstance().setPayAddress(address);
    }

    /**
     * The interface User info listener.
     */
    public interface UserInfoListener {
        /**
         * Called after the user information changed.
         *
         * @param userBasicInfo the user basic info.
         */
        void onUserInfoChanged(UserInfo userBasicInfo);
    }

}
