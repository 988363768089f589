/*
 * Shows a dialog anchored to the bottom of the screen at two thirds of its height, listing player
 * shows for one goods id, page by page. newInstance stores the goods id and sets the style.
 * onViewCreated calls initView, which wires the list and a LoadDataScrollController and requests
 * page 1. Each response appends its shows through showPlayerList, which uses the page count to
 * decide whether onLoadMore may ask for the next page. A failure steps the page back and shows a
 * toast.
 */
package com.pridatra.catchtoy.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.playershow.PlayerShowCommitEntity;
import com.pridatra.catchtoy.bean.playershow.PlayerShowEntity;
import com.pridatra.catchtoy.bean.playershow.PlayerShowListEntity;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.widget.playershow.LoadDataScrollController;
import com.pridatra.catchtoy.widget.playershow.PlayerShowAdapter;

public class PlayerShowDialogFragment extends DialogFragment implements View.OnClickListener, LoadDataScrollController.LoadMoreListener, PlayerShowAdapter.OnItemActionListener {
    @BindView(R.id.rv_player_list)
    RecyclerView recyclePlayerView;
    @BindView(R.id.dialog_close)
    ImageView ivClose;
    private LinearLayoutManager layoutManager;
    private LoadDataScrollController scrollController;
    private PlayerShowAdapter adapter;
    private String goodsId;
    /**
     * Stays false until a response with items says more pages remain. While it is false, load-more
     * only shows a toast.
     */
    private boolean hasMore;
    /**
     * The last page requested. onLoadMore raises it before the request, and onError steps it back.
     */
    private int page = 1;

    public static PlayerShowDialogFragment newInstance(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        PlayerShowDialogFragment playerShowFragment = new PlayerShowDialogFragment();
        // The style has to be set before the dialog is created, which is why it is set here and
        // not in onCreateView.
        playerShowFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
        playerShowFragment.setArguments(bundle);
        return playerShowFragment;
    }

    /**
     * The page parameter shadows the field. The callbacks read the parameter, and onError writes
     * the field through PlayerShowDialogFragment.this.
     */
    public void loadPlayerShows(final int page) {
        ApiRequests.getShowIndexByGoods(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                Gson gson = new Gson();
                PlayerShowListEntity showListEntity = gson.fromJson(data, PlayerShowListEntity.class);
                showPlayerList(showListEntity);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed later page is asked for again on the next load-more.
                if (page > 1)
                    PlayerShowDialogFragment.this.page = page - 1;
                showError(msg);
            }
        }, page, goodsId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showError(String msgError) {
        // If the activity is gone, this returns before touching the controller, so no toast
        // appears and the loading flag is left as it was.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        scrollController.setLoadingData(false);
        showToast(msgError);
    }

    public void showPlayerList(PlayerShowListEntity showListEntity) {
        scrollController.setLoadingData(false);
        // New shows are appended, so earlier pages stay in the list.
        adapter.addShowList(showListEntity.getShowList());
        // With an empty adapter, hasMore keeps its old value. Example: page 2 of 5 sets it true,
        // and page 5 of 5 sets it false, so the next load-more shows the no-more toast.
        if (adapter.getItemCount() != 0) {
            if (page < showListEntity.getPages().getPageCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    public void initView() {
        goodsId = getArguments().getString("goodsId");
        ivClose.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclePlayerView.setLayoutManager(layoutManager);
        scrollController = new LoadDataScrollController(this);
        // The controller is given this fragment as its LoadMoreListener and is registered only as
        // a scroll listener.
        recyclePlayerView.addOnScrollListener(scrollController);
        adapter = new PlayerShowAdapter(getActivity(), this);
        recyclePlayerView.setAdapter(adapter);
        // Starts from page 1, the field's initial value.
        loadPlayerShows(page);
    }

    protected void showToast(final String message) {
        // TextUtils.isEmpty already returns true for null, so only a non-empty message is shown.
        if (message != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                // dismissAllowingStateLoss closes the dialog even after the activity state has
                // been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playershow, container);
        ButterKnife.bind(this, view);
        setCancelable(true);
        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Example: on a 1080 by 1920 screen the window is 1080 wide and 2 * 1920 / 3 = 1280
            // tall. Integer division rounds down.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenW = dm.widthPixels;
            int screenH = dm.heightPixels;
            dialog.getWindow().setLayout(screenW, 2 * screenH / 3);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so showPlayerList compares the new page against
        // the page count.
        if (hasMore) {
            page = page + 1;
            loadPlayerShows(page);
            scrollController.setLoadingData(true);
        } else {
            showToast(getResources().getString(R.string.no_more));
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemAction(View view, PlayerShowEntity entity, int pos, PlayerShowCommitEntity commitEntity) {
    }
}
