/*
 * Gathers small static helpers: unit conversion from display metrics, Glide image loading, alarms
 * aimed at AlarmEventReceiver, hashing and the device id, URL and address formatting, keyboard
 * control, content-Uri lookup and navigation by screen code. Shared state lives outside the class.
 * PrefsHelper holds the device id, the next alarm times and the game count. AppContext supplies
 * the context to methods that take none. dpToPxGlobal and spToPx read the metrics stored by init,
 * so init belongs early in startup.
 */
package com.pridatra.catchtoy.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.GameHistoryActivity;
import com.pridatra.catchtoy.activity.MyToysActivity;
import com.pridatra.catchtoy.activity.PlayerShowActivity;
import com.pridatra.catchtoy.activity.RechargeActivity;
import com.pridatra.catchtoy.activity.ShareActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.activity.WebActivity;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.receiver.AlarmEventReceiver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Static helpers. Aliases: dp2px = dpToPx; loadAvatar and loadFragmentAvatar crop to a circle,
 * loadImage = loadActivityImage and loadFragmentImage load as is; loadResImage =
 * loadActivityResImage; parseUrl = buildWebRtcUrl; onGameOver = trackAdTimes.
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();
    /**
     * Prefs key under which getDeviceUuid reads and writes the random id of the install.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";
    /**
     * A second back press within this time leaves the screen.
     */
    private static final long BACK_PRESS_INTERVAL = 2000L;
    /**
     * API port and path of the SRS WebRTC play signalling.
     */
    private static final int WEBRTC_API_PORT = 1985;
    private static final String WEBRTC_PLAY_PATH = "/rtc/v1/play/";

    /**
     * Used by the converters without a context. Until init runs these are the system metrics.
     */
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static void init(Context context) {
        // Replaces the metrics for every later call, whichever context called it last.
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * True for the Samsung store build (manifest CHANNEL "samsung"), which starts with the test
     * login.
     */
    public static boolean isSamsungApple() {
        // equalsIgnoreCase returns false for a null argument, so a build without CHANNEL meta-data
        // gives false.
        return "samsung".equalsIgnoreCase(getMetaDataValue("CHANNEL"));
    }

    /**
     * For "press back again to exit": true when the last press is more than two seconds ago, so
     * the caller only shows the hint and records the time; false for a second press in time.
     */
    public static boolean isBackPressIntervalOver(long lastPressTime) {
        // Example: with the last press at 10000 and now 11500 the gap is 1500, not over 2000, so
        // the result is false. A first press passing 0 gives true.
        return System.currentTimeMillis() - lastPressTime > BACK_PRESS_INTERVAL;
    }

    /**
     * Moves the action's next run time forward (two days for the come-back notification, ten
     * minutes for other actions) and arms an alarm that delivers the action to
     * AlarmEventReceiver then. It uses the receiver's own request code, so either side replaces
     * the other's pending alarm.
     */
    public static void scheduleNotification(String action) {
        Context context = AppContext.getInstance();
        // Ten minutes is 600000 ms; the come-back delay below is 172800000 ms.
        long advanced = 10 * 60 * 1000L;
        if (action.equals(AlarmEventReceiver.ACTION_COME_NI)) {
            advanced = 2 * 24 * 60 * 60 * 1000L;
        }
        long nextTime = System.currentTimeMillis() + advanced;
        // The computed time is stored in prefs under the action's name as well as being given to
        // the alarm.
        PrefsHelper.saveTime(action, nextTime);

        Intent intent = new Intent(context, AlarmEventReceiver.class);
        intent.setAction(action);
        // Lets the broadcast reach the app even while it is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Scheduling the same action again matches and updates the existing pending intent, so
        // setExact moves that alarm rather than adding one. An intent with a different action
        // makes a separate pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads nextTime as wall-clock milliseconds and wakes the device to deliver the
        // broadcast.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
        LogUtil.i(TAG, "scheduleNotification(" + action + ")--->" + nextTime);
    }

    /**
     * Sends the action to AlarmEventReceiver at once.
     */
    public static void sendAlarmBroadcast(String action) {
        Context context = AppContext.getInstance();
        Intent intent = new Intent(context, AlarmEventReceiver.class);
        intent.setAction(action);
        // An explicit broadcast to the receiver class, delivered at once; unlike
        // scheduleNotification it writes no time to prefs and sets no alarm.
        context.sendBroadcast(intent);
    }

    public static void loadAvatar(Activity activity, String url, ImageView imageView) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so the load is
        // cancelled when the activity is destroyed.
        Glide.with(activity).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static void loadActivityImage(Activity activity, String url, ImageView imageView) {
        loadImage(activity, url, imageView);
    }

    public static void loadFragmentAvatar(Fragment fragment, String url, ImageView imageView) {
        // Ties the load to the fragment's lifecycle rather than its activity's.
        Glide.with(fragment).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadFragmentImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    /**
     * Drawable or mipmap resources, animated GIFs included.
     */
    public static void loadResImage(Activity activity, int resId, ImageView imageView) {
        Glide.with(activity).load(resId).into(imageView);
    }

    public static void loadActivityResImage(Activity activity, int resId, ImageView imageView) {
        loadResImage(activity, resId, imageView);
    }

    /**
     * Rounded to the nearest pixel, e.g. 17 dp at density 3 gives 51.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 and truncating rounds halves up only for positive values. A negative size
        // rounds toward zero instead: -1.2 dp at density 1 gives -0.7, which truncates to 0.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxGlobal(float dp) {
        // Same rounding as dp2px but using the stored metrics: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static int spToPx(float sp) {
        // applyDimension multiplies by scaledDensity, which includes the user's font scale. For
        // example, 14 sp at density 2 with font scale 1.15 gives 32.2, which rounds to 32.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics) + 0.5f);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String md5(String text) {
        try {
            // A new MessageDigest is obtained on every call, so concurrent callers share no digest
            // state.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff rather than
                // ffffffff, and %02x pads 0x0a to 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random id made on first use and kept in prefs, so it stays the same for this install.
     */
    public static String getDeviceUuid() {
        String uuid = PrefsHelper.getInstance().getString(KEY_DEVICE_UUID);
        // An empty stored value counts as absent, so a new id is made and saved.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsHelper.getInstance().saveString(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The application's manifest meta-data value for the key, or null when it is not declared.
     */
    public static String getMetaDataValue(String key) {
        Context context = AppContext.getInstance();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. getString also
            // returns null for a value that is not a string, such as a number.
            return appInfo.metaData == null ? null : appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * An IPv4 address held in the low 32 bits, most significant byte first: 3232235777 gives
     * "192.168.1.1".
     */
    public static String ipToString(long ip) {
        // Each shift brings one byte down into the low 8 bits, and & 0xFF keeps only that byte.
        // For 3232235777, >> 24 gives 192 and (>> 16) & 0xFF gives 168.
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /**
     * The SRS signalling URL for a live WebRTC URL: "webrtc://host/live/stream" gives
     * "http://host:1985/rtc/v1/play/". A port in the live URL is the API port.
     */
    public static String parseUrl(String liveUrl) {
        Uri uri = Uri.parse(liveUrl);
        // getPort returns -1 when the URL names no port, so the default API port is used. Any path
        // or query of the live URL is dropped.
        int port = uri.getPort() == -1 ? WEBRTC_API_PORT : uri.getPort();
        return "http://" + uri.getHost() + ":" + port + WEBRTC_PLAY_PATH;
    }

    public static String buildWebRtcUrl(String liveUrl) {
        return parseUrl(liveUrl);
    }

    /**
     * Counts one finished game in prefs.
     */
    public static void onGameOver() {
        PrefsHelper.getInstance().setGameTimes(PrefsHelper.getInstance().getGameTimes() + 1);
    }

    public static void trackAdTimes() {
        onGameOver();
    }

    /**
     * Relative time such as "5 minutes ago" for a time in milliseconds.
     */
    public static String timeAgo(long timeMillis) {
        // MINUTE_IN_MILLIS is the smallest unit, so anything less than a minute ago reads as 0
        // minutes ago, and future times read as in N minutes.
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the view's window token. A view that is not attached to a window has none, and the
        // keyboard is not hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard when it is hidden. When it is shown, HIDE_IMPLICIT_ONLY hides it only
        // if it was shown implicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The file path behind a picked content Uri, or null when the provider gives none. Media
     * documents ("image:42") are looked up in the media store by id.
     */
    public static String getFilePathFromUri(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            // A media document id has the form type:id, so "image:42" splits into "image" and
            // "42", and the last part is the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                // Any type other than video or audio, image included, is looked up among images.
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            selection = MediaStore.MediaColumns._ID + "=?";
            // The row id is passed as the bound argument of the _id=? selection.
            selectionArgs = new String[]{split[split.length - 1]};
        }
        String path = null;
        // A content Uri that is not a document is queried as it is, with no selection, and the
        // first row's DATA column is used.
        Cursor cursor = activity.getContentResolver().query(contentUri,
                new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            // The cursor is closed whenever it is not null, whether or not it had a row.
            cursor.close();
        }
        return path;
    }

    // Screen codes (toCode) of an ActivityInfo from a banner, the popup, a push's "push_data" or a
    // web page's "code;data" message, opened by handleActivityAction: 0 nothing (plain image),
    // 1 web page (toData = its URL, title = page title), 2 recharge, 3 invite friends (share),
    // 4 player shows, 5 game history, 6 my toys. Only code 1 reads toData.
    public static final int ACTION_NONE = 0;
    public static final int ACTION_WEB = 1;
    public static final int ACTION_RECHARGE = 2;
    public static final int ACTION_SHARE = 3;
    public static final int ACTION_PLAYER_SHOW = 4;
    public static final int ACTION_GAME_HISTORY = 5;
    public static final int ACTION_MY_TOYS = 6;

    /**
     * Starts the main tabs with the given intent's extras and flags, e.g. "push_data" from the
     * splash or NEW_TASK | CLEAR_TASK after a language change.
     */
    public static void startMainActivity(Activity activity, Intent intent) {
        // setClass keeps the caller's extras and flags but replaces any component the intent
        // already had.
        intent.setClass(activity, TabMainActivity.class);
        activity.startActivity(intent);
    }

    public static Class<?> getMainActivityClass() {
        return TabMainActivity.class;
    }

    public static void openRechargePage(Activity activity) {
        RechargeActivity.start(activity);
    }

    /**
     * Same as openRechargePage.
     */
    public static void openCharge(Activity activity) {
        openRechargePage(activity);
    }

    public static void openSharePage(Activity activity) {
        activity.startActivity(new Intent(activity, ShareActivity.class));
    }

    /**
     * Opens the screen of the info's code (see ACTION_*). An unknown code, like ACTION_NONE, opens
     * nothing.
     */
    public static void handleActivityAction(Activity activity, ActivityInfo info) {
        switch (info.getToCode()) {
            case ACTION_WEB:
                // The title and URL come straight from the info; no other case reads toData.
                WebActivity.startWebActivity(activity, 0, info.getTitle(), info.getToData());
                break;
            case ACTION_RECHARGE:
                openRechargePage(activity);
                break;
            case ACTION_SHARE:
                openSharePage(activity);
                break;
            case ACTION_PLAYER_SHOW:
                activity.startActivity(new Intent(activity, PlayerShowActivity.class));
                break;
            case ACTION_GAME_HISTORY:
                activity.startActivity(new Intent(activity, GameHistoryActivity.class));
                break;
            case ACTION_MY_TOYS:
                activity.startActivity(new Intent(activity, MyToysActivity.class));
                break;
            default:
                // ACTION_NONE lands here as well and is logged like an unknown code.
                LogUtil.debug(TAG, "no screen for code " + info.getToCode());
                break;
        }
    }
}
