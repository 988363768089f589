/*
 * Binds the mail-toys form: the constructor looks up the toolbar, toy list, contact and address
 * inputs and submit button under a root view and writes each straight into the activity's fields,
 * and unbind nulls the same fields. The stored activity doubles as the bound flag that unbind
 * checks, so the constructor must run first and unbind at most once.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

/**
 * Assigns each bound view of MailToysActivity. Every lookup is required: a missing id or a wrong
 * view type throws, naming the quoted field.
 */
public class MailToysActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind tests it to detect a repeated call.
     */
    private MailToysActivity activity;

    @UiThread
    public MailToysActivity_ViewBinding(MailToysActivity activity) {
        // Uses the window's decor view as the root, so setContentView must run before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Accepts any root view that contains the ids, so callers can bind against a view other than
     * the decor view.
     */
    @UiThread
    public MailToysActivity_ViewBinding(MailToysActivity activity, View source) {
        this.activity = activity;
        // Lookups run in this order, so if one throws, the fields assigned before it stay set and
        // the later ones are left untouched.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mToysRecyclerView = Utils.findRequiredViewAsType(source, R.id.toys_list, "field 'mToysRecyclerView'", RecyclerView.class);
        activity.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstName'", EditText.class);
        activity.mLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastName'", EditText.class);
        activity.mTel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'mTel'", EditText.class);
        activity.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
        // Country is bound as a TextView, unlike the other inputs; the cast accepts any TextView
        // subclass, an EditText included.
        activity.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
        activity.mProvince = Utils.findRequiredViewAsType(source, R.id.province, "field 'mProvince'", EditText.class);
        activity.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", EditText.class);
        activity.mCityCode = Utils.findRequiredViewAsType(source, R.id.city_code, "field 'mCityCode'", EditText.class);
        activity.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
        activity.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", EditText.class);
        activity.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the field can be cleared before the views are.
        MailToysActivity activity = this.activity;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // From here on the activity holds no reference to these views; any later access to these
        // fields sees null.
        activity.mToolbar = null;
        activity.mToysRecyclerView = null;
        activity.mFirstName = null;
        activity.mLastName = null;
        activity.mTel = null;
        activity.mEmail = null;
        activity.mCountry = null;
        activity.mProvince = null;
        activity.mCity = null;
        activity.mCityCode = null;
        activity.mAddress = null;
        activity.mRemark = null;
        activity.mSubmit = null;
    }
}
