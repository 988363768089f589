/*
 * Shows coin records in a RecyclerView, one row per record, with its text, its signed coin amount
 * in a color chosen by sign, and its creation time. Callers page data in with addItems, which
 * appends and announces only the new range, and with clearItems, which empties the list and forces
 * a full refresh. onCreateViewHolder inflates rows whose views CoinRecordHolder looks up once, and
 * onBindViewHolder fills them from the record at that position.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.CoinRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Backing list, created in the constructor and afterwards only appended to or cleared, never
     * reassigned.
     */
    private List<CoinRecord.ConinListBean> items;

    public CoinRecordAdapter() {
        items = new ArrayList<CoinRecord.ConinListBean>();
    }

    /**
     * Appends after the existing rows and notifies only the new range: with 10 rows and 5 new
     * records, rows 10 to 14 are reported as inserted. The list must be non-null, since addAll
     * throws on null.
     */
    public void addItems(List<CoinRecord.ConinListBean> list){
        int positionStart = items.size();
        this.items.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    public void clearItems(){
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = AppContext.getInstance();
        Resources res = context.getResources();
        // The cast holds because onCreateViewHolder only ever creates CoinRecordHolder.
        CoinRecordHolder item = (CoinRecordHolder)holder;
        CoinRecord.ConinListBean record = items.get(position);
        item.desc.setText(record.getInfo());
        // Positive amounts use the count color, while zero and negative ones use the idle color.
        // Both branches set a color so a recycled row never keeps the previous record's color.
        if (record.getCoin() > 0) {
            item.coin.setTextColor(res.getColor(R.color.color_item_count_text_color));
        } else {
            item.coin.setTextColor(res.getColor(R.color.colorIdle));
        }
        item.coin.setText(String.valueOf(record.getCoin()));

        DateFormat format = new SimpleDateFormat(res.getString(R.string.coin_record_timestamp_format),
                Locale.getDefault());
        // created_at is treated as seconds and scaled to the milliseconds Date expects, so 90
        // becomes 90000. The pattern comes from a string resource and is applied in the device's
        // default locale.
        item.timeStamp.setText(format.format(new Date(Long.valueOf(record.getCreated_at()) * 1000)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinRecordHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_record, parent, false));
    }

    /**
     * Caches the three text views of one row so binding does not search the layout each time.
     */
    static class CoinRecordHolder extends RecyclerView.ViewHolder{

        TextView desc;
        TextView coin;
        TextView timeStamp;

        public CoinRecordHolder(View itemView) {
            super(itemView);

            desc = itemView.findViewById(R.id.desc);
            coin = itemView.findViewById(R.id.coin);
            timeStamp = itemView.findViewById(R.id.time_stamp);
        }
    }
}
