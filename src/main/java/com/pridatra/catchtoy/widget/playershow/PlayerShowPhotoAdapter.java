/*
 * Shows the local photo paths picked for a new player show in a RecyclerView, plus a trailing add
 * cell while fewer than nine are picked. The cell count and each cell's type both come from the
 * photos list, and every mutator here calls notifyDataSetChanged, so positions captured at bind
 * stay current. photos stays null until initData runs, so initData has to come before addPhotos.
 */
package com.pridatra.catchtoy.widget.playershow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.R;

import java.util.ArrayList;

/**
 * Photos picked for a new player show, followed by an "add" cell while fewer than MAX_PHOTOS are
 * picked. A tap on a photo asks the listener to preview it; a tap on the add cell asks it to open
 * the photo picker.
 */
public class PlayerShowPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Upper bound on picked photos; at this count getItemCount drops the add cell.
     */
    private static final int MAX_PHOTOS = 9;

    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_ADD = 2;

    private Context context;
    private PhotoAdapterListener listener;
    private ArrayList<String> photos;

    public PlayerShowPhotoAdapter(Context context, PhotoAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Starts with no photos, which shows just the add cell.
     */
    public void initData() {
        photos = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Appends the given file paths.
     */
    public void addPhotos(ArrayList<String> paths) {
        photos.addAll(paths);
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        if (photos != null) {
            photos.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list of picked paths, not a copy.
     */
    public ArrayList<String> getPhotos() {
        // Changes made through the returned list skip notifyDataSetChanged, so the grid only
        // catches up on the next call that notifies.
        return photos;
    }

    @Override
    public int getItemCount() {
        // Zero cells before initData. Otherwise 3 photos give 4 cells, the last being add, and 9
        // photos give 9 cells with no add cell.
        if (photos == null) {
            return 0;
        }
        // One more cell for "add" until the limit is reached.
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position photos.size() is the add cell: with 3 photos, positions 0 to 2 are photos and 3
        // is add.
        return position < photos.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_show_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        // A holder keeps its view type for life, so the add icon is set once here; photo cells get
        // their image at bind instead.
        if (viewType == TYPE_ADD) {
            holder.photo.setScaleType(ImageView.ScaleType.CENTER);
            holder.photo.setImageResource(android.R.drawable.ic_input_add);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        if (getItemViewType(position) == TYPE_ADD) {
            photoHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openPhotoPicker();
                }
            });
        } else {
            // Paths are local files; Glide loads them like URLs.
            Glide.with(context).load(photos.get(position)).into(photoHolder.photo);
            // position is captured per bind; since every mutator rebinds all cells, the index
            // handed to previewPhoto matches the photo shown.
            photoHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.previewPhoto(position);
                }
            });
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
        }
    }

    public interface PhotoAdapterListener {
        void previewPhoto(int position);

        void openPhotoPicker();
    }
}
