/*
 * Lets rows of the song list be dragged up or down, and reports each step of a drag to a
 * SongItemTouchListener as a pair of adapter positions. Long-press dragging is off, so a drag
 * starts only when code calls startDrag on the ItemTouchHelper; in SongAdapter that is the handle
 * in reorder mode. No swipe directions are allowed.
 */
package com.elteren.player.music.ui.songs;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SongItemTouchCallback extends ItemTouchHelper.Callback {
    private SongItemTouchListener listener;

    public SongItemTouchCallback(SongItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out views while swiping left / right
            float ratio = Math.abs(dX) / recyclerView.getWidth();
            // For example, dX of -270 in a 1080-pixel-wide list gives a ratio of 0.25 and an alpha
            // of 0.75.
            float alpha = 1 - ratio;
            viewHolder.itemView.setAlpha(alpha);
        }

        // The super call is what moves the row by dX and dY, so it runs after the alpha change.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags UP|DOWN and swipe flags 0 allow vertical dragging only.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder1, RecyclerView.ViewHolder viewHolder2) {
        // The listener must change its data and notify the adapter itself; returning true tells
        // ItemTouchHelper that the move was applied.
        listener.onItemMove(viewHolder1.getAdapterPosition(), viewHolder2.getAdapterPosition());
        return true;
    }

    public interface SongItemTouchListener {
        void onItemSwiped(int position);

        void onItemMove(int fromPosition, int toPosition);
    }
}
