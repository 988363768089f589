/*
 * Asks the user for a new nickname in a dialog that cannot be cancelled by back press or outside
 * touch, and hands the trimmed text to a listener. The name passed to newInstance becomes the
 * input's hint in onViewCreated, and onResume then replaces that hint with the nickname of the
 * session's current user. Confirming with blank text shows a toast instead of calling the
 * listener. Both buttons clear the input and close the dialog.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.manager.UserSessionManager;

public class ChangeNickDialogFragment extends DialogFragment implements View.OnClickListener {
    private String initialName;
    private NickListener listener;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.et_name)
    EditText etName;

    public static ChangeNickDialogFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        ChangeNickDialogFragment fragment = new ChangeNickDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(NickListener listener) {
        this.listener = listener;
    }

    /**
     * Because the text is trimmed, input of only spaces counts as empty and gets the toast; the
     * clearing and dismiss after the branch run in both cases, so the dialog closes either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                etName.setText("");
                dismissAllowingStateLoss();
                break;
            case R.id.confirm:
                String text = etName.getText().toString().trim();
                if (TextUtils.isEmpty(text))
                    Toast.makeText(getContext(), R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                else {
                    if (listener != null)
                        listener.onNickSubmitted(text);
                }
                etName.setText("");
                dismissAllowingStateLoss();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_nick, container);
        ButterKnife.bind(this, view);
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so each time the dialog resumes the session's
        // nickname overwrites the hint set from the arguments.
        etName.setHint(UserSessionManager.getInstance().getUserInfo().nickname);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The argument may be absent, in which case getString returns null and the hint is empty
        // until onResume sets it.
        initialName = getArguments().getString("name");
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        etName.setHint(initialName);
    }

    public interface NickListener {
        void onNickSubmitted(String name);
    }

}
