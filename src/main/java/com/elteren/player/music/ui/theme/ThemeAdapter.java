/*
 * Backs the theme grid. Each cell is a gradient from the theme's start and end colors, with a
 * check shown only on the selected theme. The selection starts as the saved theme and changes only
 * inside the adapter when a cell is tapped. ChangeThemeActivity reads it through
 * getSelectedThemeName when saving.
 */
package com.elteren.player.music.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;

import ui.fragments.BaseViewHolder;

import app.util.MediaUtils;

import java.util.List;

import app.theme.ThemeColors;
import app.theme.ThemeManager;

public class ThemeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<ThemeColors> themes;
    /**
     * Starts as the saved theme; getSelectedThemeName and bindPosition dereference it, so it must
     * be non-null.
     */
    private ThemeColors selectedTheme;


    public ThemeAdapter(Context context, List<ThemeColors> themes) {
        this.context = context;
        this.themes = themes;
        selectedTheme = ThemeManager.getInstance().getSavedTheme();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public String getSelectedThemeName() {
        return selectedTheme.id;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Delegates all binding to the holder, which reads the theme at that position.
        holder.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_theme_art)
        ImageView ivItemThemeArt;

        @BindView(R.id.rbSelected)
        CheckBox rbSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * notifyDataSetChanged rebinds every cell, so the previous check hides and the new one
         * shows; the view argument is not used.
         */
        private void selectTheme(ThemeColors colors, View view) {
            selectedTheme = colors;
            notifyDataSetChanged();
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            ThemeColors colors = themes.get(position);
            ivItemThemeArt.setImageDrawable(MediaUtils.createGradientDrawable(context, colors.startColor, colors.endColor));
            // Themes are compared by id, so a selected theme equal in id to a list entry matches
            // even if it is a different object.
            if (colors.id.equals(selectedTheme.id)) {
                rbSelected.setVisibility(View.VISIBLE);
            } else {
                rbSelected.setVisibility(View.GONE);
            }
            // Rebinding resets the listener, so a recycled cell always selects the theme it
            // currently shows.
            itemView.setOnClickListener(v -> selectTheme(colors, v));
        }

        @Override
        protected void onBindItem() {

        }
    }
}
