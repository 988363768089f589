/*
 * Fills CoinPlayActivity's view fields by looking up ids under a root view, and clears them again.
 * The view types include layouts, image views, text views, a tab strip with a ViewPager, a
 * NestedScrollView, a Tencent cloud video view and a WebRTC SurfaceViewRenderer. The one-argument
 * constructor searches the activity's window decor view. unbind nulls each bound field and the
 * activity reference, and it throws if called again.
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

public class CoinPlayActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; non-null from construction until unbind, and used to detect a second
     * unbind.
     */
    private CoinPlayActivity activity;

    @UiThread
    public CoinPlayActivity_ViewBinding(CoinPlayActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CoinPlayActivity_ViewBinding(CoinPlayActivity activity, View source) {
        this.activity = activity;
        // Every lookup is required. A missing id or a view of another class throws an exception
        // that names the quoted field, which makes layout and field mismatches show up at bind
        // time.
        activity.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageButton.class);
        activity.mPlayerViewContainer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayerViewContainer'", RelativeLayout.class);
        activity.mPlaying = Utils.findRequiredViewAsType(source, R.id.playing, "field 'mPlaying'", LinearLayout.class);
        activity.mAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.additional_info, "field 'mAdditionalInfo'", RelativeLayout.class);
        activity.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
        activity.mAdditionalViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mAdditionalViewPager'", ViewPager.class);
        activity.mPlayButton = Utils.findRequiredViewAsType(source, R.id.to_play, "field 'mPlayButton'", ImageView.class);
        activity.mGoButton = Utils.findRequiredViewAsType(source, R.id.go, "field 'mGoButton'", ImageView.class);
        activity.mWaiting = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'mWaiting'", RelativeLayout.class);
        activity.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        activity.mPlayerMaskLayout = Utils.findRequiredViewAsType(source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'", RelativeLayout.class);
        activity.mPlayingContent = Utils.findRequiredViewAsType(source, R.id.playing_content, "field 'mPlayingContent'", TextView.class);
        // The two video views have different classes: a Tencent TXCloudVideoView and a WebRTC
        // SurfaceViewRenderer. The layout must give each id the matching view class, or the cast
        // check fails.
        activity.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
        activity.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", SurfaceViewRenderer.class);
        // The four directional ImageViews and the camera view are bound by id only. What they do
        // on click is set in CoinPlayActivity, not here.
        activity.mLeftButton = Utils.findRequiredViewAsType(source, R.id.control_left, "field 'mLeftButton'", ImageView.class);
        activity.mRightButton = Utils.findRequiredViewAsType(source, R.id.control_right, "field 'mRightButton'", ImageView.class);
        activity.mUpButton = Utils.findRequiredViewAsType(source, R.id.control_up, "field 'mUpButton'", ImageView.class);
        activity.mDownButton = Utils.findRequiredViewAsType(source, R.id.control_down, "field 'mDownButton'", ImageView.class);
        activity.mChangeButton = Utils.findRequiredViewAsType(source, R.id.change_cam, "field 'mChangeButton'", ImageView.class);
        activity.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        activity.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
        activity.mToCharge = Utils.findRequiredViewAsType(source, R.id.to_charge, "field 'mToCharge'", RelativeLayout.class);
        activity.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RelativeLayout.class);
        activity.mCoinBalance = Utils.findRequiredViewAsType(source, R.id.coin_balance, "field 'mCoinBalance'", TextView.class);
        activity.mPlayingMemberIcon = Utils.findRequiredViewAsType(source, R.id.playing_member, "field 'mPlayingMemberIcon'", ImageView.class);
        activity.mPlayingMemberNickName = Utils.findRequiredViewAsType(source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'", TextView.class);
        activity.mPlayingLayout = Utils.findRequiredViewAsType(source, R.id.playing_member_layout, "field 'mPlayingLayout'", RelativeLayout.class);
        activity.mPlayCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mPlayCounter'", TextView.class);
        activity.mQueueInfo = Utils.findRequiredViewAsType(source, R.id.queue_info, "field 'mQueueInfo'", TextView.class);
        activity.mMoneyInfoLayout = Utils.findRequiredViewAsType(source, R.id.money_info, "field 'mMoneyInfoLayout'", RelativeLayout.class);
        activity.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", RelativeLayout.class);
        activity.mShowBtn = Utils.findRequiredViewAsType(source, R.id.show_btn, "field 'mShowBtn'", ImageView.class);
        // This field and tvMachineTime break the m-prefix naming but are bound the same way.
        // Renaming a field means changing both its assignment and its null line in unbind.
        activity.tvPlayBtnInfo = Utils.findRequiredViewAsType(source, R.id.btn_play_info, "field 'tvPlayBtnInfo'", TextView.class);
        activity.mMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'mMemberCount'", TextView.class);
        activity.mGoodsImg = Utils.findRequiredViewAsType(source, R.id.room_goods, "field 'mGoodsImg'", ImageView.class);
        activity.mPreviewBg = Utils.findRequiredViewAsType(source, R.id.preview_layout_bg, "field 'mPreviewBg'", RelativeLayout.class);
        activity.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", LinearLayout.class);
        activity.mPreviewText = Utils.findRequiredViewAsType(source, R.id.preview_tv, "field 'mPreviewText'", TextView.class);
        activity.mPlaying2 = Utils.findRequiredViewAsType(source, R.id.playing2, "field 'mPlaying2'", RelativeLayout.class);
        // The controltwo ids bind a second, separate set of control views, distinct from the
        // control_ ids above.
        activity.mTwoControlRightButton = Utils.findRequiredViewAsType(source, R.id.controltwo_right, "field 'mTwoControlRightButton'", ImageView.class);
        activity.mTwoControlUpButton = Utils.findRequiredViewAsType(source, R.id.controltwo_up, "field 'mTwoControlUpButton'", ImageView.class);
        activity.mTwoControlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.controltwo_loading, "field 'mTwoControlLoadingLayout'", LinearLayout.class);
        activity.mTwoControlLoading = Utils.findRequiredViewAsType(source, R.id.controltwo_loading_iv, "field 'mTwoControlLoading'", ImageView.class);
        activity.tvMachineTime = Utils.findRequiredViewAsType(source, R.id.tv_machine_time, "field 'tvMachineTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and nulls the reference before touching the fields, so a repeated call hits the
        // check and throws instead of nulling fields again.
        CoinPlayActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // After this point every bound view field on the activity is null, so code that runs after
        // unbind must not use them.
        activity.mBackButton = null;
        activity.mPlayerViewContainer = null;
        activity.mPlaying = null;
        activity.mAdditionalInfo = null;
        activity.mTabs = null;
        activity.mAdditionalViewPager = null;
        activity.mPlayButton = null;
        activity.mGoButton = null;
        activity.mWaiting = null;
        activity.mScrollView = null;
        activity.mPlayerMaskLayout = null;
        activity.mPlayingContent = null;
        activity.mVideoView = null;
        activity.mVideoView2 = null;
        activity.mLeftButton = null;
        activity.mRightButton = null;
        activity.mUpButton = null;
        activity.mDownButton = null;
        activity.mChangeButton = null;
        activity.mPrice = null;
        activity.mBalance = null;
        activity.mToCharge = null;
        activity.mLoading = null;
        activity.mCoinBalance = null;
        activity.mPlayingMemberIcon = null;
        activity.mPlayingMemberNickName = null;
        activity.mPlayingLayout = null;
        activity.mPlayCounter = null;
        activity.mQueueInfo = null;
        activity.mMoneyInfoLayout = null;
        activity.mVideoLayout = null;
        activity.mShowBtn = null;
        activity.tvPlayBtnInfo = null;
        activity.mMemberCount = null;
        activity.mGoodsImg = null;
        activity.mPreviewBg = null;
        activity.mPreviewLayout = null;
        activity.mPreviewText = null;
        activity.mPlaying2 = null;
        activity.mTwoControlRightButton = null;
        activity.mTwoControlUpButton = null;
        activity.mTwoControlLoadingLayout = null;
        activity.mTwoControlLoading = null;
        activity.tvMachineTime = null;
    }
}
