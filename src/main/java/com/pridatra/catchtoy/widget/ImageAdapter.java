/*
 * Owns one ArrayList and hands that same instance to AdditionalImageAdapter, so clearing and
 * refilling it in setImages changes what the parent shows without creating a new adapter.
 */
package com.pridatra.catchtoy.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * AdditionalImageAdapter fed through setImages instead of the constructor. It keeps the list it
 * handed to AdditionalImageAdapter and refills that list, which the parent reads by reference.
 */
public class ImageAdapter extends AdditionalImageAdapter {

    private ArrayList<String> images;

    public ImageAdapter() {
        // Each instance gets a new empty list, so adapters never share images.
        this(new ArrayList<String>());
    }

    private ImageAdapter(ArrayList<String> images) {
        // AdditionalImageAdapter loads through each item view's own context, so no activity is
        // needed.
        super(null, images);
        this.images = images;
    }

    /**
     * Replaces the shown images with the given URLs.
     */
    public void setImages(List<String> urls) {
        // The URLs are copied element by element, so later changes to the caller's list do not
        // reach the adapter.
        images.clear();
        images.addAll(urls);
        notifyDataSetChanged();
    }
}
