/*
 * Loads the room's winner list from the server each time the view is created, then shows either
 * the rows or the empty layout. The room id comes from the argument bundle that newInstance sets.
 * onViewCreated builds the adapter before it calls loadWinners, because the reply handler writes
 * into the adapter. The scroll listener works as in the images tab and calls the host's refresh
 * when a scroll settles at the top.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.RoomCatchHistoryBean;
import com.pridatra.catchtoy.callback.Refreshable;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.widget.WinnerRecordAdapter;

/**
 * "Winners" tab of the play screens: who caught a toy in this room, newest first as the server
 * sends them. When the list is scrolled back to its first row, the scroll-to-top listener brings
 * the host's page back to its top.
 */
public class ToyAdditionalWinnerRecordFragment extends Fragment {
    private static final String TAG = ToyAdditionalWinnerRecordFragment.class.getSimpleName();
    /**
     * Bundle key shared by newInstance and loadWinners.
     */
    private static final String ARG_ROOM_ID = "room_id";

    @BindView(R.id.records_list)
    RecyclerView mRecordsList;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;

    /**
     * Created in onViewCreated. loadWinners has to run after that, or the reply would reach a null
     * adapter.
     */
    private WinnerRecordAdapter adapter;
    private Refreshable scrollToTopListener;

    public static ToyAdditionalWinnerRecordFragment newInstance(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ROOM_ID, roomId);
        ToyAdditionalWinnerRecordFragment fragment = new ToyAdditionalWinnerRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setScrollToTopListener(Refreshable listener) {
        this.scrollToTopListener = listener;
    }

    /**
     * Each reply clears the adapter and then refills it, so calling this again replaces the rows
     * instead of adding to them.
     */
    private void loadWinners() {
        ApiRequests.getRoomGrabList(getArguments().getString(ARG_ROOM_ID), new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                // The reply can arrive after the tab's view is gone; then nothing is shown.
                if (getView() == null) {
                    return;
                }
                // Gson returns null for null data, and the check below turns that into the empty
                // layout.
                RoomCatchHistoryBean history = new Gson().fromJson(data, RoomCatchHistoryBean.class);
                // The adapter is cleared before the check, so an empty reply also removes any rows
                // shown earlier.
                adapter.clearWinners();
                // The empty layout shows in three cases: nothing was parsed, the parsed object has
                // no list, or the list has size 0.
                if (history != null && history.getGrabList() != null && history.getGrabList().size() > 0) {
                    mDataEmptyLayout.setVisibility(View.GONE);
                    adapter.addWinners(history.getGrabList());
                } else {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.log(TAG, code + ":" + msg);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toy_additional_winner_record, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecordsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host is one of the play screens, all of which extend BaseActivity.
        adapter = new WinnerRecordAdapter((BaseActivity) getActivity());
        mRecordsList.setAdapter(adapter);
        mRecordsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when a scroll comes to rest with the first row fully at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)
                        && scrollToTopListener != null) {
                    scrollToTopListener.refresh();
                }
            }
        });
        // Runs last, after the adapter and scroll listener exist, so the reply always finds an
        // adapter to fill.
        loadWinners();
    }
}
