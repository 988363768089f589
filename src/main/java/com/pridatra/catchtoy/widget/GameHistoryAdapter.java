/*
 * Shows grab-history records in a RecyclerView, one inflated row per record with the goods image,
 * name, a status text coloured by status code and a formatted creation time. Callers fill the list
 * through addRecords and empty it through clearRecords. Both act on the adapter's own list and
 * notify the RecyclerView so that it rebinds.
 */
package com.pridatra.catchtoy.widget;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.GameHistoryInfo;
import com.pridatra.catchtoy.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GameHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity context;
    private List<GameHistoryInfo.GrabListBean> records;

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView result;
        TextView timeStamp;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            result = (TextView) itemView.findViewById(R.id.result);
            timeStamp = (TextView) itemView.findViewById(R.id.time_stamp);
        }
    }
    public GameHistoryAdapter(BaseActivity context) {
        this.context = context;
        this.records = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Resources resources = AppContext.getInstance().getResources();
        // The cast holds because onCreateViewHolder only ever returns a HistoryViewHolder.
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        GameHistoryInfo.GrabListBean record = records.get(position);

        AppUtils.loadAvatar(context, record.getGoodsImage(), historyViewHolder.icon);
        historyViewHolder.name.setText(record.getGoodsName());
        historyViewHolder.result.setText(record.getStatusText());

        // Only statuses 0 and 1 set a colour; any other value leaves whatever colour the recycled
        // row last had.
        switch (record.getStatus()) {
            case 0:
                historyViewHolder.result.setTextColor(resources.getColor(R.color.color_item_count_text_color));
                break;
            case 1:
                historyViewHolder.result.setTextColor(resources.getColor(R.color.colorIdle));
                break;
        }

        // A new formatter is built on each bind from a pattern in string resources, using the
        // device's default locale.
        SimpleDateFormat format =new SimpleDateFormat(resources.getString(R.string.bill_record_timestamp_format),
                Locale.getDefault());
        // created_at is in seconds and Date wants milliseconds, so a value of 120 becomes 120000.
        historyViewHolder.timeStamp.setText(format.format(new Date(Long.valueOf(record.getCreated_at()) * 1000)));
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
        // Notifies even when there is no list, so the RecyclerView rebinds to zero rows.
        notifyDataSetChanged();
    }

    public void addRecords(List<GameHistoryInfo.GrabListBean> list) {

        // The old size is where the new rows begin: with 10 records and 5 added, rows 10 to 14 are
        // announced as inserted.
        int insertIndex = records.size();
        records.addAll(list);
        notifyItemRangeInserted(insertIndex, list.size());
    }

}
