/*
 * Binds the success screen's toolbar and text view by id and clears both in unbind. A missing
 * view, or one of the wrong type, makes binding fail with the field named in the error.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class PandaSendPlayerShowSucActivity_ViewBinding implements Unbinder {
    private PandaSendPlayerShowSucActivity target;

    @UiThread
    public PandaSendPlayerShowSucActivity_ViewBinding(PandaSendPlayerShowSucActivity target) {
        // Roots the lookup at the window's decor view, so the layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PandaSendPlayerShowSucActivity_ViewBinding(PandaSendPlayerShowSucActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvSendSuc = Utils.findRequiredViewAsType(source, R.id.tv_send_suc, "field 'tvSendSuc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one already cleared target.
        PandaSendPlayerShowSucActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvSendSuc = null;
    }
}
