/*
 * Lists the pieces of one DebrisJigsawInfo passed in the arguments and shows the exchange button
 * only when its merge count is above zero. initViews registers with EventBus and onDestroy
 * unregisters; a sticky DebrisHomeData event swaps in the entry with the same id and redraws both
 * the list and the button. Tapping the button hands the current info to the host when that host is
 * a MyFreeDebrisActivity.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.MyFreeDebrisActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.base.CachedViewFragment;
import com.pridatra.catchtoy.bean.DebrisHomeData;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.widget.DebrisAdapter2;
import com.pridatra.catchtoy.widget.TopSpacingItemDecoration;
import com.pridatra.catchtoy.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeDebrisFinalFragment extends CachedViewFragment implements View.OnClickListener {
    private static final String ARG_JIGSAW_INFO = "FREE_DEBRIS_FRAGEMENT_TYPE";
    @BindView(R.id.recyclerview_free_debris)
    RecyclerView rvDebris;

    @BindView(R.id.exchange_btn)
    ImageView exchangeButton;

    private DebrisJigsawInfo debrisInfo;

    private DebrisAdapter2 adapter;
    private WaitingDialogFragment waitingDialog;
    private WrapContentLinearLayoutManager layoutManager;

    public static FreeDebrisFinalFragment newInstance(DebrisJigsawInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_JIGSAW_INFO, info);
        FreeDebrisFinalFragment fragment = new FreeDebrisFinalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_free_debris_list;
    }

    private TabMainActivity getMainActivity() {
        // The cast throws ClassCastException if the hosting activity is not a TabMainActivity.
        return (TabMainActivity) getActivity();
    }


    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        debrisInfo = (DebrisJigsawInfo) getArguments().getSerializable(ARG_JIGSAW_INFO);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        rvDebris.setLayoutManager(layoutManager);
        adapter = new DebrisAdapter2(hostActivity);
        rvDebris.setAdapter(adapter);
        // Passes 3 dp, converted to pixels for the current screen, to the spacing decoration.
        rvDebris.addItemDecoration(new TopSpacingItemDecoration(AppUtils.dpToPxGlobal(3)));
        exchangeButton.setOnClickListener(this);

        adapter.addDebris(debrisInfo.getPianList());
        // Example: a merge value of 1 shows the button; 0 or less hides it.
        exchangeButton.setVisibility(debrisInfo.getMerge() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void onFirstInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_btn:
                // Other hosts are ignored, so the click does nothing outside MyFreeDebrisActivity.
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
     * Because the subscription is sticky, the last posted DebrisHomeData is delivered when the
     * fragment registers, as well as any later posts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(DebrisHomeData event) {
        for (DebrisJigsawInfo debrisInfo : event.getPintuList()) {
            // Ids match ignoring case; entries with other ids are skipped, and if none match the
            // list stays as it was.
            if (this.debrisInfo.getId().equalsIgnoreCase(debrisInfo.getId())) {
                this.debrisInfo = debrisInfo;
                // Clearing first makes the new pieces replace the old ones instead of being
                // appended.
                adapter.clearDebris();
                adapter.addDebris(this.debrisInfo.getPianList());
                exchangeButton.setVisibility(this.debrisInfo.getMerge() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
