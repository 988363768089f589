/*
 * Holds an append-only list of PlayerShowEntity and binds each one to item_player_show. Glide
 * draws a circle-cropped avatar, AppUtils.timeAgo turns created_at into relative text, and a
 * nested RecyclerView with its own ImageAdapter shows the photos. Comments are inflated as
 * TextViews into a LinearLayout on each bind, and every click goes to OnItemActionListener with
 * the view, the show and its bind-time position.
 */
package com.pridatra.catchtoy.widget.playershow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.bean.playershow.PlayerShowCommitEntity;
import com.pridatra.catchtoy.bean.playershow.PlayerShowEntity;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.widget.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单列表: one row per show with the poster's avatar, nickname and time, the text, the photos
 * three to a line and the comments below. A tap on the comment button reaches the listener with a
 * null comment; a tap on a comment passes that comment.
 */
public class PlayerShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemActionListener listener;
    /**
     * Package-private and only ever appended to by addShowList; nothing in this class removes
     * shows.
     */
    List<PlayerShowEntity> shows;

    public PlayerShowAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.shows = new ArrayList<>();
    }

    /**
     * Appends after the last show and notifies only the new range.
     */
    public void addShowList(List<PlayerShowEntity> list) {
        // The insert index is taken before addAll; for example, 10 existing shows plus 5 new ones
        // notify positions 10 to 14.
        int insertIndex = shows.size();
        shows.addAll(list);
        notifyItemRangeInserted(insertIndex, list.size());
    }

    @Override
    public int getItemCount() {
        return shows == null ? 0 : shows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_show, parent, false);
        return new ShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShowViewHolder showHolder = (ShowViewHolder) holder;
        final PlayerShowEntity entity = shows.get(position);

        // circleCropTransform crops the avatar to a circle.
        Glide.with(context).load(entity.getAvatar()).apply(RequestOptions.circleCropTransform()).into(showHolder.avatar);
        showHolder.nickName.setText(entity.getNickname());
        // created_at holds seconds as a string and is scaled to milliseconds for timeAgo.
        showHolder.timeStamp.setText(AppUtils.timeAgo(Long.valueOf(entity.getCreated_at()) * 1000));
        showHolder.content.setText(entity.getContent());
        // A missing image list becomes an empty one, so a recycled photo grid is cleared instead
        // of keeping the previous show's photos.
        showHolder.photoAdapter.setImages(entity.getImages() == null ? new ArrayList<String>() : entity.getImages());

        // entity and position are captured at bind time, so the listener receives the position the
        // row had when it was bound.
        showHolder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null comment tells the listener that the comment button was pressed rather
                // than a comment.
                listener.onItemAction(v, entity, position, null);
            }
        });

        // Comment rows are rebuilt on every bind, since a recycled row may hold another show's.
        showHolder.comments.removeAllViews();
        List<PlayerShowCommitEntity> comments = entity.getComments();
        // Hiding the container when there are no comments removes its space from the row.
        if (comments == null || comments.size() == 0) {
            showHolder.comments.setVisibility(View.GONE);
        } else {
            showHolder.comments.setVisibility(View.VISIBLE);
            // Inflating with the container's context applies its theme to the comment text.
            LayoutInflater inflater = LayoutInflater.from(showHolder.comments.getContext());
            for (final PlayerShowCommitEntity comment : comments) {
                // With attachToRoot false, inflate returns the TextView itself, which is added
                // explicitly below.
                TextView commentText = (TextView) inflater.inflate(R.layout.item_player_show_comment, showHolder.comments, false);
                // Each line reads "nickname: content".
                commentText.setText(comment.getNickname() + ": " + comment.getContent());
                commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(v, entity, position, comment);
                    }
                });
                showHolder.comments.addView(commentText);
            }
        }
    }

    /**
     * Each holder sets up its photo RecyclerView and ImageAdapter once, so binding only swaps the
     * images.
     */
    static class ShowViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView timeStamp;
        TextView content;
        RecyclerView photos;
        ImageAdapter photoAdapter;
        TextView commentButton;
        LinearLayout comments;

        public ShowViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickName = itemView.findViewById(R.id.nick_name);
            timeStamp = itemView.findViewById(R.id.time_stamp);
            content = itemView.findViewById(R.id.content);
            photos = itemView.findViewById(R.id.photos);
            commentButton = itemView.findViewById(R.id.comment_btn);
            comments = itemView.findViewById(R.id.comments);
            // Three columns, so photos fill in rows of three.
            photos.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            photoAdapter = new ImageAdapter();
            photos.setAdapter(photoAdapter);
        }
    }

    public interface OnItemActionListener {
        void onItemAction(View view, PlayerShowEntity entity, int position, PlayerShowCommitEntity commitEntity);
    }
}
