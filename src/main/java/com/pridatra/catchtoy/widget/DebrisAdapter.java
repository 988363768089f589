/*
 * Shows debris entries as cards, each with an image loaded by Glide, an "X" amount, a one-based
 * running number and a badge and click action chosen by channel. onCreateViewHolder sizes each
 * card to a third of the screen width less a margin. onBindViewHolder picks the action: channel 10
 * leads to the main tab screen and finishes the host activity, channel 20 opens the share page,
 * and other channels do nothing on click. Data comes in through addDebris and clearDebris, both of
 * which refresh the whole list.
 */
package com.pridatra.catchtoy.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.bean.Debrisinfo;
import com.pridatra.catchtoy.manager.ActivityStack;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.ScreenUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DebrisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Host activity, used as the Glide context, as the context for starting the main screen and as
     * the activity finished after a channel-10 tap.
     */
    private Activity activity;
    private List<Debrisinfo> debrisList;
    private View.OnClickListener listener;

    public DebrisAdapter(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.debrisList = new ArrayList<Debrisinfo>();
        this.listener = listener;
    }

    /**
     * Appends and redraws every row, rather than only announcing the new range.
     */
    public void addDebris(List<Debrisinfo> list){
        this.debrisList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearDebris(){
        if (this.debrisList != null) {
            this.debrisList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return debrisList == null ? 0 : debrisList.size();
    }

    /**
     * Returns the live backing list, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<Debrisinfo> getDebrisList() {
        return debrisList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Debrisinfo debrisinfo = debrisList.get(position);
        DebrisHolder debrisHolder = (DebrisHolder) holder;
        // The row's tag holds its adapter position.
        debrisHolder.itemLayout.setTag(position);
        Glide.with(activity)
                .load(debrisinfo.getBackground())
                .into(debrisHolder.iconImage);
        // The cover shows only when the amount is the string "0", ignoring case; an amount of "5"
        // hides it and shows "X5". getAmount must not return null here.
        debrisHolder.coverImage.setVisibility(debrisinfo.getAmount().equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);
        debrisHolder.countText.setText("X" + debrisinfo.getAmount());
        // Every branch sets both the badge and a click listener, since rows are recycled and would
        // otherwise keep the previous entry's badge and action.
        if(debrisinfo.getChannel() == 10) {
            debrisHolder.signImage.setImageResource(R.mipmap.icon_debris_icon_catch);
            debrisHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks for a running main tab activity in the activity stack. If there is
                    // none, a new one is started; otherwise it switches to its first tab. The host
                    // activity is finished in both cases.
                    TabMainActivity activity = (TabMainActivity) ActivityStack.getInstance().
                            findActivity(TabMainActivity.class);
                    if (activity == null) {
                        Intent intent = new Intent(DebrisAdapter.this.activity, TabMainActivity.class);
                        startActivityFromActivity(DebrisAdapter.this.activity, intent);
                    } else {
                        activity.selectTab(0);
                    }
                    DebrisAdapter.this.activity.finish();
                }

                // Logs the call, then starts the activity unless the intent is null
                private void startActivityFromActivity(Activity activity, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });
        } else if (debrisinfo.getChannel() == 20) {
            debrisHolder.signImage.setImageResource(R.mipmap.icon_debris_icon_invite);
            debrisHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the host activity to the share page helper.
                    AppUtils.openSharePage(activity);
                }
            });
        } else if (debrisinfo.getChannel() == 30) {
            debrisHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            debrisHolder.signImage.setImageResource(R.mipmap.icon_debris_icon_lottery);
        } else {
            // Channels other than 10, 20 and 30 get an empty listener and no badge at all.
            debrisHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            debrisHolder.signImage.setImageDrawable(null);
        }
        // The running number is one-based: position 0 shows "#1".
        debrisHolder.numberText.setText("#" + (position + 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebrisHolder debrisHolder = new DebrisHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_debris, parent, false));
        // Three cards share the screen width left after a 55 dp margin, using integer division: if
        // the margin comes to 165 px on a 1080 px wide screen, each card is (1080 - 165) / 3 = 305
        // px wide.
        int itemWidth =(ScreenUtils.getScreenWidth() - AppUtils.dpToPxGlobal(55.0F)) / 3;
        debrisHolder.itemCard.getLayoutParams().width = itemWidth;
        return debrisHolder;
    }

    /**
     * Ignores payloads; the superclass then rebinds the whole row through the two-argument
     * onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Holds one card's views, looked up once per inflated layout.
     */
    static class DebrisHolder extends RecyclerView.ViewHolder{
        ImageView iconImage;
        ImageView signImage;
        ImageView coverImage;
        TextView countText;
        TextView numberText;
        RelativeLayout itemLayout;
        CardView itemCard;

        public DebrisHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.item_icon);
            signImage = itemView.findViewById(R.id.item_sign);
            coverImage = itemView.findViewById(R.id.item_cover);
            countText = itemView.findViewById(R.id.item_count);
            numberText = itemView.findViewById(R.id.item_number);
            itemLayout = itemView.findViewById(R.id.item_layout);
            itemCard = itemView.findViewById(R.id.item_layout_card);
        }
    }
}
