/*
 * Inflates dialog_waiting and makes the window background transparent. It keeps no state and takes
 * no arguments, so a host can create a fresh instance each time it shows the dialog.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pridatra.catchtoy.R;

/**
 * Modal loading spinner shown while a request runs. Hosts make it not cancelable, give it the
 * no-title style and add and remove it themselves under the tag "waiting".
 */
public class WaitingDialogFragment extends DialogFragment {

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment after a
     * configuration change or process restart.
     */
    public WaitingDialogFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment is shown as a dialog, the dialog already exists by this point, which
        // is what the getDialog call below depends on.
        View view = inflater.inflate(R.layout.dialog_waiting, container);
        // Only the layout's own card shows around the spinner, not the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }
}
