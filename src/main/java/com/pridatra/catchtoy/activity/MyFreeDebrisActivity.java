/*
 * Shows the user's jigsaw piece collections as up to four tabs kept in step with a swipeable piece
 * pager and a goods pager, all filled from one getPintuList response held in homeData. Tapping a
 * piece calls exchangePrize, shows a result overlay and then re-fetches the list, posting the new
 * data as a sticky EventBus event. The overlay's confirm button shrinks it toward the current tab.
 * A separate ad flow fetches free-count info, offers recharge, ad or share, and covers ad loading
 * with a waiting dialog. ButterKnife must bind the views before initViews builds tabButtons,
 * because every tab method walks that list.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.AdsFreeInfo;
import com.pridatra.catchtoy.bean.DebrisBigInfo;
import com.pridatra.catchtoy.bean.DebrisHomeData;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.AdsWatchSucDialogFragment;
import com.pridatra.catchtoy.fragment.SelectAdsDialogFragment;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.AdsPlayHelper2;
import com.pridatra.catchtoy.manager.ActivityStack;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.widget.ContentNoScrollViewPager;
import com.pridatra.catchtoy.widget.ContentViewPager;
import com.pridatra.catchtoy.widget.DebrisPagerAdapter;
import com.pridatra.catchtoy.widget.FreeGoodsPagerAdapter;
import com.pridatra.catchtoy.widget.ScalePageTransformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the listener for its own views, for user session changes and for socket
 * messages, so each callback below dispatches on the view id or message code it receives.
 */
public class MyFreeDebrisActivity extends BaseActivity implements UserSessionManager.UserInfoListener, View.OnClickListener, WSManager.MessageListener, View.OnFocusChangeListener, RadioButton.OnCheckedChangeListener {

    /**
     * 碎片Tab选择按钮
     */
    @BindView(R.id.free_debris_tab1_text)
    RadioButton mDebrisTabText1;
    @BindView(R.id.free_debris_tab2_text)
    RadioButton mDebrisTabText2;
    @BindView(R.id.free_debris_tab3_text)
    RadioButton mDebrisTabText3;
    @BindView(R.id.free_debris_tab4_text)
    RadioButton mDebrisTabText4;
    /**
     * 碎片Tab选择按钮
     */
    List<RadioButton> tabButtons;
    @BindView(R.id.free_debris_tab1_count)
    TextView mDebrisTabCount1;
    @BindView(R.id.free_debris_tab2_count)
    TextView mDebrisTabCount2;
    @BindView(R.id.free_debris_tab3_count)
    TextView mDebrisTabCount3;
    @BindView(R.id.free_debris_tab4_count)
    TextView mDebrisTabCount4;

    /**
     * ToolBar
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.item_sure)
    Button mDialogBtn;
    @BindView(R.id.dialog_layout)
    RelativeLayout mDialogLayout;
    @BindView(R.id.dialog_bg)
    ImageView mDialogBg;
    @BindView(R.id.result)
    RelativeLayout mDialogMain;
    @BindView(R.id.dialog_icon)
    ImageView ivDialogIcon;
    @BindView(R.id.content)
    TextView mDialogInfo;
    /**
     * 碎片ViewPager
     */

    @BindView(R.id.free_debris_viewpager)
    ContentViewPager mViewPagerFreeDebris;

    @BindView(R.id.exchange_goods_gridview)
    ContentNoScrollViewPager mViewpagerGoods;
    @BindView(R.id.free_charge_more)
    TextView tvExchangeBtn;

    @BindView(R.id.btn_free_invite)
    ImageView ivInvite;
    @BindView(R.id.btn_free_play_game)
    ImageView ivPlayGame;

    /**
     *  数据为空
     */
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;

    @BindView(R.id.free_debris_rules)
    TextView tvRules;

    /**
     *  网络异常
     */
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * Log tag for the socket messages handled in onMessage.
     */
    private static final String TAG = MyFreeDebrisActivity.class.getSimpleName();

