/*
 * Shows the user's orders in a pull-to-refresh list. loadOrders asks ApiRequests.getWawaOrder for
 * the data, parses the JSON array with Gson into MyOrderItem objects and hands the list to
 * MyOrderAdapter. It also switches the empty and network-error layouts. A reload starts from a
 * pull gesture, the adapter's retry click, a tap on the error layout, or a successful PayPal
 * result in onActivityResult. initViews must run after ButterKnife.bind, because it uses the bound
 * fields and creates the adapter that the load callback fills.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.MyOrderItem;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.helper.PayPalHelper;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.widget.MyOrderAdapter;
import com.pridatra.catchtoy.widget.WrapContentLinearLayoutManager;

import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;

    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;

    /**
     * Created in initViews; used as the RecyclerView's layout manager.
     */
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Created in initViews before the first load, because the success callback writes into it
     * directly.
     */
    private MyOrderAdapter adapter;

    /**
     * Each call sends a new request and answers through ResultListener. Success replaces the
     * adapter data and decides between the list and the empty layout. Failure only stops the
     * spinner and shows the error layout, so the rows from the last success stay in the adapter.
     */
    private void loadOrders() {
        ApiRequests.getWawaOrder(new ResultListener() {
            @Override
            public void onResult(int code,String msg, String data) {
                // The anonymous TypeToken subclass keeps the generic type List<MyOrderItem>; with
                // a plain List class Gson would build maps instead of MyOrderItem objects.
                List<MyOrderItem> itemList = new Gson().fromJson(data, new TypeToken<List<MyOrderItem>>(){}.getType());
                adapter.setData(itemList);

                mRefreshLayout.setRefreshing(false);
                // For a response of "[]" the list size is 0, so the empty layout shows; one or
                // more items hide it.
                if (itemList.size() == 0) {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mDataEmptyLayout.setVisibility(View.GONE);
                }
                // A success always hides the error layout, which may be left showing by an earlier
                // onError.
                mNetworkException.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String msg) {
                mRefreshLayout.setRefreshing(false);
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets the toolbar title before setSupportActionBar, wires the list and its listeners, then
     * starts the first load.
     */
    public void initViews() {
        mToolbar.setTitle(R.string.myorder_title);
        mToolbar.setNavigationOnClickListener(this);
        setSupportActionBar(mToolbar);

        layoutManager = new WrapContentLinearLayoutManager(this);
        mToysRecyclerView.setLayoutManager(layoutManager);

        adapter = new MyOrderAdapter(this);
        mToysRecyclerView.setAdapter(adapter);
        mNetworkException.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        adapter.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrders();
            }
        });
        // setRefreshing(true) set in code does not call onRefresh, so the spinner is shown by hand
        // and loadOrders is called directly on the next line.
        mRefreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onClick(View view) {
        // Clicks of the toolbar navigation and the error layout land here: the error layout loads
        // the orders again, the navigation leaves the screen.
        if (view.getId() == R.id.network_exception_layout) {
            mRefreshLayout.setRefreshing(true);
            loadOrders();
            return;
        }
        // Any click other than the error layout is treated as the toolbar navigation and leaves
        // the screen.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bind, since the binding searches the window's views
        // for each id.
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Hands every activity result to PayPalHelper. Only onSuccess acts: it reloads the list so the
     * order's new state shows. Cancel, authorization, error and invalid-extras results change
     * nothing on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PayPalHelper.getInstance().onActivityResult(this, requestCode, resultCode, data, new PayPalHelper.PaymentCallback() {
            @Override
            public void onSuccess(String contractId) {
                LogUtil.debug("lz","confirmSuccess");
                loadOrders();
            }

            @Override
            public void onAuthorized() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {
            }

            @Override
            public void onExtrasInvalid() {

            }
        });
    }
}
