/*
 * Shows categories as clickable labels, one of which is marked selected by id. A category whose
 * stock is 1 is drawn as selected or normal by its select flag and reacts to clicks; any other
 * stock value draws it as unavailable and ignores clicks. A click sets the select flag on every
 * category, true only where the id matches the clicked one, then tells the listener the clicked
 * position and redraws all rows.
 */
package com.pridatra.catchtoy.widget;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.CategorySelectInfo;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnItemClickListener listener;
    private List<CategorySelectInfo> categories;

    public CategorySelectAdapter(OnItemClickListener listener) {
        categories = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Appends and reports only the new range, e.g. with 4 categories and 3 added it inserts
     * positions 4 to 6 while existing rows stay as they are.
     */
    public void addCategories(List<CategorySelectInfo> categories) {
        int lastSize = this.categories.size();
        this.categories.addAll(categories);
        notifyItemRangeInserted(lastSize, categories.size());
    }

    /**
     * Swaps in a new list instead of clearing the old one, so a list obtained earlier from
     * getCategories keeps its items.
     */
    public void clearCategories() {
        if (categories != null) {
            categories = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public List<CategorySelectInfo> getCategories() {
        return categories;
    }

    @Override
    public int getItemCount() {
        if (categories == null) {
            return 0;
        }else {
            return categories.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_select, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        CategorySelectInfo category = categories.get(position);
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.titleText.setText(category.getTitle());
        if (category.getStock() == 1) {
            if (category.isSelect()) {
                viewHolder.titleText.setBackground(resources.getDrawable(R.drawable.dialog_request_category_item_select));
                viewHolder.titleText.setTextColor(resources.getColor(R.color.request_category_bg_select_text));
            }else {
                viewHolder.titleText.setBackground(resources.getDrawable(R.drawable.dialog_request_category_item_normal));
                viewHolder.titleText.setTextColor(resources.getColor(R.color.box_order_category_title));
            }
        }else {
            viewHolder.titleText.setBackground(resources.getDrawable(R.drawable.dialog_request_category_item_noselect));
            viewHolder.titleText.setTextColor(resources.getColor(R.color.request_category_bg_noselect_text));
        }

        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.getStock() == 1) {
                    for (CategorySelectInfo categorySelectInfo : categories) {
                        // Ids are compared ignoring case, so "A1" and "a1" count as the same
                        // category and both end up selected.
                        if (categorySelectInfo.getId().equalsIgnoreCase(category.getId())) {
                            categorySelectInfo.setSelect(true);
                        }else {
                            categorySelectInfo.setSelect(false);
                        }
                    }
                    if (listener != null) {
                        // Reports the position this row was bound at; the listener can read the
                        // updated select flags through getCategories.
                        listener.onItemClick(position);
                    }
                    // A full redraw is needed because the previously selected row, wherever it is,
                    // must lose its selected look too.
                    notifyDataSetChanged();
                }
            }
        });

    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView titleText;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.item_category_info);
        }
    }
}
