/*
 * Adapts PlayerShowAdapter for a screen that appends pages of shows and can empty its list,
 * turning the base adapter's item-action callback into OnCommentListener.onReplyClick.
 */
package com.pridatra.catchtoy.widget.playershow;

import android.content.Context;
import android.view.View;

import com.pridatra.catchtoy.bean.playershow.PlayerShowCommitEntity;
import com.pridatra.catchtoy.bean.playershow.PlayerShowEntity;

import java.util.List;

/**
 * PlayerShowAdapter for the player show screen, which can also be cleared. Taps on the comment
 * button or a comment reach OnCommentListener.onReplyClick.
 */
public class PlayerShowAdapter2 extends PlayerShowAdapter {

    public PlayerShowAdapter2(Context context, final OnCommentListener listener) {
        // The anonymous listener passes all four arguments through unchanged, so the caller sees
        // the same view, show, position and comment the base adapter reported.
        super(context, new OnItemActionListener() {
            @Override
            public void onItemAction(View view, PlayerShowEntity entity, int position, PlayerShowCommitEntity commitEntity) {
                listener.onReplyClick(view, entity, position, commitEntity);
            }
        });
    }

    /**
     * Appends after the last show.
     */
    public void addData(List<PlayerShowEntity> list) {
        addShowList(list);
    }

    public void clearData() {
        if (shows != null) {
            shows.clear();
        }
        // Notifies even when shows is null, so the list always redraws as empty after a clear.
        notifyDataSetChanged();
    }

    public interface OnCommentListener {
        void onReplyClick(View view, PlayerShowEntity entity, int position, PlayerShowCommitEntity commitEntity);
    }
}
