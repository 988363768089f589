/*
 * Shows a list of text options, each taken from SelectInfo's display text, and reports taps on
 * them by position to an OnItemClickListener set with setListener. onBindViewHolder casts the
 * holder and hands it to bindItem, which fills the text and attaches the click handler. addItems
 * appends, and clearItems starts a fresh list; both refresh every row.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.SelectInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * May be null; until setListener is called, taps are ignored.
     */
    private OnItemClickListener listener;
    private List<SelectInfo> items;

    public SelectInfoAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    public void addItems(List<SelectInfo> list){
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list obtained earlier from
     * getItems keeps its entries.
     */
    public void clearItems(){
        if (this.items != null) {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<SelectInfo> getItems() {
        return items;
    }

    /**
     * Sets the text and puts the click handler on the text view; the position reported is the one
     * captured when the row was bound.
     */
    public void bindItem(SelectInfoHolder item, final int position){
        final SelectInfo info = items.get(position);
        item.text.setText(info.getShowinfo());
        item.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((SelectInfoHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectInfoHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_dialog, parent, false));
    }

    /**
     * Ignores payloads; the superclass rebinds through the two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Holds the single text view of one option row.
     */
    static class SelectInfoHolder extends RecyclerView.ViewHolder{
        TextView text;

        public SelectInfoHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_text);
        }
    }
}
