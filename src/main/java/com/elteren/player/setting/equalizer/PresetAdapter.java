/*
 * Lists equalizer presets in a RecyclerView, one row per preset showing its name, and gives the
 * row at selectedPosition a highlighted background. A row click only reports the preset and its
 * position to the listener; the adapter never moves the highlight itself. The caller must call
 * setSelectedPosition and then notify the adapter so that rows are rebound.
 */
package com.elteren.player.setting.equalizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;

import ui.fragments.BaseViewHolder;

import audio.EqualizerPreset;

import java.util.List;

public class PresetAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Holds the list that was passed in, so changes to it appear only after the adapter is
     * notified.
     */
    private List<EqualizerPreset> presets;
    private OnPresetSelectedListener selectionListener;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public interface OnPresetSelectedListener {
        void onPresetSelected(EqualizerPreset preset, int position);
    }

    public PresetAdapter(Context context, List<EqualizerPreset >presets, OnPresetSelectedListener selectionListener) {
        this.context = context;
        this.presets = presets;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return this.presets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_equalizer_preset, parent, false);
        return new ViewHolder(itemView);
    }
    /**
     * Only stores the position; visible rows keep their old backgrounds until they are rebound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.item_main)
        LinearLayout item_main;

        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        @Override
        public void bindPosition(int position) {
            final EqualizerPreset preset = presets.get(position);
            tvTitle.setText(preset.getName());

            // Both branches set a background because a recycled row may still carry the other
            // state from its previous position.
            if (selectedPosition== position) {
                tvTitle.setBackgroundResource(R.drawable.bg_eq_item_selected);
            } else {
                tvTitle.setBackgroundResource(R.drawable.bg_eq_item);
            }
            // The click listener is replaced on every bind and captures the position at bind time.
            itemView.setOnClickListener(view -> onItemClick(preset, position, view));
        }

        private void onItemClick(EqualizerPreset preset, int position, View view) {
            // Calls the listener given to the constructor directly, with no null check, so one
            // must be supplied.
            selectionListener.onPresetSelected(preset, position);
        }

        @Override
        protected void onBindItem() {
        }
    }
}
