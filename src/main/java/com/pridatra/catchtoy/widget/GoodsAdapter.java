/*
 * Shows goods as fixed-width tiles with a name and a rounded image, never more than six even when
 * more are held. Goods are appended with addGoods or emptied with clearGoods, each followed by a
 * full redraw. A tap on any tile calls the click listener given at construction with a null view,
 * so the listener learns that a tile was tapped but not which one.
 */
package com.pridatra.catchtoy.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.Goodsinfo;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.ScreenUtils;
import com.pridatra.catchtoy.widget.playershow.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Created empty and changed only in place; getGoods returns this list with every item,
     * including any past the sixth that are not drawn.
     */
    private List<Goodsinfo> goods;
    private View.OnClickListener clickListener;

    public GoodsAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        goods = new ArrayList<>();
        this.clickListener = clickListener;
    }

    public void addGoods(List<Goodsinfo> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    public void clearGoods() {
        if (goods != null) {
            goods.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (goods == null) {
            return 0;
        }else {
            // Caps the visible rows at six, e.g. 9 goods show positions 0 to 5 and the other 3 are
            // never bound.
            if (goods.size() > 6) {
                return 6;
            }else {
                return goods.size();
            }

        }
    }

    public List<Goodsinfo> getGoods() {
        return goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_goods, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(itemView);
        // Tile width is a third of the screen width after 40 dp are taken off; e.g. on a
        // 1080-pixel screen, if the helper gives 120 pixels for 40 dp, (1080 - 120) / 3 = 320.
        int size = (ScreenUtils.getScreenWidth() - AppUtils.dpToPxGlobal(40.0F))/3;
        holder.itemLayout.getLayoutParams().width = size;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Goodsinfo goodsinfo = goods.get(position);
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
            }
        });
        viewHolder.nameText.setText(goodsinfo.getName());

        // Corners of 10 dp are rounded on all sides, and the disk cache keeps the transformed
        // result, so a rebind of the same image can skip decoding and rounding again.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transform(new RoundedCornersTransformation(AppUtils.dpToPxGlobal(10.0F), 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        com.bumptech.glide.Glide.with(activity).load(goodsinfo.getImage()).apply(options).into(viewHolder.iconView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameText;
        LinearLayout itemLayout;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView)itemView.findViewById(R.id.item_icon);
            nameText = (TextView)itemView.findViewById(R.id.item_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
