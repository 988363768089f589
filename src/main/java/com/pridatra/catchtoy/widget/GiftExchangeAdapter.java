/*
 * Shows a list of gifts as rows with a name, a price and a rounded image, and tapping a row opens
 * the gift detail screen. Rows offer an exchange only when the category last passed to addGifts is
 * above zero. In that case the button opens a confirm dialog through SureExchangeClickListener,
 * whose SureExchangeCallback calls back into exchangeGift. exchangeGift sends its request only
 * after setJigsawInfo has stored a non-null value, then notifies the ExchangeListener and shows a
 * success dialog that can open MyToysActivity. When no exchange is offered, the button sends the
 * user back to the main tab screen and closes the current activity.
 */
package com.pridatra.catchtoy.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.GiftDetailActivity;
import com.pridatra.catchtoy.activity.MyToysActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.bean.GiftInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.fragment.ExchangeSucDialogFragment;
import com.pridatra.catchtoy.manager.ActivityStack;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.widget.playershow.RoundedCornersTransformation;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品兑换adapter
 */

public class GiftExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, created empty in the constructor and only appended to or cleared. getGifts
     * hands out this same list, so changes a caller makes show up on the next bind.
     */
    private List<GiftInfo> gifts;
    /**
     * Host fragment. It is left package-private because SureExchangeClickListener reads it to
     * reach the child fragment manager; it also scopes image loads and starts activities.
     */
    Fragment fragment;
    /**
     * Overwritten by each addGifts call and applied to every row, including rows added earlier. It
     * is also passed on to the detail screen.
     */
    private int category;
    //category 大于 0 时可兑换
    private boolean freeExchange;
    /**
     * Optional; while it is null, exchange results are reported to no caller.
     */
    private ExchangeListener exchangeListener;
    /**
     * Stays null until setJigsawInfo is called. While it is null, exchangeGift sends no request
     * and the detail screen receives null.
     */
    private DebrisJigsawInfo jigsawInfo;


    public GiftExchangeAdapter(Fragment fragment) {
        this.fragment = fragment;
        gifts = new ArrayList<>();
    }

    /**
     * Appends the gifts and redraws every row. The new category replaces the old one for all rows,
     * so addGifts(a, 0) followed by addGifts(b, 2) makes every row from both lists offer the
     * exchange.
     */
    public void addGifts(List<GiftInfo> list, int category) {
        this.category = category;
        if(this.category>0)
            freeExchange = true;
        else
            freeExchange = false;
        gifts.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list but keeps category and jigsawInfo, so the next addGifts call decides the
     * button state again.
     */
    public void clearGifts() {
        if (gifts != null)
            gifts.clear();
        notifyDataSetChanged();
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }


    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Resources resources = AppContext.getInstance().getResources();
        final GiftInfo gift = gifts.get(position);
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        viewHolder.layout.setTag(position);
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured at bind time. If the list has since been cleared or
                // shortened, the tap is ignored.
                if (position >= gifts.size())
                    return;
                GiftDetailActivity.start(fragment.getActivity(), gift, category, jigsawInfo);
            }
        });
        viewHolder.name.setText(gift.name);
        // Fills the gift_item_price format string with cost_money.
        viewHolder.price.setText(String.format(resources.getString(R.string.gift_item_price), gift.cost_money));
        // Loads the image through Glide, tied to the fragment's lifecycle, rounding all four
        // corners by 8 dp and cross-fading it in.
        com.bumptech.glide.Glide.with(fragment).load(gift.image).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransformation(
                AppUtils.dpToPxGlobal(8.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(viewHolder.icon);

        // Both branches set the tip visibility, text, background and listener, so a recycled row
        // never keeps the button state of the gift it showed before.
        if (freeExchange) {
            viewHolder.tips.setVisibility(View.GONE);
            viewHolder.btn.setText(R.string.gift_item_exchange);
            viewHolder.btn.setBackground(resources.getDrawable(R.drawable.free_gift_item_shape));
            viewHolder.btn.setOnClickListener(new SureExchangeClickListener(this, gift));
        } else {
            viewHolder.tips.setVisibility(View.VISIBLE);
            viewHolder.btn.setText(R.string.gift_item_exchange_gray);
            viewHolder.btn.setBackground(resources.getDrawable(R.drawable.free_gift_item_unclick_shape));
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reuses a main screen already on the activity stack by switching it to tab 0.
                    // A new one is started only when none exists.
                    TabMainActivity tabMainActivity = (TabMainActivity) ActivityStack.getInstance().findActivity(TabMainActivity.class);
                    if (tabMainActivity == null) {
                        startActivityLogged(fragment, new Intent(fragment.getActivity(), TabMainActivity.class));
                    } else {
                        tabMainActivity.selectTab(0);
                    }
                    // Runs in both cases, so the screen hosting this list closes once the user is
                    // sent to the main screen.
                    fragment.getActivity().finish();
                }

                // Logs the call, then starts the intent from the fragment; a null intent is
                // skipped.
                private void startActivityLogged(Fragment target, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    target.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // without adding it, because RecyclerView adds the row itself.
        return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false));
    }

    /**
     * Holds a row's views, looked up once per inflated row so that binding avoids repeated
     * findViewById calls.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView price;
        TextView btn;
        TextView tips;
        LinearLayout layout;

        public GiftViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            price = (TextView) itemView.findViewById(R.id.item_price);
            btn = (TextView) itemView.findViewById(R.id.item_btn);
            tips = (TextView) itemView.findViewById(R.id.item_tips);
            layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Reached from SureExchangeCallback after the user confirms. Without jigsawInfo the call does
     * nothing, so neither a result nor an error is shown.
     */
    final void exchangeGift(final GiftInfo gift) {
        if (jigsawInfo != null)
            ApiRequests.getPintuPrize(jigsawInfo.getId(), gift.id, new ResultListener() {
                @Override
                public void onResult(int code, String message, String data) {
                    // Any success from the request counts: the result code is not checked. The
                    // listener is told before the dialog appears, which needs the fragment still
                    // attached.
                    if (exchangeListener != null)
                        exchangeListener.onExchangeSucceeded();
                    if (fragment.isAdded())
                        showExchangeSuccess(gift);
                }

                @Override
                public void onError(int code, String message) {
                    // Shows the server's own error message unchanged, also once the screen is gone.
                    Toast.makeText(AppContext.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Builds a cancelable, untitled success dialog for the gift and adds it to the fragment's
     * child manager. commitAllowingStateLoss lets the add go through even after the host's state
     * has been saved, where a plain commit would throw.
     */
    private void showExchangeSuccess(GiftInfo gift) {
        ExchangeSucDialogFragment dialog = ExchangeSucDialogFragment.newInstance(gift);
        dialog.setCancelable(true);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setListener(new ExchangeSucDialogFragment.OnExchangeListener() {
            @Override
            public void onExchange(String giftId) {
                // The gift id passed in is not used; the button always opens the user's toy list.
                startActivityLogged(fragment, new Intent(fragment.getActivity(), MyToysActivity.class));
            }

            private void startActivityLogged(Fragment target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }
        });
        fragment.getChildFragmentManager().beginTransaction().add(dialog, "exchange").commitAllowingStateLoss();
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setExchangeListener(ExchangeListener listener) {
        this.exchangeListener = listener;
    }

    public interface ExchangeListener {
        void onExchangeSucceeded();
    }

    /**
     * Must be called before a confirmed exchange for the request to be sent. The stored value is
     * also what the detail screen receives on row taps.
     */
    public void setJigsawInfo(DebrisJigsawInfo jigsawInfo) {
        this.jigsawInfo = jigsawInfo;
    }

    /**
     * Payloads are ignored: the base implementation forwards to the two-argument onBindViewHolder,
     * so every partial update rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
