/*
 * Shows a tabbed pager built from the list inside a DebrisHomeData passed in the launching intent,
 * opening at a given page. start stores the data under "data" and the index under "position", and
 * setupData reads them back in onCreate after binding. Without the data extra, only the toolbar is
 * set up and no pager is created. The tab mode and the tab strip's visibility depend on the list's
 * size.
 */
package com.pridatra.catchtoy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.DebrisHomeData;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.widget.ExchangeGiftPagerAdapter;

import java.util.List;

public class ExchangeGiftActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tablayout_exchange)
    XTabLayout mTabLayoutHome;

    @BindView(R.id.viewpager_exchange)
    ViewPager mViewPagerHome;

    ExchangeGiftPagerAdapter pagerAdapter;
    DebrisHomeData homeData;
    int position;

    private void setupData() {
        mToolbar.setTitle(R.string.title_gift);
        mToolbar.setNavigationOnClickListener(this);
        if (getIntent() != null) {
            homeData = (DebrisHomeData) getIntent().getSerializableExtra("data");
            // Defaults to 0, the first page, when the extra is absent.
            position = getIntent().getIntExtra("position", 0);
            if (homeData == null) {
                return;
            }
            setupTabs(homeData.getPintuList());
        }
    }

    /**
     * The data goes in as a Serializable extra, and setupData casts it back to DebrisHomeData
     * under the same "data" key.
     */
    public static void start(Context context, DebrisHomeData data, int position) {
        Intent intent = new Intent(context, ExchangeGiftActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Expects a non-null list. Fewer than five items use fixed tabs and five or more scroll, so 4
     * items are fixed and 5 scroll. A single item hides the tab strip entirely.
     */
    public void setupTabs(List<DebrisJigsawInfo> list) {
        if (list.size() < 5) {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_FIXED);
        } else {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }
        pagerAdapter = new ExchangeGiftPagerAdapter(this,getSupportFragmentManager(), list);
        mViewPagerHome.setAdapter(pagerAdapter);
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);

        // Called after the adapter and tab strip are attached, so the pager and the tab selection
        // both move to the requested page.
        mViewPagerHome.setCurrentItem(position);
        if (list.size() == 1) {
            mTabLayoutHome.setVisibility(View.GONE);
        } else {
            mTabLayoutHome.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar navigation registers this listener, so every click here goes back.
        switch (view.getId()) {
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gift);
        ButterKnife.bind(this);

        setupData();
    }
}
