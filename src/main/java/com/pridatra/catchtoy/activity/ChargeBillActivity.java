/*
 * Shows the user's recharge records in a pull-to-refresh list. loadBills runs from onCreate, from
 * the swipe gesture and from a tap on the network error layout. Each success reply is parsed by
 * Gson into BillRecord objects, replaces the adapter's rows and toggles the empty layout. While
 * the screen is resumed it listens on WSManager, so a queue message can raise the shared queue
 * dialog.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.BillRecord;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Recharge records, opened from the recharge screens' records menu: the user's payments (the pay
 * record list, "payList"), read as BillRecord. The server sends the whole list, so pull-to-refresh
 * reloads it.
 */
public class ChargeBillActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = ChargeBillActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bill_list)
    RecyclerView mBillRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * Created in initViews, which must run before loadBills because the reply handler writes into
     * it.
     */
    private BillAdapter adapter;
    private LinearLayoutManager layoutManager;

    private void initViews() {
        mToolbar.setTitle(R.string.action_recharge_list);
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        adapter = new BillAdapter();
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mBillRecyclerView.setLayoutManager(layoutManager);
        mBillRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBills();
            }
        });
    }

    private void loadBills() {
        // Switched on here as well, so the first load, the swipe and the retry tap all show the
        // spinner until a callback turns it off.
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getPayList(new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                // A reply can arrive after the user has left; the views are then not touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // Gson gives null for an empty body, which the check below treats as no records; a
                // malformed body throws JsonSyntaxException out of this callback.
                List<BillRecord> bills = new Gson().fromJson(data, new TypeToken<List<BillRecord>>() {
                }.getType());
                // Each reply is the whole list, so it replaces the old rows.
                adapter.clearBills();
                // For example, a reply of [] clears the rows and shows the empty layout, while two
                // records hide it and insert rows 0 and 1.
                if (bills != null && bills.size() != 0) {
                    mDataEmptyLayout.setVisibility(View.GONE);
                    adapter.addBills(bills);
                } else {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mRefreshLayout.setRefreshing(false);
                // Without network the error layout is shown; tapping it retries.
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void onMessage(int type, String data) {
        LogUtil.log(TAG, "type:" + type + "data:" + data);
        // Type 0 carries a JSON text with a "cmd" field; only "machine.wait" is acted on.
        if (type == WSManager.TYPE_MESSAGE) {
            // Data that is not a JSON object, or that has no "cmd" string, makes this line throw.
            String cmd = new JsonParser().parse(data).getAsJsonObject().get("cmd").getAsString();
            if ("machine.wait".equals(cmd)) {
                // showQueueDialog comes from BaseActivity and receives the whole message text.
                showQueueDialog(data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.network_exception_layout:
                // Hidden before the retry; onError shows it again if the network is still down.
                mNetworkException.setVisibility(View.GONE);
                loadBills();
                break;
            // Any other view, including the toolbar navigation icon, closes the screen.
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_bill);
        ButterKnife.bind(this);
        initViews();
        // The first load starts at once; later loads come only from a swipe or a retry tap.
        loadBills();
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause, so queue messages stop reaching a screen that is no longer
        // in front.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the listener is registered only while the screen is resumed.
        WSManager.getInstance().addListener(this);
    }

    /**
     * One row per record: what it was and its time on the left, the coins and the money text on the
     * right.
     */
    static class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> {
        /**
         * Owned by the adapter; the activity changes it only through addBills and clearBills, so
         * the notifications match the data.
         */
        private final List<BillRecord> bills = new ArrayList<>();

        void addBills(List<BillRecord> list) {
            // For example, with 3 rows and 2 new records, rows 3 and 4 are reported as inserted.
            int start = bills.size();
            bills.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        void clearBills() {
            bills.clear();
            // A full-data notification, because every row is gone.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return bills.size();
        }

        @Override
        public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_record, parent, false));
        }

        @Override
        public void onBindViewHolder(BillViewHolder holder, int position) {
            BillRecord bill = bills.get(position);
            holder.desc.setText(bill.getTypeText());
            holder.money.setText(bill.getMoneyText());
            // recharge_count is a format string that is filled with the coin count.
            holder.coin.setText(String.format(holder.itemView.getResources().getString(R.string.recharge_count), bill.getCoin()));
            // A new formatter is built for each bind, from a pattern string in resources, using
            // the device locale.
            SimpleDateFormat format = new SimpleDateFormat(holder.itemView.getResources().getString(R.string.bill_record_timestamp_format), Locale.getDefault());
            // created_at is in seconds and must parse as a number.
            holder.timeStamp.setText(format.format(new Date(Long.valueOf(bill.getCreated_at()) * 1000)));
        }

        static class BillViewHolder extends RecyclerView.ViewHolder {
            TextView desc;
            TextView money;
            TextView coin;
            TextView timeStamp;

            BillViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder, so binding only sets text.
                desc = itemView.findViewById(R.id.desc);
                money = itemView.findViewById(R.id.money);
                coin = itemView.findViewById(R.id.coin);
                timeStamp = itemView.findViewById(R.id.time_stamp);
            }
        }
    }
}
