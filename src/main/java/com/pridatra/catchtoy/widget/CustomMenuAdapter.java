/*
 * Shows CustomMenu entries in a RecyclerView, each row inflated from item_custom_menu with its
 * icon loaded through AppUtils.loadImage and its title set as text. setMenus replaces the whole
 * list and triggers a full rebind. Each bind attaches a fresh click listener holding that row's
 * menu, and a tap passes the title and url to WebActivity.startWebActivity with 0 as its second
 * argument.
 */
package com.pridatra.catchtoy.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.WebActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.CustomMenu;
import com.pridatra.catchtoy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心自定义菜单: one row per CustomMenu with its icon and title. A tap opens the menu's url in
 * WebActivity under the menu's title.
 */
public class CustomMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves both as the context for image loading and as the starting point for WebActivity.
     */
    private BaseActivity context;
    /**
     * May become null through setMenus; getItemCount then reports zero rows.
     */
    private List<CustomMenu> menus;

    public CustomMenuAdapter(BaseActivity context) {
        this.context = context;
        this.menus = new ArrayList<>();
    }

    /**
     * Replaces the rows with the given menus; the list is kept by reference.
     */
    public void setMenus(List<CustomMenu> menus) {
        this.menus = menus;
        // A full refresh, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder menuHolder = (MenuViewHolder) holder;
        // Declared final so the click listener below captures this row's menu instead of reading
        // the list at tap time.
        final CustomMenu menu = menus.get(position);
        AppUtils.loadImage(context, menu.getIcon(), menuHolder.icon);
        menuHolder.name.setText(menu.getTitle());
        // The listener is replaced on every bind, so a recycled row never opens the previous
        // menu's page.
        menuHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWebActivity(context, 0, menu.getTitle(), menu.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    /**
     * Caches the three child views so that binding does not repeat findViewById.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout layout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
