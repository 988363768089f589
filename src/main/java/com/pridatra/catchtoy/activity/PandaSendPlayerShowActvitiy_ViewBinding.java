/*
 * Connects the send screen's six bound fields to views found by id and clears them again in
 * unbind. Each lookup throws if the id is missing or the view has a different type, and the error
 * names the field. Views are found under the given root, so the layout must already be set when
 * binding happens.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.widget.autoscrollpagerview.AutoScrollViewPager;

public class PandaSendPlayerShowActvitiy_ViewBinding implements Unbinder {
    private PandaSendPlayerShowActvitiy target;

    @UiThread
    public PandaSendPlayerShowActvitiy_ViewBinding(PandaSendPlayerShowActvitiy target) {
        // Uses the window's decor view as the root, so setContentView has to come first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PandaSendPlayerShowActvitiy_ViewBinding(PandaSendPlayerShowActvitiy target, View source) {
        this.target = target;

        // Writes straight into the activity's fields, so those fields can't be private.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPhotoRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_send_playershow, "field 'mPhotoRecycleView'", RecyclerView.class);
        target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_player_show_content_length, "field 'tvContentLength'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.tv_player_show_content, "field 'etContent'", EditText.class);
        target.exampleLayout = Utils.findRequiredViewAsType(source,R.id.show_example_layout,"field 'exampleLayout'", LinearLayout.class);
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerPager'", AutoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws IllegalStateException
        // instead of passing silently. A field added in the constructor needs a matching null line
        // below, or it stays referenced after unbind.
        PandaSendPlayerShowActvitiy target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mPhotoRecycleView = null;
        target.tvContentLength = null;
        target.etContent = null;
        target.exampleLayout = null;
        target.mBannerPager = null;
    }
}
