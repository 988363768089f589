/*
 * Shows a vertical list of image addresses. The addresses are passed through newInstance's
 * argument bundle, so they survive the fragment being recreated. Views are bound in onCreateView
 * and the list is set up in onViewCreated. When a scroll settles at the very top, the optional
 * listener the host set is told to refresh.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.callback.Refreshable;
import com.pridatra.catchtoy.widget.AdditionalImageAdapter;

import java.util.ArrayList;

/**
 * "Toy details" tab of the play screens: the goods' detail images, one under the other. When the
 * list is scrolled back to its first image, the scroll-to-top listener brings the host's page back
 * to its top.
 */
public class ToyAdditionalImagesFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onViewCreated; both must use the same key for the list
     * to arrive.
     */
    private static final String ARG_IMAGE_URLS = "image_urls";

    @BindView(R.id.images_list)
    RecyclerView mImagesList;

    /**
     * Not kept in the arguments. After the fragment is recreated it stays null until the host sets
     * it again, and the scroll check skips the call while it is null.
     */
    private Refreshable scrollToTopListener;

    /**
     * Use this instead of the constructor so the URLs go into the arguments, where the fragment
     * reads them back in onViewCreated.
     */
    public static ToyAdditionalImagesFragment newInstance(ArrayList<String> imageUrls) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_IMAGE_URLS, imageUrls);
        ToyAdditionalImagesFragment fragment = new ToyAdditionalImagesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setScrollToTopListener(Refreshable listener) {
        this.scrollToTopListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_toy_additional_images, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads back the list that newInstance stored under the shared key.
        ArrayList<String> imageUrls = getArguments().getStringArrayList(ARG_IMAGE_URLS);
        mImagesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host is one of the play screens, all of which extend BaseActivity.
        mImagesList.setAdapter(new AdditionalImageAdapter((BaseActivity) getActivity(), imageUrls));
        mImagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when a scroll comes to rest with the first image fully at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)
                        && scrollToTopListener != null) {
                    // This is called on every scroll that comes to rest at the top, not just the
                    // first one; scrolling to the top again calls it again.
                    scrollToTopListener.refresh();
                }
            }
        });
    }
}
