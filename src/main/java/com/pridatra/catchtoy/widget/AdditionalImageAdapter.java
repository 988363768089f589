/*
 * Shows a list of image URLs as a scrolling strip, one inflated image row per URL, with Glide
 * loading each URL into the row's image view when the row is bound.
 */
package com.pridatra.catchtoy.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AdditionalImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the constructor's list by reference, so later changes to that list appear only after
     * the owner calls a notify method; null is allowed and counts as zero items.
     */
    private List<String> imageUrls;
    private BaseActivity context;

    public AdditionalImageAdapter(BaseActivity context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toy_additional_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
        // Glide ties each request to its target view, so a recycled row's new load replaces any
        // earlier request still pending for the same image view.
        com.bumptech.glide.Glide.with(imageViewHolder.imageView.getContext()).load(imageUrls.get(position))
                .into(imageViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        if (imageUrls == null) {
            return 0;
        }else {
            return imageUrls.size();
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
