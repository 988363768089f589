/*
 * Shows a list of order items with pull-to-refresh, built once per root view in onCreateView.
 * initView reads the type argument, attaches a MyOrderAdapter through a
 * WrapContentLinearLayoutManager, and sends both the first load and every refresh through
 * loadOrders. loadOrders rebuilds the item list and hands it to the adapter.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.MyOrderItem;
import com.pridatra.catchtoy.widget.MyOrderAdapter;
import com.pridatra.catchtoy.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements View.OnClickListener {
    private int type;
    private View rootView;
    /**
     * One list, created in initView, is reused by each load and handed to the adapter each time.
     */
    private List<MyOrderItem> orderItems;
    private MyOrderAdapter adapter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;

    private void initView() {
        // Reads the key that newInstance writes.
        type = getArguments().getInt("type");
        orderItems = new ArrayList<>();
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mToysRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyOrderAdapter(getActivity());
        mToysRecyclerView.setAdapter(adapter);
        mNetworkException.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        loadOrders();
    }

    private void loadOrders() {
        // A refresh replaces the list and stops the spinner.
        orderItems.clear();
        mRefreshLayout.setRefreshing(false);
        // Because the list is cleared first, each load ends with exactly two default MyOrderItem
        // entries, whatever was there before.
        orderItems.add(new MyOrderItem());
        orderItems.add(new MyOrderItem());
        adapter.setOrderItems(orderItems);
    }

    /**
     * The type goes into the arguments Bundle so it survives when the framework recreates the
     * fragment.
     */
    public static OrderFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls detach the kept root view from its previous parent so it can be attached
        // again. initView and the first load run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_list, null);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }


}
