package ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the app's lists. bindPosition first resets the row through onBindItem; the
 * subclass then fills it for the item at that position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Clears what the row showed for a previous item.
     */
    protected abstract void onBindItem();

    public void bindPosition(int position) {
        onBindItem();
    }
}
