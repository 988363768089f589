/*
 * Screen with one text field and a confirm button. The trimmed field text goes to
 * ApiRequests.checkInviteCode. A success reply's message is toasted, the user session is synced
 * again and the screen finishes. An error only toasts its message and leaves the screen open for
 * another try.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;

/**
 * Binds a friend's invite code to this account. The server checks the code and answers with the
 * message that is shown; after a successful bind the user info is synced again, since binding can
 * grant a reward, and the screen closes.
 */
public class BindInviteCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.invite_code)
    EditText mInviteCode;
    @BindView(R.id.confirm)
    Button mConfirm;

    /**
     * The waiting dialog is shown before the request and dismissed in both callbacks, so it never
     * stays up after a reply.
     */
    private void bindInviteCode() {
        showWaitingDialog();
        // An empty field is still sent; the server decides whether the code is valid.
        ApiRequests.checkInviteCode(mInviteCode.getText().toString().trim(), new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                // Dismissed before the destroyed check, so the dialog closes even when the screen
                // is already going away.
                dismissLoadingDialog();
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showToast(msg);
                UserSessionManager.getInstance().syncData();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_invite_code);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.label_bind_invite_code);
        mToolbar.setNavigationOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                bindInviteCode();
                break;
            // Any other view, including the toolbar navigation icon, closes the screen.
            default:
                onBackPressed();
                break;
        }
    }
}
