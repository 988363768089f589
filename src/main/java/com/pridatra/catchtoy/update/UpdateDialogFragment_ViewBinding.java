/*
 * Binds the update dialog's cancel button, confirm button and description text from the inflated
 * view onto UpdateDialogFragment fields, and clears them on unbind. findRequiredViewAsType throws
 * when a view is absent or has the wrong type, so the layout must contain all three ids.
 */
package com.pridatra.catchtoy.update;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class UpdateDialogFragment_ViewBinding implements Unbinder {
    private UpdateDialogFragment target;

    @UiThread
    public UpdateDialogFragment_ViewBinding(UpdateDialogFragment target, View source) {
        this.target = target;

        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialogFragment target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields lets a repeated unbind be detected.
        this.target = null;

        target.mCancel = null;
        target.mConfirm = null;
        target.mDescription = null;
    }
}
