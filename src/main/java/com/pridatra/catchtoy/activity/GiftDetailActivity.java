/*
 * Shows one gift's details fetched from the server and lets the player redeem it against a debris
 * jigsaw entry. The gift, the remaining exchange count and the debris entry come from the
 * launching intent, which start builds. initData sets up the views before loadGiftDetail fills
 * them. The exchange button opens a confirm dialog whose confirmation calls exchangeGift. A
 * successful exchange decrements exchangeCount, refreshes the button, posts a refresh event and
 * shows a success dialog that leads to the toys screen.
 */
package com.pridatra.catchtoy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.bean.GiftDetail;
import com.pridatra.catchtoy.bean.GiftInfo;
import com.pridatra.catchtoy.bean.GiftRefreshEvent;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.ExchangeSucDialogFragment;
import com.pridatra.catchtoy.fragment.SureExchangeDialogFragment;
import com.pridatra.catchtoy.widget.ImageAdapter;
import com.pridatra.catchtoy.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.gift_photo) RecyclerView mRecyclerView;
    @BindView(R.id.box_gift_icon) ImageView ivIcon;
    @BindView(R.id.box_gift_name) TextView tvName;
    @BindView(R.id.box_gift_price) TextView tvPrice;
    @BindView(R.id.title) TextView tvTitle;
    @BindView(R.id.empty_layout) RelativeLayout emptyLayout;
    @BindView(R.id.exchange_btn_tv) TextView tvExchangeBtn;

    private GiftInfo giftInfo;
    private WrapContentLinearLayoutManager layoutManager;
    private ImageAdapter photoAdapter;
    /**
     * Exchanges still available; the button is clickable only while this is above zero.
     */
    private int exchangeCount;
    /**
     * Jigsaw entry the exchange is made against; when it is null, confirming does nothing.
     */
    private DebrisJigsawInfo debrisInfo;
    private String sourceName;

    private void initData() {
        giftInfo = getIntent().getParcelableExtra("info");
        exchangeCount = getIntent().getIntExtra("exchangeCount", 0);
        debrisInfo = (DebrisJigsawInfo) getIntent().getSerializableExtra("debris");
        // Without a gift nothing is set up or loaded, so the toolbar and button get no listeners.
        if (giftInfo == null) {
            return;
        }
        mToolbar.setTitle(giftInfo.name);
        mToolbar.setNavigationOnClickListener(this);
        layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new ImageAdapter();
        mRecyclerView.setAdapter(photoAdapter);
        tvExchangeBtn.setOnClickListener(this);

        // Clickability is set after the click listener because setOnClickListener makes a view
        // clickable, which would undo disabling it.
        if (exchangeCount > 0) {
            tvExchangeBtn.setBackground(getResources().getDrawable(R.drawable.free_gift_exchange_shape));
            tvExchangeBtn.setClickable(true);
        } else {
            tvExchangeBtn.setBackground(getResources().getDrawable(R.drawable.free_gift_exchange_unclick_shape));
            tvExchangeBtn.setClickable(false);
        }

        loadGiftDetail();
    }

    private void loadGiftDetail() {
        ApiRequests.getProductInfo(giftInfo.id, new ResultListener() {
            @Override
            public void onResult(int code, String message, String response) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                GiftDetail info = new Gson().fromJson(response, GiftDetail.class);
                if (info != null) {
                    tvName.setText(info.getName());
                    // The price is shown with a dollar sign put before the server value.
                    tvPrice.setText("$" + info.getPrice());
                    Glide.with(GiftDetailActivity.this).load(info.getImage()).into(ivIcon);
                    // The photo list is only replaced when the response carries images, so an
                    // empty list leaves the adapter as it was.
                    if (info.getImages().size() > 0) {
                        photoAdapter.setImages(info.getImages());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // As in the result path, errors that arrive after the screen closes are ignored.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showToast(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_gift_detail);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exchange_btn_tv) {
            // Confirming exchanges the gift that was passed in the intent.
            SureExchangeDialogFragment sureExchangeDialogFragment = SureExchangeDialogFragment.newInstance(giftInfo);
            sureExchangeDialogFragment.setCancelable(true);
            sureExchangeDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            sureExchangeDialogFragment.setOnExchangeConfirmListener(new SureExchangeDialogFragment.OnExchangeConfirmListener() {
                @Override
                public void onConfirm(String code) {
                    exchangeGift(giftInfo);
                }
            });
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(sureExchangeDialogFragment, "exchange").commitAllowingStateLoss();
        } else {
            onBackPressed();
        }
    }

    /**
     * These extra keys must match the ones initData reads; a null debrisInfo leaves exchanging
     * inert.
     */
    public static void start(Context context, GiftInfo giftInfo, int exchangeCount, DebrisJigsawInfo debrisInfo) {
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("info", giftInfo);
        intent.putExtra("exchangeCount", exchangeCount);
        intent.putExtra("debris", debrisInfo);
        context.startActivity(intent);
    }

    private void exchangeGift(GiftInfo giftInfo) {
        if (debrisInfo != null) {
            ApiRequests.getPintuPrize(debrisInfo.getId(), giftInfo.id, new ResultListener() {
                @Override
                public void onResult(int code, String message, String response) {
                    // Subscribers are told which debris entry changed so they can reload it.
                    EventBus.getDefault().post(new GiftRefreshEvent(debrisInfo.getId()));
                    // With exchangeCount at 1 the count drops to 0, and the button switches to the
                    // disabled drawable and stops taking clicks.
                    exchangeCount -= 1;
                    if (exchangeCount > 0) {
                        tvExchangeBtn.setBackground(getResources().getDrawable(R.drawable.free_gift_exchange_shape));
                        tvExchangeBtn.setClickable(true);
                    } else {
                        tvExchangeBtn.setBackground(getResources().getDrawable(R.drawable.free_gift_exchange_unclick_shape));
                        tvExchangeBtn.setClickable(false);
                    }
                    showExchangeSuccess(giftInfo);
                }

                @Override
                public void onError(int code, String error) {
                    showToast(error);
                }
            });
        }
    }

    private void showExchangeSuccess(GiftInfo giftInfo) {
        ExchangeSucDialogFragment exchangeDialogFragment = ExchangeSucDialogFragment.newInstance(giftInfo);
        exchangeDialogFragment.setCancelable(true);
        exchangeDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        exchangeDialogFragment.setListener(new ExchangeSucDialogFragment.OnExchangeListener() {
            @Override
            public void onExchange(String source) {
                startActivity(new Intent(GiftDetailActivity.this, MyToysActivity.class));
            }
        });
        // Added under the same tag as the confirm dialog.
        getSupportFragmentManager().beginTransaction().add(exchangeDialogFragment, "exchange").commitAllowingStateLoss();
    }
}
