/*
 * Offers a test login where a phone and code pair either must match a stored test user or is
 * registered directly. Either way it then sets the guest token as the session token and opens the
 * main screen. Confirm validates both fields, shows a non-cancelable waiting dialog and, after 600
 * ms, searches the test users held by PrefsHelper; Register skips that search. Both end in
 * loginAndNavigate, which stores the pair, starts a background thread for the profile and
 * pay-config requests, dismisses the dialog and finishes the activity.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.LoginTestUser;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.util.AppUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

public class LoginTestActivity extends BaseActivity implements View.OnClickListener {
    private static final int googleSignInRequestCode = 10000;
    @BindView(R.id.rules)
    TextView mRules;
    @BindView(R.id.user_mobile)
    EditText mUserMobile;
    @BindView(R.id.verify_code)
    EditText mVerifyCode;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.register)
    Button mRegister;
    private long lastBackPressTime;
    private GoogleApiClient googleApiClient;
    /**
     * Created once in initViews and then added or removed through fragment transactions; isAdded
     * guards both directions.
     */
    private WaitingDialogFragment waitingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_test);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The text is trimmed before the check, so a code made only of spaces counts as empty and
     * shows the error toast.
     */
    private boolean isVerifyCodeValid() {
        if (TextUtils.isEmpty(mVerifyCode.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), R.string.test_code_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void loginWithTestAccount() {
        // The phone is checked first; if it fails, short-circuiting skips the code check and its
        // toast.
        if (isPhoneValid() && isVerifyCodeValid()) {
            showLoginWaitingDialog();
            final String phone = mUserMobile.getText().toString().trim();
            final String code = mVerifyCode.getText().toString().trim();
            // postDelayed runs the search on the main thread 600 ms later while the waiting dialog
            // stays up; phone and code are captured as final values at click time.
            mUserMobile.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<LoginTestUser> testLogins = PrefsHelper.getInstance().getTestLogins();
                    boolean isValid = false;
                    // Matching ignores case on both name and pass; the first match logs in and
                    // stops the loop.
                    for (LoginTestUser loginTestUser : testLogins) {
                        if (loginTestUser.getName().equalsIgnoreCase(phone) && loginTestUser.getPass().equalsIgnoreCase(code)) {
                            loginAndNavigate(loginTestUser.getName(), loginTestUser.getPass(), AppContext.getInstance().config.getGuestToken());
                            isValid = true;
                            break;
                        }
                    }
                    // With no match, the dialog is dismissed and the test-login failure toast is
                    // shown; an empty list always ends here.
                    if (!isValid) {
                        dismissWaitingDialog();
                        showToastRes(R.string.login_fail_test);
                    }
                }
            }, 600);
        }
    }

    /**
     * commitAllowingStateLoss lets this run after the state is saved, which can happen because it
     * follows a delayed task.
     */
    private void dismissWaitingDialog() {
        if (waitingFragment != null && waitingFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(waitingFragment).commitAllowingStateLoss();
        }
    }

    private void initViews() {
        // Seeds one fixed test user on each creation, so the stored list holds that pair before
        // any search.
        PrefsHelper.getInstance().addTestLogin(new LoginTestUser("10000000000", "123456"));
        mRules.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mRules.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        waitingFragment = new WaitingDialogFragment();
        // Not cancelable, so the user cannot dismiss it while the delayed check runs; only
        // dismissWaitingDialog removes it.
        waitingFragment.setCancelable(false);
        waitingFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    /**
     * Adds the pair to the stored test users, so a name and code registered here match on later
     * Confirm attempts.
     */
    private void loginAndNavigate(String name, String pass, String token) {
        PrefsHelper.getInstance().addTestLogin(new LoginTestUser(name, pass));
        // Every test account gets the guest token from the app config.
        UserSessionManager.getInstance().setToken(token);
        // Both requests run on a new thread and their results are ignored, so navigation does not
        // wait for them; name is effectively final, so the Runnable can read it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequests.updateNickname(name);
                ApiRequests.syncPayConfig();
            }
        }).start();
        Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        dismissWaitingDialog();
        // Finishing after the start keeps Back from returning to this screen.
        startActivityLogged(this, new Intent(this, AppUtils.getMainActivityClass()));
        finish();
    }

    private void registerAndLogin() {
        // Same validation as Confirm, but with no stored-user search and no delay: any non-empty
        // pair logs in.
        if (isPhoneValid() && isVerifyCodeValid()) {
            showLoginWaitingDialog();
            String phone = mUserMobile.getText().toString().trim();
            String code = mVerifyCode.getText().toString().trim();
            loginAndNavigate(phone, code, AppContext.getInstance().config.getGuestToken());
        }
    }

    private void showLoginWaitingDialog() {
        if (!waitingFragment.isAdded())
            getSupportFragmentManager().beginTransaction().add(waitingFragment, "waiting").commitAllowingStateLoss();
    }

    public boolean isPhoneValid() {
        if (TextUtils.isEmpty(mUserMobile.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), R.string.phone_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                loginWithTestAccount();
                break;
            case R.id.google_signIn_bt:
                startActivityForResultLogged(this, Auth.GoogleSignInApi.getSignInIntent(googleApiClient), googleSignInRequestCode);
                break;
            case R.id.rules:
                WebActivity.startWebActivity(LoginTestActivity.this, 0, getResources().getString(R.string.rules_title), "https://host.example/wap/privacy.html");
                break;
            case R.id.register:
                registerAndLogin();
                break;
            default:
                // Any unhandled id is handled like Back.
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An existing session skips the test screen and goes straight to the main activity.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            startActivityLogged(this, new Intent(this, AppUtils.getMainActivityClass
                    ()));
            finish();
        }
    }

    // Logs the call through SafeDK and starts the activity only for a non-null intent.
    public static void startActivityLogged(Activity activity, Intent intent) {
        // The marker is logged even when the intent turns out to be null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call through SafeDK and starts the activity only for a non-null intent.
    public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
