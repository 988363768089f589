/*
 * Lays out debris pieces as tiles, each showing the piece's background image, an owned count, a
 * 1-based number and a cover that appears when the count is zero. Each tile's image height is set
 * from the screen width when its holder is created. Data arrives by appending through addDebris or
 * emptying through clearDebris, both of which redraw every tile.
 */
package com.pridatra.catchtoy.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.Debrisinfo;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DebrisAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    /**
     * Created empty and changed only in place, so the list returned by getDebris stays the one
     * being shown.
     */
    private List<Debrisinfo> debrisList;

    public DebrisAdapter2(Activity activity) {
        this.activity = activity;
        debrisList = new ArrayList<>();
    }

    public void addDebris(List<Debrisinfo> debris) {
        debrisList.addAll(debris);
        notifyDataSetChanged();
    }

    public void clearDebris() {
        if (debrisList != null) {
            debrisList.clear();
        }
        notifyDataSetChanged();
    }

    public List<Debrisinfo> getDebris() {
        return debrisList;
    }

    @Override
    public int getItemCount() {
        if (debrisList == null) {
            return 0;
        }else {
            return debrisList.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debris_final, parent, false);
        DebrisViewHolder holder = new DebrisViewHolder(itemView);
        // Tile height is a quarter of the screen width after 55 dp are taken off; e.g. on a
        // 1080-pixel screen, if the helper gives 165 pixels for 55 dp, (1080 - 165) / 4 = 915 / 4
        // = 228 after integer division.
        int size = (ScreenUtils.getScreenWidth() - AppUtils.dpToPxGlobal(55.0F))/4;
        holder.iconView.getLayoutParams().height = size;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Debrisinfo debris = debrisList.get(position);
        DebrisViewHolder viewHolder = (DebrisViewHolder) holder;
        viewHolder.itemLayout.setTag(position);
        com.bumptech.glide.Glide.with(activity).load(debris.getBackground()).into(viewHolder.iconView);
        // The amount is compared as text, so only the string "0" shows the cover and a value such
        // as "00" leaves it hidden.
        viewHolder.coverView.setVisibility(debris.getAmount().equalsIgnoreCase("0")?View.VISIBLE:View.GONE);
        viewHolder.countText.setText("X"+debris.getAmount());
        // Numbers are 1-based, so the row at position 0 shows "#1".
        viewHolder.numberText.setText("#"+(position+1));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    static class DebrisViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        TextView numberText;
        ImageView iconView;
        ImageView coverView;
        TextView countText;

        public DebrisViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView)itemView.findViewById(R.id.item_number);
            iconView = (ImageView)itemView.findViewById(R.id.item_icon);
            coverView = (ImageView)itemView.findViewById(R.id.item_cover);
            countText = (TextView)itemView.findViewById(R.id.item_count);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_layout);
        }
    }
}