    // 广告选择看到的弹窗
    private SelectAdsDialogFragment selectAdsDialog;
    // 广告观看完成弹窗
    private AdsWatchSucDialogFragment adsWatchSucDialog;

    // 等待弹窗
    private WaitingDialogFragment waitingDialog;

    /**
     * Rebuilt with a new instance whenever setupDebrisPager runs, which happens on every
     * successful loadHomeData.
     */
    private DebrisPagerAdapter debrisPagerAdapter;

    private FreeGoodsPagerAdapter goodsPagerAdapter;

    /**
     * Last parsed list response, handed to ExchangeGiftActivity; it is null until the first load
     * succeeds, and a parse that yields null also stores null here.
     */
    private DebrisHomeData homeData;

    /**
     * Removal goes through commitAllowingStateLoss, so the delayed timer can call this after the
     * activity has saved its state without the commit throwing.
     */
    private void dismissWaitingDialog() {
        // Does nothing if the dialog is not added, so the timer and onAdShown can both call it.
        if (waitingDialog != null && waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    private void requestDebrisDetail(int id){
        // Sends the id as a string along with a fixed "0"; both callbacks are empty, so the
        // response is dropped.
        ApiRequests.makePintu(id+"", "0", new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
            }

            @Override
            public void onError(int code, String errorInfo) {

            }
        });
    }

    /**
     * 选中Tab
     * @param view
     */
    private void selectTab(View view) {
        // Stays 0 when no button matches the view's id, so an unknown view moves the pager to the
        // first page.
        int index = 0;
        for (int i = 0; i < tabButtons.size(); i++) {
            RadioButton button = tabButtons.get(i);
            // Buttons are matched by view id. The matching one is already checked when this runs
            // from onCheckedChanged, so setChecked(true) causes no second callback; the others
            // report false, which onCheckedChanged ignores.
            if (view.getId() == button.getId()){
                button.setChecked(true);
                index = i;
            }else {
                button.setChecked(false);
            }
        }
        // This fires onPageSelected, which calls selectTabAt with the same index. Nothing loops,
        // because setting a button to the state it already has sends no change event.
        mViewPagerFreeDebris.setCurrentItem(index);
    }

