/*
 * Signs a user in with Facebook or Google, sends the returned profile to the app's own login
 * request, and on success opens the main screen and closes itself. Button clicks start the
 * provider flow. The Google result comes back through onActivityResult with
 * googleSignInRequestCode, while Facebook results reach the same method and are forwarded to
 * callbackManager, whose registered callback or the ProfileTracker then calls the shared backend
 * login. Both providers end in onLoginSucceeded or showLoginFailed, and both of these hide the
 * loading layout. initViews must run after ButterKnife binding in onCreate, because it uses the
 * bound views and creates the Google client and callbackManager that later callbacks need.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.safedk.android.utils.Logger;

import java.util.Arrays;

/**
 * Handles clicks for every bound button itself, through onClick, which switches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rules)
    TextView mRules;
    @BindView(R.id.login_facebook)
    ImageView mLoginFacebook;
    @BindView(R.id.login_twitter)
    ImageView mLoginTwitter;
    @BindView(R.id.google_signIn_bt)
    SignInButton googleLoginBtn;
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;
    /**
     * Created in initFacebookLogin and handed every activity result, so it must exist before any
     * result arrives.
     */
    CallbackManager callbackManager;
    /**
     * Started in initFacebookLogin and stopped in onDestroy; while it is tracking, each change of
     * the current Facebook profile sends a backend login.
     */
    ProfileTracker profileTracker;
    private GoogleApiClient googleApiClient;

    /**
     * Marks the Google sign-in result in onActivityResult; results with other codes go only to the
     * Facebook callback manager and the superclass.
     */
    private static final int googleSignInRequestCode = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initViews, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        initViews();

    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the server for connection info and only then connects the shared WebSocket; on error
     * nothing connects and nothing is shown.
     */
    private void connectWebSocket() {
        ApiRequests.getServerConnectInfo(new ResultListener() {
            @Override
            public void onResult(int statusCode, String headers, String result) {
                WSManager.getInstance().connect();
            }

            @Override
            public void onError(int statusCode, String responseString) {
            }
        });
    }

    private void initGoogleClient() {
        // Requests id, profile and email, so the account carries the id and display name that are
        // sent to the backend.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestProfile().requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle;
        // a failed connection is only logged.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                LogUtil.log("GoogleLogin", "Failed");
            }
        }).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();
    }


    private void handleGoogleSignInResult(GoogleSignInResult signInResult) {
        // A null result and an unsuccessful one both end in the failure toast.
        if (signInResult != null && signInResult.isSuccess()) {
            final GoogleSignInAccount account = signInResult.getSignInAccount();
            // A Google account may have no photo; in that case the URL is sent as an empty string
            // rather than null.
            String logoUrl = "";
            if (account.getPhotoUrl() != null) {
                logoUrl = account.getPhotoUrl().toString();
            }
            // The first argument tells the backend the provider: "2" here, "1" for Facebook. The
            // email slot is sent empty.
            ApiRequests.login("2", account.getDisplayName(), account.getId(), logoUrl, "", new ResultListener() {
                @Override
                public void onResult(int statusCode, String headers, String result) {
                    // Navigation starts before the analytics event is logged; account is final so
                    // this callback can read its id.
                    onLoginSucceeded();
                    Bundle bundle = new Bundle();
                    bundle.putString("login_type", "Google");
                    bundle.putString("userId", account.getId());
                    FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("login", bundle);
                }

                @Override
                public void onError(int statusCode, String responseString) {
                    LogUtil.log("lz", "errorCode--------" + statusCode + "----errorMessage----" + responseString);
                    showLoginFailed();
                }
            });
        } else
            showLoginFailed();
    }

    private void initViews() {
        mLoginTwitter.setOnClickListener(this);
        mLoginFacebook.setOnClickListener(this);
        mRules.setOnClickListener(this);
        googleLoginBtn.setOnClickListener(this);
        initGoogleClient();
        initFacebookLogin();
    }

    /**
     * Shared by every failure path, a cancelled Facebook login included, so each one hides the
     * loading layout before showing the toast.
     */
    private void showLoginFailed() {
        hideLoading();
        Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a Facebook profile to the backend with provider type "1". On success it navigates and
     * logs an analytics login event with the Facebook id; on any error it shows the failure toast.
     */
    private void loginWithFacebookProfile(String logoUrl, final String id, final String name, String emailAddress) {
        ApiRequests.login("1", name, id, logoUrl, emailAddress, new ResultListener() {
            @Override
            public void onResult(int statusCode, String headers, String result) {
                onLoginSucceeded();
                Bundle bundle = new Bundle();
                bundle.putString("login_type", "Facebook");
                bundle.putString("userId", id);
                FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("login", bundle);
            }

            @Override
            public void onError(int statusCode, String responseString) {
                showLoginFailed();
            }
        });
    }

    /**
     * The WebSocket connects asynchronously through the singleton WSManager, so it does not depend
     * on this activity. Finishing after starting the main screen keeps Back from returning to
     * login.
     */
    private void onLoginSucceeded() {
        connectWebSocket(); //login to the web socket now.
        Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        hideLoading();
        AppUtils.startMainActivity(this, new Intent());
        finish();
    }


    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void initFacebookLogin() {
        // Must run before any Facebook result reaches onActivityResult, which calls
        // callbackManager without a null check.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Only this path calls showLoading.
                        showLoading();
                        Profile profile = Profile.getCurrentProfile();
                        // When no profile is cached yet, nothing is sent here; the ProfileTracker
                        // below sends the login once the current profile changes.
                        if (profile != null) {
                            String name = profile.getName();
                            String id = profile.getId();
                            // The picture URL is requested at 200 by 200 pixels; the email is not
                            // read from Facebook and goes out as an empty string.
                            Uri imageUri = profile.getProfilePictureUri(200, 200);
                            String profile_image_url = imageUri.toString();
                            String email = "";
                            loginWithFacebookProfile(profile_image_url, id, name, email);
                        }
                    }

                    @Override
                    public void onCancel() {
                        showLoginFailed();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        showLoginFailed();
                    }
                });
        // Fires whenever the SDK's current profile changes and sends that profile to the backend
        // through the same login path.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                String id = currentProfile.getId();
                Uri imageUri = currentProfile.getProfilePictureUri(200, 200);
                String profile_image_url = imageUri.toString();
                String name = currentProfile.getName();
                String email = "";
                loginWithFacebookProfile(profile_image_url, id, name, email);
            }
        };
        profileTracker.startTracking();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google code is decoded here. Every result, Google's included, then also goes to
        // callbackManager so that Facebook login receives its own.
        if (requestCode == googleSignInRequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // A press when AppUtils reports the interval as over only shows a warning and records the
        // time. A second press inside the interval finishes the activity and ends the process with
        // System.exit.
        if (AppUtils.isBackPressIntervalOver(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_facebook:
                // Starts the Facebook flow; its result comes back through onActivityResult into
                // callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
            case R.id.login_twitter:
                break;
            case R.id.rules:
                WebActivity.startWebActivity(LoginActivity.this, 0, getResources().getString(R.string.rules_title), "https://host.example/wap/privacy.html");
                break;
            case R.id.google_signIn_bt:
                // The intent comes from the client built in initGoogleClient, and its result
                // returns with googleSignInRequestCode.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResultLogged(this, signInIntent, googleSignInRequestCode);
                break;
            default:
                // Any other id is handled like Back.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops profile callbacks so that no login request starts after the activity is gone.
        profileTracker.stopTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A session that is already signed in skips this screen, including when the user comes
        // back to it later.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            AppUtils.startMainActivity(this, new Intent());
            finish();
        }
    }

    // Logs the call through SafeDK and starts the activity only for a non-null intent.
    public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        // The marker string is logged before the null check, so a null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
