/*
 * Binds a list of rooms to rows showing a rounded image, a sequential machine number and a status
 * label whose text, background and click behaviour depend on the room's status code. Tapping an
 * idle or playing row fetches that room's details through ApiRequests and, once a body arrives,
 * starts PlayDebrisActivity from the application context. Tapping a stopped row only shows a
 * toast. The room list is owned here, grown with addRooms and emptied with clearRooms, and
 * getRooms hands out the same list instance.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.PlayDebrisActivity;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.util.ThemeUtil;
import com.pridatra.catchtoy.widget.playershow.RoundedCornersTransformation;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * MachineListAdapter
 * <p>
 * 房间列表适配器
 *
 */

public class MachineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "o";
    public static final int INVALID_POSITION = -1;

    /**
     * Caches the row's child views once per inflation; settingIcon may be null when the layout has
     * no item_setting view.
     */
    static class MachineViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView itemId;
        Button playButton;
        TextView enterButton;
        TextView statusText;
        LinearLayout layout;
        ImageView settingIcon;

        public MachineViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            itemId = itemView.findViewById(R.id.item_id);
            playButton = itemView.findViewById(R.id.play);
            enterButton = itemView.findViewById(R.id.enter_btn);
            statusText = itemView.findViewById(R.id.item_status);
            layout = itemView.findViewById(R.id.item_layout);
            settingIcon = itemView.findViewById(R.id.item_setting);



        }
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Set once in the constructor and never reassigned in this class.
     */
    private List<RoomListInfo.RoomListBean> rooms;
    private BaseActivity activity;

    public MachineListAdapter(BaseActivity activity) {
        this.activity = activity;
        this.rooms = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Always inflates item_machine, whatever viewType is passed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine, parent, false);
        return new MachineViewHolder(view);

    }

    public void addRooms(List<RoomListInfo.RoomListBean> roomList) {

        // The pre-insert size is the first new position: 4 rooms plus 3 more notifies positions 4
        // to 6, so existing rows are not rebound.
        int startIndex = this.rooms.size();
        this.rooms.addAll(roomList);
        notifyItemRangeInserted(startIndex, roomList.size());

    }

    public void clearRooms() {
        if (rooms != null) {
            rooms.clear();
        }
        // Runs even without a list, so the RecyclerView rebinds to zero rows.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    /**
     * Returns the live list rather than a copy; changes made through it are not announced to the
     * RecyclerView unless the caller notifies.
     */
    public List<RoomListInfo.RoomListBean> getRooms() {
        return this.rooms;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Resources come from the application singleton, not from the row's context.
        Resources resources = AppContext.getInstance().getResources();
        final RoomListInfo.RoomListBean room = rooms.get(position);
        MachineViewHolder itemHolder = (MachineViewHolder) holder;
        // Tags the row layout with its bind-time position.
        itemHolder.layout.setTag(position);
        // Captures the room bound at this position and always passes from as 1.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterRoom(room.getId(), 1);
            }
        };
        // Loads through Glide tied to the activity's lifecycle, applies the project's corner
        // transformation to all corners, and cross-fades when the image arrives.
        Glide.with(activity)
                .load(room.getPic())
                .apply(RequestOptions.bitmapTransform(
                        new RoundedCornersTransformation(5, 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .transition(DrawableTransitionOptions.withCrossFade()).into(itemHolder.icon);



        // The number shown is the list position plus one, so the first row reads 1 regardless of
        // the room's id.
        itemHolder.itemId.setText(String.format(resources.getString(R.string.machine_number), String.valueOf(
                position + 1)));

        // Made visible first because a recycled row may have been hidden by the stopped branch
        // below.
        itemHolder.playButton.setVisibility(View.VISIBLE);
        // Status 0 means idle and 1 means playing; any other code, such as -1, falls to the
        // stopped branch.
        if (room.getRoomStat().getStatus() == 0) {
            itemHolder.statusText.setText(resources.getString(R.string.idle));
            itemHolder.statusText.setBackground(resources.getDrawable(R.drawable.item_status_idle_background_shape));
            itemHolder.layout.setOnClickListener(onClickListener);
            itemHolder.enterButton.setOnClickListener(onClickListener);

            // Guarded because this layout may not contain the item_setting view.
            if (itemHolder.settingIcon != null) {
                itemHolder.settingIcon.setBackgroundResource(R.drawable.item_status_circle_playing);
            }
        } else if (room.getRoomStat().getStatus() == 1) {
            itemHolder.statusText.setText(resources.getString(R.string.playing));
            itemHolder.statusText.setBackground(resources.getDrawable(R.drawable.item_status_playing_background_shape));
            itemHolder.layout.setOnClickListener(onClickListener);
            itemHolder.enterButton.setOnClickListener(onClickListener);


            if (itemHolder.settingIcon != null) {
                itemHolder.settingIcon.setBackgroundResource(R.drawable.item_status_circle_gameon);
            }
        } else {
            itemHolder.statusText.setText(resources.getString(R.string.stop));
            itemHolder.statusText.setBackground(resources.getDrawable(R.drawable.item_status_stop_background_shape));
            // INVISIBLE keeps the button's space so the row layout does not shift.
            itemHolder.playButton.setVisibility(View.INVISIBLE);
            View.OnClickListener stopListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.stop, Toast.LENGTH_SHORT).show();
                }
            };
            // The layout and enter button take taps before the row does, so they get it too.
            itemHolder.itemView.setOnClickListener(stopListener);
            itemHolder.layout.setOnClickListener(stopListener);
            itemHolder.enterButton.setOnClickListener(stopListener);
        }


    }

    /**
     * Loads the room detail and, on a non-empty body, opens PlayDebrisActivity with the parsed
     * RoomInfo under "room_info" and the from value under "from". An empty body is only logged.
     */
    private static void enterRoom(final String id, final int from) {

        // The callback thread is not set here; onError hops to the main looper for its toasts,
        // while onResult starts the activity from whatever thread calls it.
        ApiRequests.getPintuMachine(id, new ResultListener() {

            @Override
            public void onResult(int code, String message, String body) {
                LogUtil.log("ToysAdapter", body);
                RoomInfo roomInfo;

                if (!TextUtils.isEmpty(body)) {
                    Gson gson = new Gson();
                    roomInfo = gson.fromJson(body, RoomInfo.class);

                    // The preview image is only preloaded when both the room info and its goods
                    // info are present; the activity starts either way.
                    if (roomInfo != null && roomInfo.getGoodsInfo() != null) {
                        String preview = roomInfo.getGoodsInfo().getPreview();
                        ThemeUtil.preloadImage(preview);
                    }

                    Intent intent = new Intent(AppContext.getInstance(), PlayDebrisActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context, which has no task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bd = new Bundle();
                    bd.putInt("from", from);
                    bd.putParcelable("room_info", roomInfo);
                    intent.putExtras(bd);
                    launchActivity(AppContext.getInstance(), intent);

                } else {

                    LogUtil.log("ToysAdapter", "get Room info error");
                }

            }

            @Override
            public void onError(int code, String error) {

                // Toasts are posted to the main looper so they show on the UI thread, whichever
                // thread delivers the error.
                new Handler(AppContext.getInstance().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // An offline device gets the network-exception string; otherwise a fixed
                        // retry message is shown.
                        if (!NetworkUtils.isNetworkAvailable()){
                            Toast.makeText(AppContext.getInstance(),R.string.network_exception,
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(AppContext.getInstance(),"获取数据失败,请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Logging runs at once, before the posted toast.
                LogUtil.log("ToysAdapter", code + ":" + error);
            }
        });

    }

    // Logs the call through SafeDK, then starts the activity if there is an intent.
    private static void launchActivity(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }




}
