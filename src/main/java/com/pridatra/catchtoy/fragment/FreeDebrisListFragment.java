/*
 * Shows the pieces of one jigsaw passed in the arguments in a three-column grid, with an exchange
 * button that is visible only when the jigsaw's merge count is above zero. The fragment listens on
 * EventBus from initViews until onDestroy, and when a sticky DebrisHomeData arrives that holds the
 * same jigsaw id, it replaces its data and redraws. Exchange taps are passed to the host activity
 * when that activity is MyFreeDebrisActivity.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.MyFreeDebrisActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.base.CachedViewFragment;
import com.pridatra.catchtoy.bean.DebrisHomeData;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.widget.DebrisAdapter;
import com.pridatra.catchtoy.widget.GridTopItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeDebrisListFragment extends CachedViewFragment implements View.OnClickListener {

    private final static String ARGUMENT_KEY = "FREE_DEBRIS_FRAGEMENT_TYPE";

    @BindView(R.id.recyclerview_free_debris)
    RecyclerView rvDebris;
    @BindView(R.id.exchange_btn)
    ImageView exchangeButton;

    private WaitingDialogFragment waitingDialog;

    private GridLayoutManager gridLayoutManager;
    private DebrisAdapter debrisAdapter;
    private DebrisJigsawInfo debrisInfo;

    /**
     * Puts the jigsaw in the argument bundle, which the fragment keeps when it is recreated,
     * rather than in a field.
     */
    public static FreeDebrisListFragment newInstance(DebrisJigsawInfo info) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_KEY, info);
        FreeDebrisListFragment fragment = new FreeDebrisListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_free_debris_list;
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

    /**
     * The cast throws ClassCastException if the host is not a TabMainActivity.
     */
    private TabMainActivity getMainActivity() {
        return (TabMainActivity) getActivity();
    }

    @Override
    protected void initViews() {

        // Registration here pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Requires the argument set by newInstance; without it the piece list read further down
        // fails.
        debrisInfo = (DebrisJigsawInfo) getArguments().getSerializable(ARGUMENT_KEY);
        exchangeButton.setOnClickListener(this);

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvDebris.setLayoutManager(gridLayoutManager);
        debrisAdapter = new DebrisAdapter(hostActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rvDebris.setAdapter(debrisAdapter);
        // Adds top spacing of 3 dp, converted to pixels, for a three-column grid.
        rvDebris.addItemDecoration(new GridTopItemDecoration(3, AppUtils.dpToPxGlobal(3.0F), false));
        debrisAdapter.addDebris(debrisInfo.getPianList());
        // For example, a merge value of 0 hides the button and 1 shows it.
        exchangeButton.setVisibility(debrisInfo.getMerge() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.exchange_btn:
                // Any other host activity ignores the tap.
                if (getActivity() instanceof MyFreeDebrisActivity) {
                    ((MyFreeDebrisActivity) getActivity()).onDebrisClicked(debrisInfo);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matches on id without regard to case. For each jigsaw in the event with that id, the piece
     * list is cleared and refilled and the button visibility is recomputed. Before debrisInfo has
     * been read from the arguments, events are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(DebrisHomeData homeData) {
        if (debrisInfo == null) {
            return;
        }
        // The loop does not stop at the first match, so the last matching entry wins.
        for (DebrisJigsawInfo info : homeData.getPintuList()) {
            if (debrisInfo.getId().equalsIgnoreCase(info.getId())) {
                debrisInfo = info;
                debrisAdapter.clearDebris();
                debrisAdapter.addDebris(debrisInfo.getPianList());
                exchangeButton.setVisibility(debrisInfo.getMerge() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }


}
