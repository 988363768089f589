/*
 * Binds the play screen's views by id onto PlayDebrisActivity's fields and releases them all in
 * unbind. The one-argument constructor uses the window's decor view as the root, so the layout has
 * to be set before binding. Each findRequiredViewAsType call throws if the view is absent or isn't
 * of the declared class, naming the field in the message. Two video surfaces are required: a
 * TXCloudVideoView from the Tencent live SDK and a WebRTC SurfaceViewRenderer, so the layout must
 * hold both.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.catchtoy.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.webrtc.SurfaceViewRenderer;

public class PlayDebrisActivity_ViewBinding implements Unbinder {
    private PlayDebrisActivity target;

    @UiThread
    public PlayDebrisActivity_ViewBinding(PlayDebrisActivity target) {
        // Delegates to the two-argument constructor with the window's root view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayDebrisActivity_ViewBinding(PlayDebrisActivity target, View source) {
        // Keeping target lets unbind find the fields to clear and detect a repeated call.
        this.target = target;

        // Ids and field names don't always match: back_button goes to mBackButton, player to
        // mPlayerViewContainer and to_play to mPlayButton. Check the id here when tracing a field
        // to the layout.
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageButton.class);
        target.mPlayerViewContainer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayerViewContainer'", RelativeLayout.class);
        target.mPlaying = Utils.findRequiredViewAsType(source, R.id.playing, "field 'mPlaying'", LinearLayout.class);
        target.mAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.additional_info, "field 'mAdditionalInfo'", RelativeLayout.class);
        // The tab strip and the pager are bound separately; nothing here links them.
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
        target.mAdditionalViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mAdditionalViewPager'", ViewPager.class);
        target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.to_play, "field 'mPlayButton'", ImageView.class);
        target.mGoButton = Utils.findRequiredViewAsType(source, R.id.go, "field 'mGoButton'", ImageView.class);
        target.mWaiting = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'mWaiting'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mPlayerMaskLayout = Utils.findRequiredViewAsType(source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'", RelativeLayout.class);
        target.mPlayingContent = Utils.findRequiredViewAsType(source, R.id.playing_content, "field 'mPlayingContent'", TextView.class);
        // The two video fields use different classes, and the class is checked at bind time, so
        // changing either view's type in the layout makes binding throw.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
        target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", SurfaceViewRenderer.class);
        // Direction controls are bound by their control_ ids; change_cam goes to mChangeButton.
        target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.control_left, "field 'mLeftButton'", ImageView.class);
        target.mRightButton = Utils.findRequiredViewAsType(source, R.id.control_right, "field 'mRightButton'", ImageView.class);
        target.mUpButton = Utils.findRequiredViewAsType(source, R.id.control_up, "field 'mUpButton'", ImageView.class);
        target.mDownButton = Utils.findRequiredViewAsType(source, R.id.control_down, "field 'mDownButton'", ImageView.class);
        target.mChangeButton = Utils.findRequiredViewAsType(source, R.id.change_cam, "field 'mChangeButton'", ImageView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RelativeLayout.class);
        // The free-times layout (freetimes_layout) and the free-plays layout (freeplays_layout,
        // below) are separate views with separate fields.
        target.mToGetFreeLayout = Utils.findRequiredViewAsType(source, R.id.freetimes_layout, "field 'mToGetFreeLayout'", RelativeLayout.class);
        // title_freetime goes to mFreeTime, so the field name doesn't match its id.
        target.mFreeTime = Utils.findRequiredViewAsType(source, R.id.title_freetime, "field 'mFreeTime'", TextView.class);
        target.mPlayingMemberIcon = Utils.findRequiredViewAsType(source, R.id.playing_member, "field 'mPlayingMemberIcon'", ImageView.class);
        target.mPlayingMemberNickName = Utils.findRequiredViewAsType(source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'", TextView.class);
        target.mPlayingLayout = Utils.findRequiredViewAsType(source, R.id.playing_member_layout, "field 'mPlayingLayout'", RelativeLayout.class);
        target.mPlayCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mPlayCounter'", TextView.class);
        target.mQueueInfo = Utils.findRequiredViewAsType(source, R.id.queue_info, "field 'mQueueInfo'", TextView.class);
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", RelativeLayout.class);
        target.mShowBtn = Utils.findRequiredViewAsType(source, R.id.show_btn, "field 'mShowBtn'", ImageView.class);
        // btn_play_info goes to tvPlayBtnInfo, which uses a tv prefix unlike most fields here.
        target.tvPlayBtnInfo = Utils.findRequiredViewAsType(source, R.id.btn_play_info, "field 'tvPlayBtnInfo'", TextView.class);
        target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'mMemberCount'", TextView.class);
        target.mFreePlaysLayout = Utils.findRequiredViewAsType(source, R.id.freeplays_layout, "field 'mFreePlaysLayout'", RelativeLayout.class);
        target.mFreePlaysNumber = Utils.findRequiredViewAsType(source, R.id.freeplays_number, "field 'mFreePlaysNumber'", TextView.class);
        target.mPlaying2 = Utils.findRequiredViewAsType(source, R.id.playing2, "field 'mPlaying2'", RelativeLayout.class);
        // The second control set binds only right and up buttons, plus a loading layout and its
        // image, all with controltwo ids.
        target.mTwoControlRightButton = Utils.findRequiredViewAsType(source, R.id.controltwo_right, "field 'mTwoControlRightButton'", ImageView.class);
        target.mTwoControlUpButton = Utils.findRequiredViewAsType(source, R.id.controltwo_up, "field 'mTwoControlUpButton'", ImageView.class);
        target.mTwoControlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.controltwo_loading, "field 'mTwoControlLoadingLayout'", LinearLayout.class);
        target.mTwoControlLoading = Utils.findRequiredViewAsType(source, R.id.controltwo_loading_iv, "field 'mTwoControlLoading'", ImageView.class);
        target.tvMachineTime = Utils.findRequiredViewAsType(source, R.id.tv_machine_time, "field 'tvMachineTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears target first, so a repeated unbind throws IllegalStateException.
        PlayDebrisActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here in the same order; a field added above
        // needs a matching line here, or the view stays referenced after unbind.
        target.mBackButton = null;
        target.mPlayerViewContainer = null;
        target.mPlaying = null;
        target.mAdditionalInfo = null;
        target.mTabs = null;
        target.mAdditionalViewPager = null;
        target.mPlayButton = null;
        target.mGoButton = null;
        target.mWaiting = null;
        target.mScrollView = null;
        target.mPlayerMaskLayout = null;
        target.mPlayingContent = null;
        target.mVideoView = null;
        target.mVideoView2 = null;
        target.mLeftButton = null;
        target.mRightButton = null;
        target.mUpButton = null;
        target.mDownButton = null;
        target.mChangeButton = null;
        target.mLoading = null;
        target.mToGetFreeLayout = null;
        target.mFreeTime = null;
        target.mPlayingMemberIcon = null;
        target.mPlayingMemberNickName = null;
        target.mPlayingLayout = null;
        target.mPlayCounter = null;
        target.mQueueInfo = null;
        target.mVideoLayout = null;
        target.mShowBtn = null;
        target.tvPlayBtnInfo = null;
        target.mMemberCount = null;
        target.mFreePlaysLayout = null;
        target.mFreePlaysNumber = null;
        target.mPlaying2 = null;
        target.mTwoControlRightButton = null;
        target.mTwoControlUpButton = null;
        target.mTwoControlLoadingLayout = null;
        target.mTwoControlLoading = null;
        target.tvMachineTime = null;
    }
}
