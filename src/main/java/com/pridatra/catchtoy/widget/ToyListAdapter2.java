/*
 * Binds a list of toys to rows showing name, coin price, room count and a busy or idle label, with
 * images loaded through Glide against the owning fragment. Tapping a row re-reads the toy at that
 * position. A toy with exactly one room asks the server for its room list and, if that room is
 * usable, fetches the room detail and starts CoinPlayActivity; any other case starts
 * MachinesActivity with the toy. positionById records, for each toy id, the position where it was
 * last bound, and every activity is started from the application context through launchActivity.
 */
package com.pridatra.catchtoy.widget;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.CoinPlayActivity;
import com.pridatra.catchtoy.activity.MachinesActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.util.ThemeUtil;
import com.pridatra.catchtoy.widget.playershow.RoundedCornersTransformation;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ToyListAdapter2
 * <p>
 * 娃娃机列表适配器
 *
 */

public class ToyListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the row's child views, found once per inflation; settingIcon can be null when item_toy
     * lacks item_setting.
     */
    static class ToyViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView itemName;
        TextView machineCount;
        TextView price;
        TextView statusText;
        LinearLayout layout;
        ImageView settingIcon;

        public ToyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            itemName = itemView.findViewById(R.id.item_name);
            machineCount = itemView.findViewById(R.id.total_count);
            price = itemView.findViewById(R.id.item_price);
            statusText = itemView.findViewById(R.id.item_status);
            layout = itemView.findViewById(R.id.item_layout);
            settingIcon = itemView.findViewById(R.id.item_setting);
        }
    }

    private List<ToyInfo> toys;
    /**
     * Filled only in onBindViewHolder with the position each id was last bound at; clearToys
     * leaves its entries in place.
     */
    private HashMap<String, Integer> positionById;
    /**
     * Glide requests are scoped to this fragment's lifecycle.
     */
    private Fragment fragment;

    public ToyListAdapter2(Fragment fragment) {
        this.fragment = fragment;
        this.toys = new ArrayList<>();
        this.positionById = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ToyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        Resources resources = AppContext.getInstance().getResources();
        final ToyInfo toy = toys.get(position);
        // A toy bound again at a new position overwrites its earlier entry.
        positionById.put(toy.id, position);
        ToyViewHolder holder = (ToyViewHolder) viewHolder;
        holder.layout.setTag(position);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toy is re-read at click time, so if the list shrank after binding, for
                // example after clearToys, the tap is ignored instead of indexing past the end.
                if (position >= toys.size()){
                    return;
                }

                ToyInfo targetToy = toys.get(position);
                // Exactly one room goes through openToy; zero or several rooms open the machine
                // list directly.
                if (targetToy.totalRoomNumber == 1) {
                    openToy(targetToy);
                } else {
                    startMachinesActivity(targetToy);
                }
            }
        });
        holder.itemName.setText(toy.name);
        // The price string is a format resource filled with the toy's coin value.
        holder.price.setText(String.format(resources.getString(R.string.item_price), toy.coin));

        // Counts above one use the separate item_machine_count_more format.
        if (toy.totalRoomNumber > 1) {
            holder.machineCount.setText(String.format(resources.getString(R.string.item_machine_count_more),
                    toy.totalRoomNumber));
        } else {
            holder.machineCount.setText(String.format(resources.getString(R.string.item_machine_count),
                    toy.totalRoomNumber));
        }

        // The toy reads as playing only when every room is in use: 3 of 3 shows playing, 2 of 3
        // shows idle, and 0 of 0 also shows playing.
        if (toy.totalRoomNumber == toy.inuseRoomNumber) {
            holder.statusText.setText(resources.getString(R.string.playing));
            holder.statusText.setBackground(resources.getDrawable(R.drawable.item_status_playing_background_shape));
            if (holder.settingIcon != null) {
                holder.settingIcon.setBackgroundResource(R.drawable.item_status_circle_gameon);
            }
        } else {
            holder.statusText.setText(resources.getString(R.string.idle));
            holder.statusText.setBackground(resources.getDrawable(R.drawable.item_status_idle_background_shape));
            if (holder.settingIcon != null) {
                holder.settingIcon.setBackgroundResource(R.drawable.item_status_circle_playing);
            }
        }
        // Same corner transformation and cross-fade as the machine list, but scoped to the
        // fragment.
        Glide.with(fragment).load(toy.image)
                .apply(RequestOptions.bitmapTransform(
                        new RoundedCornersTransformation(5, 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.icon);

    }

    /**
     * Fetches the toy's room list and uses only its first room. Status -1 sends the user to the
     * machine list, any other status enters that room, and a null or empty list also falls back to
     * the machine list.
     */
    private static void openToy(final ToyInfo toy) {

        ApiRequests.getRoomIndex(toy.id, new ResultListener() {
            @Override
            public void onResult(int code, String message, String response) {

                Gson gson = new Gson();
                RoomListInfo roomListInfo = gson.fromJson(response, RoomListInfo.class);
                if (roomListInfo != null && roomListInfo.getRoomList().size() != 0) {
                    RoomListInfo.RoomListBean room = roomListInfo.getRoomList().get(0);

                    if (room.getRoomStat().getStatus() == -1){
                        startMachinesActivity(toy);
                    }else {
                        enterCoinRoom(room.getId());
                    }
                }else {
                    startMachinesActivity(toy);
                }
            }

            @Override
            public void onError(int code, String error) {

                // Chooses between the network-exception string and a fixed retry message by
                // current connectivity.
                if (!NetworkUtils.isNetworkAvailable()){
                    Toast.makeText(AppContext.getInstance(),R.string.network_exception,
                            Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(AppContext.getInstance(),"获取数据失败,请稍后再试",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Passes the whole toy as a Parcelable under "data" and starts MachinesActivity in a new task,
     * as the application context requires.
     */
    private static void startMachinesActivity(ToyInfo toy) {
        Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", toy);
        intent.putExtras(bundle);

        launchActivity(AppContext.getInstance(), intent);
    }

    /**
     * Follows the machine list's room-detail flow but calls getRoomDetail and opens
     * CoinPlayActivity with from set to CoinPlayActivity.FROM_HOME; an empty body is only logged.
     */
    private static void enterCoinRoom(final String id) {

        ApiRequests.getRoomDetail(id, new ResultListener() {

            @Override
            public void onResult(int code, String message, String body) {
                LogUtil.log("ToysAdapter", body);
                RoomInfo roomInfo;
                if (!TextUtils.isEmpty(body)) {
                    Gson gson = new Gson();
                    roomInfo = gson.fromJson(body, RoomInfo.class);

                    // Preloads the goods preview only when both objects exist; the activity is
                    // launched either way.
                    if (roomInfo != null && roomInfo.getGoodsInfo() != null) {
                        String preview = roomInfo.getGoodsInfo().getPreview();
                        ThemeUtil.preloadImage(preview);
                    }

                    Intent intent = new Intent(AppContext.getInstance(), CoinPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bd = new Bundle();
                    bd.putInt("from", CoinPlayActivity.FROM_HOME);
                    bd.putParcelable("room_info", roomInfo);
                    intent.putExtras(bd);
                    launchActivity(AppContext.getInstance(), intent);


                } else {
                    LogUtil.log("ToysAdapter", "get Room info error");
                }

            }

            @Override
            public void onError(int code, String error) {
                // Toasts are posted to the main looper so they appear on the UI thread, regardless
                // of the calling thread.
                new Handler(AppContext.getInstance().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        if (!NetworkUtils.isNetworkAvailable()){
                            Toast.makeText(AppContext.getInstance(),R.string.network_exception,
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(AppContext.getInstance(),"获取数据失败,请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                LogUtil.log("ToysAdapter", code + ":" + error);
            }
        });

    }

    @Override
    public int getItemCount() {
        return toys == null ? 0 : toys.size();
    }

    /**
     * Appends and then rebinds every row, unlike a range insert.
     */
    public void addToys(List<ToyInfo> list) {

        this.toys.addAll(list);
        notifyDataSetChanged();
    }

    public void clearToys() {
        if (toys != null) {
            toys.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Hands out the live list; edits made through it need a notify call from the caller.
     */
    public List<ToyInfo> getToys() {
        return toys;
    }

    // Logs the call through SafeDK, then starts the activity if there is an intent.
    public static void launchActivity(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    /**
     * Row taps are handled by the listeners set on each bind; this interface method does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Delegates to the default, which ignores payloads and performs the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
