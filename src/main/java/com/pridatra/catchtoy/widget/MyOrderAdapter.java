/*
 * Binds MyOrderItem rows from item_my_order. Glide loads the goods image, created_at seconds are
 * formatted with the coin_record_timestamp_format pattern in the default locale, and the status
 * code decides whether the retry view appears. One retry listener, set through
 * setOnRetryClickListener, serves every failed row; rows bound before that call keep the listener
 * they had when bound.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.MyOrderItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的订单列表: goods image and name, order time and status text. An order whose payment failed
 * also shows a retry button, which goes to the retry click listener.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Status value of an order whose payment failed; only this value shows the retry view.
     */
    private static final int STATUS_PAY_FAILED = 2;

    private Context context;
    private List<MyOrderItem> orderItems;
    /**
     * One listener for all rows. It receives the clicked retry view, not the order.
     */
    private View.OnClickListener retryClickListener;

    public MyOrderAdapter(Context context) {
        this.context = context;
        this.orderItems = new ArrayList<>();
    }

    /**
     * Replaces the rows with the given orders; the list is kept by reference.
     */
    public void setData(List<MyOrderItem> items) {
        this.orderItems = items;
        notifyDataSetChanged();
    }

    /**
     * Same as setData.
     */
    public void setOrderItems(List<MyOrderItem> items) {
        setData(items);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        MyOrderItem item = orderItems.get(position);
        // Glide.with(context) ties the image request to that context's lifecycle.
        Glide.with(context).load(item.getGoodsImage()).into(orderHolder.icon);
        orderHolder.name.setText(item.getGoodsName());
        orderHolder.status.setText(item.getStatusText());

        // created_at is in seconds; an order without it shows no time.
        if (TextUtils.isEmpty(item.getCreated_at())) {
            orderHolder.timeStamp.setText("");
        } else {
            // A new formatter is built on each bind. The pattern comes from a string resource and
            // the names follow the device's default locale.
            DateFormat format = new SimpleDateFormat(context.getResources().getString(R.string.coin_record_timestamp_format),
                    Locale.getDefault());
            // Seconds are multiplied by 1000 because Date takes milliseconds; for example, "60"
            // becomes 60000.
            orderHolder.timeStamp.setText(format.format(new Date(Long.valueOf(item.getCreated_at()) * 1000)));
        }

        if (item.getStatus() == STATUS_PAY_FAILED) {
            orderHolder.retry.setVisibility(View.VISIBLE);
            // Both branches set the visibility and the listener, because a recycled row may come
            // from an order with a different status.
            orderHolder.retry.setOnClickListener(retryClickListener);
        } else {
            orderHolder.retry.setVisibility(View.GONE);
            orderHolder.retry.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return orderItems == null ? 0 : orderItems.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView timeStamp;
        TextView status;
        TextView retry;

        public OrderViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            timeStamp = itemView.findViewById(R.id.item_time_stamp);
            status = itemView.findViewById(R.id.item_status);
            retry = itemView.findViewById(R.id.item_retry);
        }
    }
}
