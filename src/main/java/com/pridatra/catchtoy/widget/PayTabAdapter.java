/*
 * Lists payment options, each showing a coin amount and a dollar price, and tracks which one is
 * selected through each item's own select flag. addItems selects the first item of the whole list.
 * Tapping a row tells the listener, moves the selection to that row and redraws every row, and
 * getSelectedItem scans for the first flagged item. Selected rows draw white text on the focus
 * color, others black text on white.
 */
package com.pridatra.catchtoy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.PayTab;

import java.util.ArrayList;
import java.util.List;

public class PayTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    private OnPayItemSelectedListener listener;
    private List<PayTab.PayItem> items;

    public PayTabAdapter(Activity activity, OnPayItemSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.items = new ArrayList<PayTab.PayItem>();
    }

    /**
     * After appending, the selection is reset across the whole list, not just the new items: the
     * first item is selected and all others cleared, so a second batch drops any choice the user
     * made. The flags still take effect after notifyDataSetChanged because rows are bound on the
     * next layout pass, not during the notify call.
     */
    public void addItems(List<PayTab.PayItem> list){
        this.items.addAll(list);
        notifyDataSetChanged();
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                items.get(i).setSelect(true);
            } else {
                items.get(i).setSelect(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void clearItems(){
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it are not announced to the
     * RecyclerView.
     */
    public List<PayTab.PayItem> getItems() {
        return items;
    }

    /**
     * Returns the first item with its flag set, or null when the list is empty or nothing is
     * selected.
     */
    public PayTab.PayItem getSelectedItem(){
        for (PayTab.PayItem item: items) {
            if(item.isSelect()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = AppContext.getInstance();
        Resources res = context.getResources();
        final PayTab.PayItem payItem = items.get(position);
        PayItemHolder payItemHolder = (PayItemHolder) holder;
        // The coin count is formatted into the item_price string resource; the price is "$"
        // followed by the money value exactly as stored.
        payItemHolder.coinsText.setText(String.format(res.getString(R.string.item_price), payItem.getCoin()));
        payItemHolder.moneyText.setText("$" + payItem.getMoney());
        // Both branches set background and text colors, so a recycled row does not keep the
        // previous item's highlight.
        if (payItem.isSelect()) {
            payItemHolder.itemLayout.setBackgroundColor(res.getColor(R.color.colorRechargeFocus));
            payItemHolder.moneyText.setTextColor(res.getColor(R.color.white));
            payItemHolder.coinsText.setTextColor(res.getColor(R.color.white));
        } else {
            payItemHolder.itemLayout.setBackgroundColor(res.getColor(R.color.white));
            payItemHolder.moneyText.setTextColor(res.getColor(R.color.colorBlack));
            payItemHolder.coinsText.setTextColor(res.getColor(R.color.colorBlack));
        }
        payItemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the tap before the flags move, so a getSelectedItem call
                // inside the callback still returns the old selection.
                if (listener != null) {
                    listener.onItemSelected(payItem);
                }
                // Clears every flag except the tapped row's, then redraws all rows so both the old
                // and the new highlight update.
                for (int i = 0; i < items.size(); i++) {
                    if (i == position) {
                        items.get(i).setSelect(true);
                    } else {
                        items.get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paytab, parent, false));
    }

    /**
     * Ignores payloads; the superclass rebinds through the two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    static class PayItemHolder extends RecyclerView.ViewHolder{
        TextView coinsText;
        TextView moneyText;
        LinearLayout itemLayout;

        public PayItemHolder(View itemView) {
            super(itemView);
            coinsText = itemView.findViewById(R.id.item_coins);
            moneyText = itemView.findViewById(R.id.item_money);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Receives the item the user tapped, called before the adapter moves its selection.
     */
    public interface OnPayItemSelectedListener{
        void onItemSelected(PayTab.PayItem item);
    }
}
