/*
 * Shows the user's won toys under one header row of tips, where position 0 is always the header
 * and item i sits at position i + 1. Tips longer than 150 characters collapse to five lines behind
 * an expand toggle. Item rows show image, name, time and a colored shipping status. Tapping an
 * item shows a toast or opens the detail screen with the item plus the tips and rules stored by
 * setTipsAndRules. Under a GridLayoutManager the header spans the full row.
 */
package com.pridatra.catchtoy.widget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.MyToyDetailActivity;
import com.pridatra.catchtoy.bean.MyToyInfo;
import com.safedk.android.utils.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ToyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Toys in display order; each row's position is its index plus one because of the header.
     */
    private List<MyToyInfo.WawaListBean> items;

    /**
     * Header text, also passed to the detail screen along with rules; both stay null until
     * setTipsAndRules is called.
     */
    private String tips;
    private String rules;

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Known values of expressStatus; they choose the status background and, for STATUS_EXCHANGED,
     * block opening the details.
     */
    public static final int STATUS_EXCHANGED = -1;
    public static final int STATUS_CHECK_IN = 0;
    public static final int STATUS_WAIT_MAIL = 1;
    public static final int STATUS_MAILING = 2;
    public static final int STATUS_MAIL_OK_THREE = 3;
    public static final int STATUS_MAILING_FOUR = 4;
    public static final int STATUS_MAIL_OK_FIVE = 5;

    /**
     * Counted in characters of tips, not lines: a 200-character tip collapses, a 150-character one
     * does not.
     */
    private static final int EXPAND_THRESHOLD = 150;  // 展开阈值
    private static final int COLLAPSED_LINES = 5;  // 折叠行数

    public ToyListAdapter() {
        items = new ArrayList<MyToyInfo.WawaListBean>();
    }

    /**
     * An empty list gets a full refresh, which also rebinds the header. Otherwise new rows start
     * after the header and existing items: with 4 items in rows 1 to 4 and 3 new ones, rows 5 to 7
     * are reported as inserted.
     */
    public void addItems(List<MyToyInfo.WawaListBean> list){
        int positionStart = 0;
        if (items.size() == 0) {
            positionStart = 0;
        } else {
            positionStart = items.size() + 1;
        }
        this.items.addAll(list);
        if(positionStart == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(positionStart, list.size());
        }
    }

    public void clearItems(){
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the item count for the header, so an empty list still shows the header
        // row.
        return items == null ? 0 : (items.size() + 1);
    }

    public List<MyToyInfo.WawaListBean> getItems() {
        return items;
    }

    /**
     * Only stores the values without notifying; the header shows new tips on its next bind, so
     * callers must refresh it themselves.
     */
    public void setTipsAndRules(String tips, String rules){
        this.tips = tips;
        this.rules = rules;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The header takes every span and each toy takes one: with 3 spans, row 0 fills a line
            // and toys follow three to a line.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEAD)
                            ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HEAD) {
            final ToyHeadHolder headHolder = (ToyHeadHolder) holder;
            // With null tips the header keeps whatever it showed before.
            if(tips != null){
                if(tips.length() > EXPAND_THRESHOLD) {
                    headHolder.tips.setMaxLines(COLLAPSED_LINES);
                    headHolder.expandLayout.setVisibility(View.VISIBLE);
                    headHolder.expandText.setText(R.string.expand);
                    headHolder.expandIcon.setImageResource(R.mipmap.expand);

                    headHolder.expandLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A maximum of Integer.MAX_VALUE marks the expanded state; each tap
                            // switches between it and five lines and swaps the label and icon to
                            // match.
                            if (headHolder.tips.getMaxLines() != Integer.MAX_VALUE) {
                                headHolder.tips.setMaxLines(Integer.MAX_VALUE);
                                headHolder.expandText.setText(R.string.collapse);
                                headHolder.expandIcon.setImageResource(R.mipmap.collapse);
                            } else {
                                headHolder.tips.setMaxLines(COLLAPSED_LINES);
                                headHolder.expandText.setText(R.string.expand);
                                headHolder.expandIcon.setImageResource(R.mipmap.expand);
                            }
                        }
                    });
                } else {
                    // Tips of 150 characters or fewer hide the toggle.
                    headHolder.expandLayout.setVisibility(View.GONE);
                }

                headHolder.tips.setText(tips);

            }
        } else {
            // Shift past the header: position 3 shows items.get(2).
            int index = position - 1;
            Context context = AppContext.getInstance();
            Resources res = context.getResources();
            final MyToyInfo.WawaListBean wawaBean = items.get(index);
            ToyItemHolder item = (ToyItemHolder)holder;
            item.layout.setTag(index);
            // Glide loads with the application context, so the request is not tied to any
            // activity's lifecycle.
            Glide.with(AppContext.getInstance().getApplicationContext())
                    .load(wawaBean.goodsImage)
                    .into(item.icon);
            item.name.setText(wawaBean.goodsName);

            DateFormat format = new SimpleDateFormat(res.getString(R.string.coin_record_timestamp_format),
                    Locale.getDefault());
            // createdAt is treated as seconds and scaled to milliseconds for Date.
            item.timeStamp.setText(format.format(new Date(Long.valueOf(wawaBean.createdAt) * 1000)));

            // Statuses -1, 3, 5 and any unknown value share the mail-ok background, while 2 and 4
            // share the mailing one; the label text comes from the item, not from the status code.
            switch(wawaBean.expressStatus) {
                case ToyListAdapter.STATUS_EXCHANGED:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                    break;
                case ToyListAdapter.STATUS_CHECK_IN:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_check_in_background_shape));
                    break;
                case ToyListAdapter.STATUS_WAIT_MAIL:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_wait_mail_background_shape));
                    break;
                case ToyListAdapter.STATUS_MAILING:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_mailling_background_shape));
                    break;
                case ToyListAdapter.STATUS_MAIL_OK_THREE:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                    break;
                case ToyListAdapter.STATUS_MAILING_FOUR:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_mailling_background_shape));
                    break;
                case ToyListAdapter.STATUS_MAIL_OK_FIVE:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                    break;
                default:
                    item.status.setBackground(res.getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                    break;
            }
            item.status.setText(wawaBean.expressStatusText);

            item.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sf equal to 1 is checked first, so such an item shows its tip even if it is
                    // also exchanged; exchanged items show a different tip, and only the rest open
                    // the detail screen.
                    if(wawaBean.sf == 1) {
                        Toast.makeText(AppContext.getInstance(), R.string.my_toy_sf_tip, Toast.LENGTH_SHORT).show();
                    } else if (wawaBean.expressStatus == STATUS_EXCHANGED) {
                        Toast.makeText(AppContext.getInstance(), R.string.my_toy_exchange_tip, Toast.LENGTH_SHORT).show();
                    } else {
                        openToyDetail(wawaBean);
                    }
                }
            });
        }
    }

    /**
     * Packs the item as a Parcelable under "my_toy_info" along with the current tips and rules.
     * The start goes through the application context, and Android requires FLAG_ACTIVITY_NEW_TASK
     * to start an activity from a context that is not an activity.
     */
    private void openToyDetail(MyToyInfo.WawaListBean wawaBean){
        Intent intent = new Intent(AppContext.getInstance(), MyToyDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("my_toy_info", wawaBean);
        bundle.putString("tips", tips);
        bundle.putString("rules", rules);
        intent.putExtras(bundle);
        startActivityFromApplication(AppContext.getInstance(), intent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and item rows use different layouts and holders, told apart by getItemViewType.
        if (viewType == TYPE_HEAD) {
            return new ToyHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_toy_head, parent, false));
        }
        return new ToyItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_toy, parent, false));
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityFromApplication(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a toy row.
        if(position == 0){
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    /**
     * Views of one toy row; layout carries the click listener and the item index as its tag.
     */
    static class ToyItemHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView name;
        TextView status;
        TextView timeStamp;
        LinearLayout layout;

        public ToyItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            status = itemView.findViewById(R.id.toy_status);
            timeStamp = itemView.findViewById(R.id.item_time_stamp);
            layout = itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Views of the header: the tip text and the expand toggle with its label and icon.
     */
    static class ToyHeadHolder extends RecyclerView.ViewHolder{
        TextView tips;
        TextView expandText;
        RelativeLayout expandLayout;
        ImageView expandIcon;

        public ToyHeadHolder(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tips);
            expandText = itemView.findViewById(R.id.expand_tv);
            expandLayout = itemView.findViewById(R.id.expand_layout);
            expandIcon = itemView.findViewById(R.id.expand_icon);
        }
    }
}
