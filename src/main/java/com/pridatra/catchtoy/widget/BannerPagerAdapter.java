/*
 * Feeds a banner pager with one full page per image URL, inflating each page on demand, loading
 * its image with Glide and removing it when the pager drops it. setImages is the only method that
 * changes the URLs, and every change forces all pages to be rebuilt.
 */
package com.pridatra.catchtoy.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private BaseActivity context;
    private List<String> imageUrls;

    public BannerPagerAdapter(BaseActivity context) {
        imageUrls = new ArrayList<>();
        this.context = context;
    }

    /**
     * 判断网络是否连接
     */
    private boolean checkNetwork() {
        // When no connection is found, a short toast with the network error string is shown
        // through the application context before returning false.
        if (NetworkUtils.isNetworkAvailable()) {
            return true;
        }
        Toast.makeText(AppContext.getInstance(), context.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Non-empty input is appended to the current URLs. Null or empty input replaces the list with
     * a new empty one. Either way the pager is told.
     */
    public void setImages(List<String> images) {
        if (images == null || images.size() == 0) {
            imageUrls = new ArrayList<>();
            notifyDataSetChanged();
        }else {
            imageUrls.addAll(images);
            notifyDataSetChanged();
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * Every page is made again after a change, so a replaced or emptied list leaves no old page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the root's layout parameters from the layout file are
        // dropped and the pager supplies its own when the view is added below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_banner, null);
        view.setTag(position);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.banner_image_view);
        com.bumptech.glide.Glide.with(context).load(imageUrls.get(position)).into(bannerImage);
        view.setOnClickListener(this);
        // The returned key is the view itself, which is why isViewFromObject compares by identity
        // and destroyItem can remove the key directly.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
    }
}