    /**
     * Checks only the button at the given index. A position of 4 or more unchecks all four tabs.
     */
    private void selectTabAt(int position) {
        for (int i = 0; i < tabButtons.size(); i++) {
            RadioButton button = tabButtons.get(i);
            if (position == i){
                button.setChecked(true);
            }else {
                button.setChecked(false);
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, because every field it touches is a bound view.
     */
    protected void initViews() {
        mToolbar.setTitle(R.string.mydebris_title);
        mToolbar.setNavigationOnClickListener(this);

        //----------------碎片兑换-------------------
        tvExchangeBtn.setOnClickListener(this);

        mDebrisTabText1.setOnFocusChangeListener(this);
        mDebrisTabText2.setOnFocusChangeListener(this);
        mDebrisTabText3.setOnFocusChangeListener(this);
        mDebrisTabText4.setOnFocusChangeListener(this);

        mDebrisTabText1.setOnCheckedChangeListener(this);
        mDebrisTabText2.setOnCheckedChangeListener(this);
        mDebrisTabText3.setOnCheckedChangeListener(this);
        mDebrisTabText4.setOnCheckedChangeListener(this);

        mDialogBtn.setOnClickListener(this);

        ivPlayGame.setOnClickListener(this);
        ivInvite.setOnClickListener(this);

        // List order fixes the mapping from tab to page: the button at index i corresponds to
        // pager page i in selectTab, selectTabAt and playDialogCloseAnimation.
        tabButtons = new ArrayList<>();
        tabButtons.add(mDebrisTabText1);
        tabButtons.add(mDebrisTabText2);
        tabButtons.add(mDebrisTabText3);
        tabButtons.add(mDebrisTabText4);

        //-----------------其他-----------------
        UserSessionManager.getInstance().addListener(this);
        UserSessionManager.getInstance().syncData();

        mNetworkException.setOnClickListener(this);
        // The first load builds both pagers; until it succeeds the tabs keep their layout text.
        loadHomeData();
    }

    private void showSelectAdsDialog() {
        // The selection dialog is built only after the free-count request succeeds, so on an error
        // nothing is shown.
        ApiRequests.getFreeNum(new ResultListener() {
            @Override
            public void onResult(int status, String msg, String data) {
                // adsInfo is final so the listener below can read its ad id when the user picks
                // the ad option.
                final AdsFreeInfo adsInfo = new Gson().fromJson(data, AdsFreeInfo.class);
                // A previous dialog is removed and replaced, so the listener always uses the
                // adsInfo from this response.
                if (selectAdsDialog != null){
                    if (selectAdsDialog.isAdded()){
                        getSupportFragmentManager().beginTransaction().remove(selectAdsDialog).commitAllowingStateLoss();
                    }
                    selectAdsDialog = null;
                }
                selectAdsDialog = SelectAdsDialogFragment.newInstance(adsInfo);
                selectAdsDialog.setOnAdsSelectListener(new SelectAdsDialogFragment.OnAdsSelectListener() {
                    @Override
                    public void onAdsSelected(final int state) {
                        // State 1 opens recharge, 2 plays an ad and 3 opens sharing; any other
                        // value only closes the selection dialog.
                        switch (state){
                            case 1:
                                AppUtils.openRechargePage(MyFreeDebrisActivity.this);
                                break;
                            case 2:
                                // The waiting dialog covers the time the ad takes to load.
                                addWaitingDialog();
                                // Fallback: the waiting dialog goes away after 10 seconds even if
                                // the ad never starts. onAdShown removes it sooner.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissWaitingDialog();
                                    }
                                }, 10 * 1000);
                                // The activity is passed through a WeakReference, so the helper's
                                // hold on it does not stop it from being garbage collected.
                                AdsPlayHelper2.getInstance().showAds(new WeakReference<>(MyFreeDebrisActivity.this), adsInfo.getAdd_id(), new AdsPlayHelper2.AdsPlayListener() {
                                    @Override
                                    public void onRewarded(String reward) {
                                        // The reward text goes to the success dialog, then one
                                        // analytics event records a value of 1.00 of the "Free
                                        // time" currency.
                                        showAdsWatchSuccess(reward);
                                        // 广告奖励时长,Firebase埋点
                                        Bundle params = new Bundle();
                                        params.putDouble("value", 1.00);
                                        params.putString("virtual_currency_name", "Free time");
                                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                        analytics.logEvent("earn_virtual_currency", params);
                                    }

                                    @Override
                                    public void onAdShown() {
                                        dismissWaitingDialog();
                                    }
                                });
                                break;
                            case 3:
                                AppUtils.openSharePage(MyFreeDebrisActivity.this);
                                break;
                        }
                        // Runs after every branch, so the selection dialog closes whichever option
                        // was chosen.
                        selectAdsDialog.dismissAllowingStateLoss();
                    }
                });

                // Guards against adding a fragment that is already attached, which the
                // FragmentManager would reject.
                if (!selectAdsDialog.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(selectAdsDialog, "adsSelect").commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(int status, String errorInfo) {
            }
        });
    }


    /**
     * The first load and retries after an error use this method; unlike refreshHomeData, it
     * rebuilds both pagers.
     */
    private void loadHomeData() {
        ApiRequests.getPintuList(new ResultListener() {
            @Override
            public void onResult(int status, String msg, String data) {
                // A response that arrives after the activity is closing is dropped, so no views
                // are touched after teardown.
                if(isDestroyed() || isFinishing())return;
                DebrisHomeData homeData = new Gson().fromJson(data, DebrisHomeData.class);
                MyFreeDebrisActivity.this.homeData = homeData;
                // A null parse result returns before any view changes, leaving the screen as it
                // was.
                if (MyFreeDebrisActivity.this.homeData == null)return;

                // Building the pagers first lets the tab labels and page positions come from the
                // same list.
                setupDebrisPager(homeData.getPintuList());
                setupGoodsPager(homeData);

                // Tabs past the end of the list get empty text. Example: with two entries, tabs 1
                // and 2 show names and tabs 3 and 4 are blank; the count views below follow the
                // same rule.
                mDebrisTabText1.setText(homeData.getPintuList().size()>0? homeData.getPintuList().get(0).getName():"");
                mDebrisTabText2.setText(homeData.getPintuList().size()>1? homeData.getPintuList().get(1).getName():"");
                mDebrisTabText3.setText(homeData.getPintuList().size()>2? homeData.getPintuList().get(2).getName():"");
                mDebrisTabText4.setText(homeData.getPintuList().size()>3? homeData.getPintuList().get(3).getName():"");

                // getAmount() + "" turns the count into a string, so setText gets text and not a
                // resource id.
                mDebrisTabCount1.setText(homeData.getPintuList().size()>0? homeData.getPintuList().get(0).getAmount()+"":"");
                mDebrisTabCount2.setText(homeData.getPintuList().size()>1? homeData.getPintuList().get(1).getAmount()+"":"");
                mDebrisTabCount3.setText(homeData.getPintuList().size()>2? homeData.getPintuList().get(2).getAmount()+"":"");
                mDebrisTabCount4.setText(homeData.getPintuList().size()>3? homeData.getPintuList().get(3).getAmount()+"":"");

                tvRules.setText(homeData.getDesc());

            }
            @Override
            public void onError(int status, String errorInfo) {
                if(isDestroyed() || isFinishing())return;
                // The error layout stays visible until it is tapped, and the tap hides it and
                // calls this method again.
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置商品轮播框
     * @param homeData
     */
    private void setupGoodsPager(DebrisHomeData homeData) {
        // The goods adapter gets the whole response; its current page is later driven by the piece
        // pager's onPageSelected.
        goodsPagerAdapter = new FreeGoodsPagerAdapter(this, getSupportFragmentManager(), homeData);
        mViewpagerGoods.setAdapter(goodsPagerAdapter);
        mViewpagerGoods.setCurrentItem(0);
    }

    /**
     * 更新主页数据
     */
    private void refreshHomeData() {
        // Used after a successful compound. It updates only the labels, counts and rules, leaving
        // the existing pagers and their positions in place; errors are ignored.
        ApiRequests.getPintuList(new ResultListener() {
            @Override
            public void onResult(int status, String msg, String data) {
                if(isDestroyed() || isFinishing())return;
                DebrisHomeData homeData = new Gson().fromJson(data, DebrisHomeData.class);
                MyFreeDebrisActivity.this.homeData = homeData;
                if (MyFreeDebrisActivity.this.homeData == null)return;
                // Sticky posting keeps the latest data in EventBus, so subscribers that register
                // after this call still receive it.
                EventBus.getDefault().postSticky(homeData);
                mDebrisTabText1.setText(homeData.getPintuList().size()>0? homeData.getPintuList().get(0).getName():"");
                mDebrisTabText2.setText(homeData.getPintuList().size()>1? homeData.getPintuList().get(1).getName():"");
                mDebrisTabText3.setText(homeData.getPintuList().size()>2? homeData.getPintuList().get(2).getName():"");
                mDebrisTabText4.setText(homeData.getPintuList().size()>3? homeData.getPintuList().get(3).getName():"");

                mDebrisTabCount1.setText(homeData.getPintuList().size()>0? homeData.getPintuList().get(0).getAmount()+"":"");
                mDebrisTabCount2.setText(homeData.getPintuList().size()>1? homeData.getPintuList().get(1).getAmount()+"":"");
                mDebrisTabCount3.setText(homeData.getPintuList().size()>2? homeData.getPintuList().get(2).getAmount()+"":"");
                mDebrisTabCount4.setText(homeData.getPintuList().size()>3? homeData.getPintuList().get(3).getAmount()+"":"");

                tvRules.setText(homeData.getDesc());

            }
            @Override
            public void onError(int status, String errorInfo) {

            }
        });
    }

    /**
     * Creates the dialog once and reuses it; it is not cancelable, so only dismissWaitingDialog
     * removes it.
     */
    private void addWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }

        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }
    }

    /**
     * The dialog instance is created once and reused for later rewards.
     */
    private void showAdsWatchSuccess(String reward) {
        if (adsWatchSucDialog == null) {
            adsWatchSucDialog = new AdsWatchSucDialogFragment();
            adsWatchSucDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.TransDialogStyle);
        }

        if (!adsWatchSucDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(adsWatchSucDialog, "adsWatchSuc").commitAllowingStateLoss();
            // The message is set only when the dialog is newly added, so a reward that arrives
            // while the dialog is already showing does not change its text.
            adsWatchSucDialog.setMessage(reward);
        }
    }

    /**
     * Takes the pintu list from the response; each entry becomes one page in the order of the
     * tabs.
     */
    public void setupDebrisPager(List<DebrisJigsawInfo> list){
        debrisPagerAdapter = new DebrisPagerAdapter(this, getSupportFragmentManager(), list);
        mViewPagerFreeDebris.setAdapter(debrisPagerAdapter);
        mViewPagerFreeDebris.setPageTransformer(true, new ScalePageTransformer());
        // Keeps up to two pages on each side of the current one alive, so neighbouring pages stay
        // built while the scale transformer animates them.
        mViewPagerFreeDebris.setOffscreenPageLimit(2);
        // Setting item 1 and then 0 ends on the first page through a real change of item. With a
        // one-entry list, item 1 is clamped to 0.
        mViewPagerFreeDebris.setCurrentItem(1);
        mViewPagerFreeDebris.setCurrentItem(0);

        // Each call adds a new listener to the same pager.
        mViewPagerFreeDebris.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping moves the checked tab and the goods pager to the same index, so all
                // three stay aligned.
                selectTabAt(position);
                mViewpagerGoods.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Uses screen coordinates plus half the measured width. Example: a left edge at 100 with a
     * width of 50 gives 125.
     */
    public int getViewCenterX(View v){
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return (location[0]+v.getMeasuredWidth()/2);
    }


    /**
     * Same as getViewCenterX on the vertical axis, using the top edge and the measured height.
     */
    public int getViewCenterY(View v){
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return (location[1]+v.getMeasuredHeight()/2);
    }

    /**
     * dx and dy are the offset from the result panel's center to the current tab's center.
     * Example: a tab centered at (200, 300) and a panel centered at (540, 900) give dx = -340 and
     * dy = -600.
     */
    public void playDialogCloseAnimation() {
        int dx = 0;
        int dy = 0;
        int page = mViewPagerFreeDebris.getCurrentItem();
        // Pages 0 to 3 map to the four tabs; any other page leaves dx and dy at 0, so the panel
        // shrinks in place.
        switch (page) {
            case 0:
                dx = getViewCenterX(mDebrisTabText1) - getViewCenterX(mDialogMain);
                dy = getViewCenterY(mDebrisTabText1) - getViewCenterY(mDialogMain);
                break;
            case 1:
                dx = getViewCenterX(mDebrisTabText2) - getViewCenterX(mDialogMain);
                dy = getViewCenterY(mDebrisTabText2) - getViewCenterY(mDialogMain);
                break;
            case 2:
                dx = getViewCenterX(mDebrisTabText3) - getViewCenterX(mDialogMain);
                dy = getViewCenterY(mDebrisTabText3) - getViewCenterY(mDialogMain);
                break;
            case 3:
                dx = getViewCenterX(mDebrisTabText4) - getViewCenterX(mDialogMain);
                dy = getViewCenterY(mDebrisTabText4) - getViewCenterY(mDialogMain);
                break;
        }

        // Clears any running animation so this one starts from the panel's full size; the dimmed
        // background is hidden at once.
        mDialogMain.clearAnimation();
        mDialogBg.setVisibility(View.GONE);

        // AnimationSet(true) makes both child animations share one interpolator. Over 1000 ms the
        // panel scales from 1 to 0 around its own center while it moves by dx and dy.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(1000);
        animationSet.addAnimation(scaleAnim);

        TranslateAnimation translateAnim = new TranslateAnimation(0, dx, 0, dy);
        translateAnim.setDuration(1000);
        animationSet.addAnimation(translateAnim);

        mDialogMain.setAnimation(animationSet);
        animationSet.start();

        // The inner panel's visibility is set to GONE right after the animation starts; the outer
        // overlay is hidden only in the translate animation's end callback.
        mDialogMain.setVisibility(View.GONE);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Piece pages call this with the tapped entry; only its id is used.
     */
    public void onDebrisClicked(DebrisJigsawInfo info){
        compoundDebris(info.getId());
    }

    /**
     * 碎片合成
     */
    public void compoundDebris(String id) {
        // The waiting dialog is added before the request and removed on both success and error.
        addWaitingDialog();
        ApiRequests.exchangePrize(id, new ResultListener() {
            @Override
            public void onResult(int status, String msg, String data) {
                if(isDestroyed() || isFinishing())return;
                dismissWaitingDialog();
                // The response supplies the image and the name shown in the result overlay.
                DebrisBigInfo bigInfo = new Gson().fromJson(data, DebrisBigInfo.class);

                Glide.with(MyFreeDebrisActivity.this)
                        .load(bigInfo.getBackground())
                        .into(ivDialogIcon);

                // The name is inserted into the compound_dialog_info format string.
                mDialogInfo.setText(String.format(getString(R.string.compound_dialog_info), bigInfo.getName()));
                // All three overlay layers are made visible because playDialogCloseAnimation hides
                // each of them separately.
                mDialogLayout.setVisibility(View.VISIBLE);
                mDialogBg.setVisibility(View.VISIBLE);
                mDialogMain.setVisibility(View.VISIBLE);
                // Refreshes the counts after the exchange without rebuilding the pagers.
                refreshHomeData();
            }

            @Override
            public void onError(int status, String errorInfo) {
                if(isDestroyed() || isFinishing())return;
                // The server's error text is shown as a toast.
                showToast(errorInfo);
                dismissWaitingDialog();
            }
        });
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        if (userInfo == null) {
            MyFreeDebrisActivity.this.finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            selectTab(buttonView);
        }
    }

    /**
     * Any id not listed falls to the default branch and finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_charge_more: // 兑换
                // Opens the exchange screen with the current response and the goods page shown;
                // homeData is null if no load has succeeded yet.
                ExchangeGiftActivity.start(this, this.homeData, mViewpagerGoods.getCurrentItem());
                break;
            case R.id.btn_free_play_game:
                // Reuses a TabMainActivity already on the stack and switches it to tab 0;
                // otherwise it starts a new one. Both paths then finish this screen.
                TabMainActivity tabActivity = (TabMainActivity) ActivityStack.getInstance().findActivity(TabMainActivity.class);
                if (tabActivity == null){
                    startActivity(new Intent(this, TabMainActivity.class));
                }else{
                    tabActivity.selectTab(0);
                }
                finish();
                break;
            case R.id.btn_free_invite:
                AppUtils.openSharePage(this);
                break;
            case R.id.main_balance_layout:
                AppUtils.openRechargePage(this);
                break;
            case R.id.main_freetimes_layout:
                showSelectAdsDialog();
                break;
            case R.id.item_sure:
                // The confirm button in the result overlay plays the close animation, which hides
                // the overlay when the animation ends.
                playDialogCloseAnimation();
                break;
            case R.id.network_exception_layout:
                // Hides the error layout before retrying; a second failure shows it again.
                mNetworkException.setVisibility(View.GONE);
                loadHomeData();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfreedebris);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the session listener added in initViews, so the activity receives no
        // callbacks after it is destroyed.
        super.onDestroy();
        UserSessionManager.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(int code, final String data) {
        LogUtil.log(TAG, "type:" + code + "data:" + data);
        switch (code) {
            case -1:
                LogUtil.log(TAG, "WebSocket exception");
                break;
            case WSManager.TYPE_MESSAGE:
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                switch (jsonObject.get("cmd").getAsString()) {
                    case "machine.wait":
                        showQueueDialog(data);
                        break;
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (isFocus){
            selectTab(view);
        }
    }
}
