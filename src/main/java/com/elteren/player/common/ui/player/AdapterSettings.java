/*
 * Shows a list of choices for playback speed, loop mode or sleep timer, picked by the type passed
 * at construction. The constructor fills the list of labels once. Each row highlights itself when
 * its index equals the index saved in shared preferences for that type. Every click, whatever the
 * type, reports the row index to the SleepTimerListener. The caller must map that index back to a
 * speed, loop mode or timer.
 */
package com.elteren.player.common.ui.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DebouncedClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.utility.SharedPreference;

import timer.SleepTimerListener;

import ui.fragments.BaseViewHolder;

import java.util.ArrayList;

public class AdapterSettings extends RecyclerView.Adapter<BaseViewHolder> {
    private int type;
    private Context context;
    private ArrayList<String> items;
    private SleepTimerListener listener;
    /**
     * This flag only matters for type 4, where it chooses the online or the local sleep-timer key.
     * setOnline does not refresh rows, so call it before binding or refresh the list afterwards.
     */
    private boolean online;

    public void setOnline(boolean online) {
        this.online = online;
    }

    public AdapterSettings(Context context, int type, SleepTimerListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        // The list is built only here. Any type other than 1, 3 or 4 leaves it empty, so the
        // adapter shows no rows.
        this.items = new ArrayList<>();
        // 1: playback speed, 3: loop mode, 4: sleep timer
        switch (type) {
            case 1:
                addSpeedItems();
                break;
            case 3:
                addLoopModeItems();
                break;
            case 4:
                addSleepTimerItems();
                break;
        }
    }

    private void addLoopModeItems() {
        items.add(context.getResources().getString(R.string.v_loop_one));
        // Index 1 is marked as the default, which matches the fallback of 1 used when reading the
        // loop preference in bindPosition.
        String loop_all = context.getResources().getString(R.string.v_loop_all) + " (" + context.getResources().getString(R.string.v_default) + ")";
        items.add(loop_all);
        items.add(context.getResources().getString(R.string.v_pause_after));
    }

    private void addSleepTimerItems() {
        // Index 0 is "turn off", matching the fallback of 0 for both sleep-timer keys. Indexes 1
        // to 4 are 10, 20, 30 and 60 minutes, and index 5 is custom.
        items.add(context.getResources().getString(R.string.v_turn_off));
        items.add(10 + " " + context.getResources().getString(R.string.v_minutes_later));
        items.add(20 + " " + context.getResources().getString(R.string.v_minutes_later));
        items.add(30 + " " + context.getResources().getString(R.string.v_minutes_later));
        items.add(60 + " " + context.getResources().getString(R.string.v_minutes_later));
        items.add(context.getResources().getString(R.string.v_custom));
    }

    private void addSpeedItems() {
        items.add("0.5X");
        items.add("0.75X");
        // Index 2 is 1.0X, which matches the fallback of 2 used when reading the speed preference.
        String default_speed = "1.0X(" + context.getResources().getString(R.string.v_default) + ")";
        items.add(default_speed);
        items.add("1.25X");
        items.add("1.5X");
        items.add("2.0X");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_speed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_speed)
        ImageView ivIcon;
        @BindView(R.id.tv_speed)
        TextView tvTitle;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills ivIcon and tvTitle through the generated binding class, which looks up
            // iv_speed and tv_speed.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            String title = items.get(position);
            tvTitle.setText(title);
            // Highlight the entry that matches the stored setting
            switch (type) {
                case 1:
                    // The saved value is a row index, not a speed. For example, with 2 as the
                    // fallback, a missing preference highlights "1.0X(...)".
                    if (position == SharedPreference.getInt(context, "SPEED_VIDEO_LOCAL", 2)) {
                        ivIcon.setVisibility(View.VISIBLE);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.green_common));
                    } else {
                        ivIcon.setVisibility(View.GONE);
                        tvTitle.setTextColor(context.getResources().getColor(com.ironsource.sdk.mediation.R.color.white));
                    }
                    break;
                case 3:
                    if (position == SharedPreference.getInt(context, "LOOP_VIDEO_LOCAL", 1)) {
                        ivIcon.setVisibility(View.VISIBLE);
                        tvTitle.setTextColor(context.getResources().getColor(R.color.green_common));
                    } else {
                        ivIcon.setVisibility(View.GONE);
                        tvTitle.setTextColor(context.getResources().getColor(com.ironsource.sdk.mediation.R.color.white));
                    }
                    break;
                case 4:
                    // Online and local sleep timers are saved under separate keys, so each keeps
                    // its own selection.
                    if (online) {
                        if (position == SharedPreference.getInt(context, "SLEEP_TIMER_ONLINE", 0)) {
                            ivIcon.setVisibility(View.VISIBLE);
                            tvTitle.setTextColor(context.getResources().getColor(R.color.green_common));
                        } else {
                            ivIcon.setVisibility(View.GONE);
                            tvTitle.setTextColor(context.getResources().getColor(com.ironsource.sdk.mediation.R.color.white));
                        }
                    } else {
                        if (position == SharedPreference.getInt(context, "SLEEP_TIMER_LOCAL", 0)) {
                            ivIcon.setVisibility(View.VISIBLE);
                            tvTitle.setTextColor(context.getResources().getColor(R.color.green_common));
                        } else {
                            ivIcon.setVisibility(View.GONE);
                            tvTitle.setTextColor(context.getResources().getColor(com.ironsource.sdk.mediation.R.color.white));
                        }
                    }
                    break;
            }

            // A new listener is set on every bind and captures this bind's position. That is
            // consistent because the list never changes after construction.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onTimerSelected(position);
                }
            });
        }

        @Override
        protected void onBindItem() {
            // Only the title is reset here; icon visibility and text color are set again in
            // bindPosition.
            tvTitle.setText("");
        }
    }
}
