/*
 * Lists catch records, each row showing the player's nickname, avatar and how long ago the record
 * was created. Rows are only appended or cleared, and an append notifies just the inserted range
 * so that existing rows are not redrawn.
 */
package com.pridatra.catchtoy.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.RoomCatchHistoryBean;
import com.pridatra.catchtoy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录adapter
 */

public class WinnerRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created in the constructor and only appended to or cleared.
     */
    private List<RoomCatchHistoryBean.GrabListBean> winners;
    /**
     * Passed to the avatar loader on each bind.
     */
    private BaseActivity activity;

    public WinnerRecordAdapter(BaseActivity activity) {
        this.activity = activity;
        winners = new ArrayList<>();
    }

    /**
     * Example: with 5 rows and 3 new records, notifyItemRangeInserted(5, 3) announces positions 5
     * to 7. The size must be read before addAll for this start index to be right.
     */
    public void addWinners(List<RoomCatchHistoryBean.GrabListBean> list) {
        int size = winners.size();
        winners.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    /**
     * No range is kept, so clearing falls back to a full refresh.
     */
    public void clearWinners() {
        if (winners != null)
            winners.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return winners == null ? 0 : winners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomCatchHistoryBean.GrabListBean item = winners.get(position);
        WinnerViewHolder viewHolder = (WinnerViewHolder) holder;
        viewHolder.timeStamp.setTag(position);
        viewHolder.nickName.setText(item.getNickname());
        // created_at is a string of seconds. It is parsed and multiplied by 1000 for the
        // millisecond value passed to timeAgo, and a non-numeric value throws
        // NumberFormatException.
        viewHolder.timeStamp.setText(AppUtils.timeAgo(Long.valueOf(item.getCreated_at()) * 1000));
        AppUtils.loadAvatar(activity, item.getAvatar(), viewHolder.icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout params, without attaching, because RecyclerView
        // adds the row itself.
        return new WinnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winner_record, parent, false));
    }

    /**
     * Looks up a row's three views once per inflated row so that binding doesn't repeat
     * findViewById.
     */
    static class WinnerViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nickName;
        TextView timeStamp;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            timeStamp = (TextView) itemView.findViewById(R.id.time_stamp);
        }
    }
}
