/*
 * Splash screen that starts background work and then routes the user after a fixed delay. onCreate
 * applies any stored theme, opens the WebSocket, initialises the app context and reads push data
 * from the launch extras. Each onResume fires version, theme, category and connection requests,
 * then schedules a navigation runnable 2000 ms later. That runnable opens the main screen if the
 * session is logged in, or a login screen if not, and then finishes this activity. onPause removes
 * the pending runnable, so a quick pause and resume restarts the 2000 ms wait.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.ThemeInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.update.NewVersionInfo;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.ThemeUtil;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {
    /**
     * Push payload from the launch intent. It is forwarded to the main screen under "push_data"
     * when non-empty.
     */
    private String pushData;
    /**
     * The pending navigation runnable. It is kept so onPause can cancel that exact instance.
     */
    private Runnable navigation;

    ImageView backgroundImage;
    ImageView themedBackgroundImage;
    RelativeLayout startLayout;

    /**
     * Applies only when a theme is already stored, normally one saved by loadTheme on an earlier
     * launch. With no theme, the default background image stays visible.
     */
    private void applyTheme() {
        ThemeInfo themeInfo = PrefsHelper.getInstance().getAppTheme();

        if (themeInfo != null) {

            // Color.parseColor throws IllegalArgumentException if the stored start color is not a
            // valid color string.
            startLayout.setBackgroundColor(Color.parseColor(themeInfo.getColor_list().getStart()));

            themedBackgroundImage.setVisibility(View.VISIBLE);

            backgroundImage.setVisibility(View.GONE);

            ThemeUtil.loadImageIntoView(this, themeInfo.getImg_list().getStart(), themedBackgroundImage);

        }

    }

    private void connectWebSocket() {
        // A logged-out session makes no request. A failed request is ignored, so the socket is
        // then not connected from this path.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }

        ApiRequests.getServerConnectInfo(new ResultListener() {
            @Override
            public void onResult(int statusCode, String headers, String content) {
                WSManager.getInstance().connect();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    private void scheduleNavigation() {
        UserSessionManager.getInstance().syncData();

        // Navigation waits 2000 ms via the view's handler on the UI thread. syncData starts just
        // before, so session data can arrive in the meantime. onPause cancels it; the next resume
        // schedules it again.
        backgroundImage.postDelayed(navigation = new Runnable() {
            @Override
            public void run() {
                // Login is checked when the timer fires, not when it is scheduled, so a session
                // that syncData updates during the delay decides the route.
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    Intent startActivityIntent = new Intent();

                    // The payload goes under the "push_data" key, which TabMainActivity reads from
                    // its extras. An empty or null payload sends a bare intent.
                    if (!TextUtils.isEmpty(pushData)) {
                        LogUtil.debug("Push data", pushData);
                        Bundle bundle = new Bundle();
                        bundle.putString("push_data", pushData);
                        startActivityIntent.putExtras(bundle);
                        AppUtils.startMainActivity(StartActivity.this, startActivityIntent);
                    } else {
                        AppUtils.startMainActivity(StartActivity.this, startActivityIntent);
                    }
                } else {
                    navigateToLogin();
                }

                // Finishing removes the splash screen, so Back from the next screen does not
                // return here.
                finish();
            }
        }, 2000);
    }

    private void navigateToLogin() {
        // The test login screen is used whenever AppUtils.isSamsungApple returns true, and the
        // regular login screen is used otherwise.
        if (AppUtils.isSamsungApple()) {
            startActivityLogged(this, new Intent(StartActivity.this, LoginTestActivity.class));
        } else {
            startActivityLogged(this, new Intent(StartActivity.this, LoginActivity.class));
        }
    }

    private void loadTheme() {
        ApiRequests.getSourceImg(new ResultListener() {
            @Override
            public void onResult(int statusCode, String headers, String content) {
                // The raw response body is stored as the theme. applyTheme reads it on the next
                // onCreate, not on this screen.
                PrefsHelper.getInstance().setAppTheme(content);
                ThemeUtil.loadLabelImages();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    private void loadCategories() {
        // Both callbacks are empty here, so this screen neither uses the result nor reacts to a
        // failure.
        ApiRequests.getCategories(new ResultListener() {
            @Override
            public void onResult(int statusCode, String headers, String content) {

            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }
        });
    }

    private void checkVersion() {
        ApiRequests.checkUpdate(new ResultListener() {
            @Override
            public void onResult(int statusCode, String headers, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    NewVersionInfo info = new NewVersionInfo();

                    // optString and optInt yield "" and 0 for absent keys, so a missing "code"
                    // gives version 0.
                    info.mDownloadUrl = jsonObject.optString("path");
                    info.mVersionCode = jsonObject.optInt("code");
                    info.mDescription = jsonObject.optString("remark");

                    if (jsonObject.has("md5")) {
                        info.mMD5Key = jsonObject.optString("md5");
                    }

                    // Only an integer 1 marks a mandatory update. Absent or any other value gives
                    // false.
                    info.mMustUpdate = (jsonObject.optInt("must_update") == 1);

                    // The info is saved before the version comparison, so it is stored even when
                    // the server version is not newer.
                    PrefsHelper.saveNewVersionInfo(info);

                    if (info.mVersionCode <= UpdateHelper.getVersionCode()) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                LogUtil.debug(StartActivity.class.getSimpleName(), errorMsg);

                // Status code 1 removes any previously stored version info. Other errors leave it
                // as it was.
                if (statusCode == 1) {
                    PrefsHelper.clearNewVersionInfo();
                }
            }
        });
    }

    /**
     * A null intent is ignored after the log call, so callers may pass null without a crash.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        backgroundImage = findViewById(R.id.start_bg);
        themedBackgroundImage = findViewById(R.id.start_bg2);
        startLayout = findViewById(R.id.start_rl);

        applyTheme();
        // Unlike connectWebSocket, this connects without checking login or fetching server info
        // first.
        WSManager.getInstance().connect();

        AppContext.getInstance().init();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Regular launches carry the payload under "push_data". When "google.ttl" is present,
            // the "data" value overwrites it, even if that value is null.
            pushData = bundle.getString("push_data");

            // Extras delivered by a Google push message carry the payload under "data"
            if (bundle.containsKey("google.ttl")) {
                pushData = bundle.getString("data");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These requests run on every resume, not once per launch, and none of them is awaited
        // before navigation is scheduled.
        checkVersion();
        loadTheme();
        loadCategories();
        connectWebSocket();
        scheduleNavigation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        backgroundImage.removeCallbacks(navigation);
    }

}
