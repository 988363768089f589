/*
 * Displays ad tasks as rows of title, description, icon and button, and reports which task type
 * the user picked. The owner fills the adapter through setTasks, which copies the given tasks into
 * an internal list and redraws, and empties it through clearTasks. Each bind wires the row's
 * button to the listener supplied at construction, passing the bound task's type.
 */
package com.pridatra.catchtoy.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.AdsFreeInfo;
import com.pridatra.catchtoy.fragment.SelectAdsDialogFragment;
import com.pridatra.catchtoy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AdsTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private SelectAdsDialogFragment.OnAdsSelectListener listener;
    /**
     * Starts empty and is only ever filled by copying, so no caller's list is kept; getTasks hands
     * out this same internal list.
     */
    private List<AdsFreeInfo.AdsTask> tasks = new ArrayList<>();
    public AdsTaskAdapter(Activity activity, SelectAdsDialogFragment.OnAdsSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Clears before copying, so calling it twice with the same three tasks leaves three rows, not
     * six.
     */
    public void setTasks(List<AdsFreeInfo.AdsTask> tasks) {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }else {
            this.tasks.clear();
        }
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }

    /**
     * Notifies only when a list already existed; the null branch has nothing on screen to redraw.
     */
    public void clearTasks() {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }else {
            this.tasks.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (tasks == null) {
            return 0;
        }else {
            return tasks.size();
        }
    }

    public List<AdsFreeInfo.AdsTask> getTasks(){
        return tasks;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdsFreeInfo.AdsTask task = tasks.get(position);
        AdsTaskViewHolder viewHolder = (AdsTaskViewHolder) holder;
        viewHolder.titleText.setText(task.getTitle());
        viewHolder.disText.setText(task.getDis());
        viewHolder.buttonText.setText(task.getButton());
        AppUtils.loadActivityImage(activity, task.getIcon(), viewHolder.iconView);

        // A new listener is set on every bind and replaces the one from the row's previous task,
        // so a recycled button reports the task it now shows.
        viewHolder.buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdsSelected(task.getType());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_ads, parent, false);
        return new AdsTaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the base adapter, which calls the two-argument bind, so payloads are
        // ignored and every partial update rebinds the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    static class AdsTaskViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView disText;
        TextView buttonText;
        ImageView iconView;

        public AdsTaskViewHolder(View itemView) {
            super(itemView);
            titleText  = (TextView)itemView.findViewById(R.id.task_title);
            disText    = (TextView)itemView.findViewById(R.id.task_info);
            buttonText = (TextView)itemView.findViewById(R.id.task_btn);
            iconView   = (ImageView)itemView.findViewById(R.id.task_icon);
        }
    }
}
