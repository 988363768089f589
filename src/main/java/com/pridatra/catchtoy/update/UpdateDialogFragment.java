/*
 * Reads the stored version info and the force flag once in onCreate, and onViewCreated and every
 * click then rely on those two fields. The lifecycle runs onCreate before onViewCreated, so the
 * description and the cancel button's visibility are set from values already loaded. ButterKnife
 * binds the three views from the inflated layout before any of them is touched.
 */
package com.pridatra.catchtoy.update;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.helper.PrefsHelper;

/**
 * "New version" dialog for the version info stored by the update check. Confirm opens the download
 * link. A forced update cannot be put off: the cancel button is hidden, back does not close the
 * dialog, and it stays open after confirm.
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.description)
    TextView mDescription;

    private NewVersionInfo versionInfo;
    private boolean forceUpdate;

    /**
     * The framework recreates fragments through this public no-argument constructor after a
     * configuration change or process death.
     */
    public UpdateDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Hosts add the dialog only while version info is stored.
        versionInfo = PrefsHelper.getNewVersionInfo();
        forceUpdate = UpdateHelper.isForceUpdate();
        // A dialog that is not cancelable ignores back presses and taps outside it.
        setCancelable(!forceUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_dialog, container);
        ButterKnife.bind(this, view);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDescription.setText(versionInfo.mDescription);
        mCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // For a forced update the dialog stays open, so it is still shown when the user
                // returns to the app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.mDownloadUrl)));
                if (!forceUpdate) {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.cancel:
                // dismissAllowingStateLoss avoids an exception if the click lands after the host
                // has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }
}
