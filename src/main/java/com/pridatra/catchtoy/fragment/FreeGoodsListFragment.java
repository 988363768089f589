/*
 * Shows one jigsaw's prize goods in a three-column grid and opens the gift exchange screen when
 * the adapter reports a click. newInstance packs the jigsaw and the home data into the arguments
 * Bundle, and initViews reads them back, builds the grid and adapter, then hands the jigsaw's
 * prize goods to the adapter. The click handler finds where this jigsaw sits in the home data's
 * list, so the exchange screen opens at that index.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.ExchangeGiftActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.base.LazyLoadFragment;
import com.pridatra.catchtoy.bean.DebrisHomeData;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.widget.GoodsAdapter;

public class FreeGoodsListFragment extends LazyLoadFragment implements View.OnClickListener {
    private static final String ARG_HOME_DATA = "FREE_DEBRIS_HOME_TYPE";
    private static final String ARG_JIGSAW_INFO = "FREE_DEBRIS_FRAGEMENT_TYPE";
    @BindView(R.id.recyclerview_free_debris)
    RecyclerView rvGoods;
    private WaitingDialogFragment loadingDialog;
    private DebrisJigsawInfo jigsawInfo;
    private DebrisHomeData homeData;
    private GridLayoutManager layoutManager;
    private GoodsAdapter goodsAdapter;

    private TabMainActivity getTabActivity() {
        return (TabMainActivity) getActivity();
    }

    /**
     * Both objects travel as Serializable arguments, so they come back with the fragment when the
     * framework recreates it. initViews expects both keys to be present.
     */
    public static FreeGoodsListFragment newInstance(DebrisJigsawInfo jigsawInfo, DebrisHomeData homeData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_JIGSAW_INFO, jigsawInfo);
        bundle.putSerializable(ARG_HOME_DATA, homeData);
        FreeGoodsListFragment fragment = new FreeGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_free_goods_list;
    }

    @Override
    protected void initViews() {
        // Arguments are read here rather than in a constructor because the framework recreates
        // fragments through the no-argument constructor and restores only the Bundle.
        jigsawInfo = (DebrisJigsawInfo) getArguments().getSerializable(ARG_JIGSAW_INFO);
        homeData = (DebrisHomeData) getArguments().getSerializable(ARG_HOME_DATA);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        rvGoods.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size,
        // which lets it skip a full relayout on each change.
        rvGoods.setHasFixedSize(true);
        // The listener ignores which view was clicked, so every click opens the exchange screen at
        // the same position.
        goodsAdapter = new GoodsAdapter(hostActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index of this jigsaw within the home list, 0 if not found
                int position = 0;
                // Ids are compared without regard to case, and the first match wins. Example: with
                // list ids A, B, C and this jigsaw's id "b", position becomes 1.
                for (int i = 0; i < homeData.getPintuList().size(); i++) {
                    if (homeData.getPintuList().get(i).getId().equalsIgnoreCase(jigsawInfo.getId())) {
                        position = i;
                        break;
                    }
                }
                ExchangeGiftActivity.start(hostActivity, homeData, position);
            }
        });
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.addGoods(jigsawInfo.getPrizeGoods());
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void onFirstInvisible() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }


}
