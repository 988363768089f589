/*
 * Grid of one toy's machines, two per row. It is refreshed on every onResume, on a swipe and on a
 * tap of the network error layout. loadMachines asks ApiRequests.getRoomIndex for the toy's id and
 * replaces the adapter's rooms with the reply. An anonymous MachineListAdapter subclass sends the
 * clicks of idle and playing machines to enterCoinRoom, which fetches the room detail and starts
 * CoinPlayActivity with it. The WSManager listener is held only while the screen is resumed.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.util.ThemeUtil;
import com.pridatra.catchtoy.widget.MachineListAdapter;

/**
 * The machines (rooms) of one coin toy, passed as the Parcelable ToyInfo under "data". Tapping an
 * idle or playing machine loads its room and opens the coin play screen, as the home list does for
 * a toy with a single machine.
 */
public class MachinesActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = MachinesActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.machines_list)
    RecyclerView mMachinesRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * Read from the intent in onCreate before initViews, which needs its name, and before
     * loadMachines, which needs its id; a missing extra makes initViews throw.
     */
    private ToyInfo toyInfo;
    private MachineListAdapter adapter;

    private void initViews() {
        // The toolbar shows the name from the ToyInfo that was passed in.
        mToolbar.setTitle(toyInfo.name);
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        mMachinesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The anonymous subclass keeps the base adapter's binding and only replaces the click
        // handlers after it.
        adapter = new MachineListAdapter(this) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // final so that the click listener below can capture this position's room.
                final RoomListInfo.RoomListBean room = getRooms().get(position);
                // The adapter's own click enters a puzzle room. These are coin rooms, so the row
                // and enter button of an idle (0) or playing (1) machine open the coin play screen
                // instead; a stopped machine keeps the adapter's toast.
                if (room.getRoomStat().getStatus() == 0 || room.getRoomStat().getStatus() == 1) {
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the id of the room bound to this row, so each row opens its own
                            // machine.
                            enterCoinRoom(room.getId());
                        }
                    };
                    // Both views get the same listener, so the row and its button behave alike.
                    holder.itemView.findViewById(R.id.item_layout).setOnClickListener(onClickListener);
                    holder.itemView.findViewById(R.id.enter_btn).setOnClickListener(onClickListener);
                }
            }
        };
        mMachinesRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMachines();
            }
        });
    }

    private void loadMachines() {
        // Shown for every load, including the one that onResume starts each time the screen
        // returns.
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getRoomIndex(toyInfo.id, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String data) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // An empty body makes Gson return null, which the null checks below handle like an
                // empty room list.
                RoomListInfo roomListInfo = new Gson().fromJson(data, RoomListInfo.class);
                // Cleared first, so a reload replaces the rooms instead of adding to them.
                adapter.clearRooms();
                // For example, a reply whose room list is null or has 0 entries shows the empty
                // layout.
                if (roomListInfo != null && roomListInfo.getRoomList() != null && roomListInfo.getRoomList().size() != 0) {
                    mDataEmptyLayout.setVisibility(View.GONE);
                    adapter.addRooms(roomListInfo.getRoomList());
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

    /**
     * Loads the room and opens CoinPlayActivity with the parsed RoomInfo under "room_info" and
     * "from" 1; an empty body is only logged.
     */
    private void enterCoinRoom(String roomId) {
        ApiRequests.getRoomDetail(roomId, new ResultListener() {
            @Override
            public void onResult(int code, String msg, String body) {
                LogUtil.log(TAG, body);
                if (TextUtils.isEmpty(body)) {
                    LogUtil.log(TAG, "get Room info error");
                    return;
                }
                RoomInfo roomInfo = new Gson().fromJson(body, RoomInfo.class);
                // The preview image load starts before the play screen opens; a room without goods
                // info skips it but still opens the screen.
                if (roomInfo != null && roomInfo.getGoodsInfo() != null) {
                    ThemeUtil.preloadImage(roomInfo.getGoodsInfo().getPreview());
                }
                // roomInfo is null if the body was the JSON null, and it goes into the bundle as
                // it is.
                Intent intent = new Intent(MachinesActivity.this, CoinPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(CoinPlayActivity.EXTRA_FROM, CoinPlayActivity.FROM_HOME);
                bundle.putParcelable(CoinPlayActivity.EXTRA_ROOM_INFO, roomInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                // Unlike the list load, a failure here leaves the grid as it is and only shows a
                // toast.
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    showToast(msg);
                }
                LogUtil.log(TAG, code + ":" + msg);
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
                loadMachines();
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
        setContentView(R.layout.activity_machines);
        ButterKnife.bind(this);
        toyInfo = getIntent().getParcelableExtra("data");
        // No load starts here; onResume, which follows onCreate, makes the first request.
        initViews();
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause, so queue messages stop reaching this screen once it is no
        // longer in front.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the listener is held only while the screen is resumed.
        WSManager.getInstance().addListener(this);
        // Reloaded on every return, so the machines' idle/playing state is current.
        loadMachines();
    }
}
