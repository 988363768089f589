/*
 * Shows the confirmation after a successful send. The toolbar reuses the send screen's title, its
 * navigation icon goes back, and the body text comes from the session when that text is non-empty,
 * or from a bundled string otherwise.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.manager.UserSessionManager;

public class PandaSendPlayerShowSucActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_send_suc)
    TextView tvSendSuc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panda_activity_send_playershow_suc);
        ButterKnife.bind(this);


        mToolbar.setTitle(R.string.title_send_playershow);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // bundled text.
        if(!TextUtils.isEmpty(UserSessionManager.getInstance().getPlayerShowSuccessText())){
            tvSendSuc.setText(UserSessionManager.getInstance().getPlayerShowSuccessText());
        }else{
            tvSendSuc.setText(R.string.title_send_playershow_suc);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the navigation icon uses this listener, so every click goes back.
        switch (view.getId()) {
            default:
                onBackPressed();
                break;
        }
    }
}
