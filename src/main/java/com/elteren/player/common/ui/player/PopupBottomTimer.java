/*
 * Shows a bottom sheet of sleep-timer choices with a live countdown of the time left. The end time
 * is stored as an absolute clock value through AppSettings, and the chosen list position is stored
 * under the SLEEP_TIMER_ONLINE preference key. onTimerSelected writes both, and getRemainingMillis
 * reads the end time back. onStart reads the time left and starts a Handler task that ticks once a
 * second on the remainingMillis and timerRunning fields; onStop removes it, so the countdown runs
 * only while the dialog is started. When the count reaches zero, the task hides the text and
 * resets the stored position to 0.
 */
package com.elteren.player.common.ui.player;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.utility.SharedPreference;

import app.config2.AppSettings;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import timer.SleepTimerListener;
import app.util.MediaUtils;

import java.util.Locale;

/**
 * Butterknife binds the fields below in onCreateView, and they stay null until then, which is why
 * setCountDownText checks tvDuration.
 */
@SuppressLint("NonConstantResourceId")
public class PopupBottomTimer extends DialogFragment implements SleepTimerListener {
    @BindView(R.id.rv_sleep_timer)
    RecyclerView rvSleep;

    @BindView(R.id.rl_play_last)
    RelativeLayout rlCheckBox;
    @BindView(R.id.v_line)
    View viewLine;
    @BindView(R.id.ll_dialog_bottom)
    LinearLayout mView;
    @BindView(R.id.tv_count_down)
    TextView tvDuration;

    /**
     * Taken in onCreate. If it is null, onCreateView dismisses the sheet and onViewCreated returns
     * early.
     */
    private Context context;
    private AdapterSettings adapter;
    /**
     * Created in onCreate on the calling thread's looper, and countDownTask is posted to it.
     */
    private Handler handler;
    /**
     * Working copy of the time left. Each tick lowers it by 1000 rather than reading the stored
     * end time again.
     */
    long remainingMillis = 0;
    boolean timerRunning = false;

    private void setCountDownText(String time) {
        if (tvDuration != null) {
            // The time is wrapped in <b> tags, so Html.fromHtml renders it bold between the two
            // resource strings.
            String finalText = getString(R.string.duration_enable) + " <b>" + time + "</b> " + getString(R.string.minute);
            tvDuration.setText(Html.fromHtml(finalText));
            tvDuration.setSelected(true);
        }
    }

    private String formatTime(long millis) {
        // Minutes are not capped at 59. For example, 89,500 ms gives 1 minute and 89 % 60 = 29
        // seconds, so "01:29", while 3,600,000 ms gives "60:00".
        long minutes = millis / 60000;
        long seconds = (millis / 1000) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    // Time left until the stored sleep timer end, or 0 if none is set or it has passed
    private long getRemainingMillis() {
        long endTime = AppSettings.getTimerSong(context);
        if (endTime <= 0) return 0;
        long remaining = endTime - System.currentTimeMillis();
        return remaining > 0 ? remaining : 0;
    }

    private void startCountDown(long startMillis) {
        remainingMillis = startMillis;
        timerRunning = true;
        // Pending posts are cleared first so a repeated onStart cannot start a second chain that
        // would tick twice a second.
        handler.removeCallbacksAndMessages(null);
        // post runs the first tick at once, so the display drops one second straight away.
        handler.post(countDownTask);
    }

    private void stopCountDown() {
        // Clears only while a count is running; otherwise the fields are already at rest.
        if (timerRunning) {
            handler.removeCallbacksAndMessages(null);
            timerRunning = false;
            remainingMillis = 0;
        }
    }

    private void refreshCountDown() {
        long remaining = getRemainingMillis();
        if (remaining > 0) {
            tvDuration.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the text keeps its space in the layout.
            tvDuration.setVisibility(View.INVISIBLE);
        }
        setCountDownText(formatTime(remaining));
        if (remaining > 0) {
            startCountDown(remaining);
        }
    }

    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // For example, starting from 90,500 ms, the first tick gives 89,500 and shows 01:29.
            // Ticks repeat every 1000 ms until the value reaches 0 or below.
            remainingMillis -= 1000;

            setCountDownText(formatTime(remainingMillis));

            if (remainingMillis > 0) {
                handler.postDelayed(this, 1000);
            } else {
                // At zero, the list is told to redraw, the text is hidden and reset, and the
                // stored position is set back to 0.
                if (adapter != null) adapter.notifyDataSetChanged();
                if (tvDuration != null) tvDuration.setVisibility(View.INVISIBLE);
                setCountDownText(getString(R.string.default_position));
                timerRunning = false;
                SharedPreference.setInt(context, "SLEEP_TIMER_ONLINE", 0);
            }
        }
    };

    @Override
    public void onTimerSelected(int pos) {
        SharedPreference.setInt(context, "SLEEP_TIMER_ONLINE", pos);
        // Minutes for each list position: positions 1 to 4 give 10, 20, 30 and 60. Position 0
        // clears the timer and position 5 opens a picker, so positions must be 0 to 5.
        int[] typeTime = new int[]{0, 10, 20, 30, 60};
        if (pos == 0) {
            // An end time of 0 means no timer, and getRemainingMillis then returns 0.
            AppSettings.setTimerSong(context, 0);
            MusicPlayer.seekTo(0);
        } else if (pos == 5) {
            // picker
            TimePickerDialog mTimePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // The picked hours and minutes are a duration from now, not a clock time. For
                    // example, 1 h 30 min adds 5,400,000 ms to the current time.
                    long timerEnd = (long) selectedHour * 60 * 60 * 1000 + (long) selectedMinute * 60 * 1000 + System.currentTimeMillis();
                    AppSettings.setTimerSong(context, timerEnd);
                    MusicPlayer.seekTo(timerEnd);
                }
            }, 0, 0, true);
            mTimePickerDialog.setOnDismissListener(dialogInterface -> {

            });
            mTimePickerDialog.show();
        } else {
            // For example, position 2 gives 20 × 60 × 1000 = 1,200,000 ms past the current time.
            long timerEnd = (long) typeTime[pos] * 60 * 1000 + System.currentTimeMillis();
            AppSettings.setTimerSong(context, timerEnd);
            MusicPlayer.seekTo(timerEnd);
        }

        // The sheet closes right after the choice; for position 5 the time picker has already been
        // shown as a separate dialog.
        getDialog().dismiss();
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Anchored to the bottom edge at full width with a transparent window, so the layout's own
        // gradient background shows.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_sleep_timer, container, false);
        ButterKnife.bind(this, view);
        // Without a context, the sheet dismisses itself and returns the inflated view without
        // theming it.
        if (context == null) {
            Log.d("PopupBottomTimer", "Alex: onCreateView null -----> dismiss");
            dismiss();
            return view;
        }
        ThemeColors themeColors = ThemeManager.getInstance().getSelectedTheme();
        mView.setBackground(MediaUtils.createGradientDrawable(context,
                themeColors.startColor, themeColors.endColor));
        // This layout's check row and divider are hidden in this sheet.
        rlCheckBox.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored end time is read again on every start, so the count resumes from the true
        // time left after a stop.
        refreshCountDown();
    }

    @Override
    public void onStop() {
        // Ticks stop before the fragment stops, so no posted task touches the views while the
        // fragment is stopped.
        stopCountDown();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (context == null) return;

        // A position left over from an expired timer is reset to 0 before the adapter is built.
        if (getRemainingMillis() <= 0) {
            SharedPreference.setInt(context, "SLEEP_TIMER_ONLINE", 0);
        }
        // This dialog, a SleepTimerListener, is handed to the adapter along with the context.
        adapter = new AdapterSettings(context, 4, this);
        adapter.setOnline(true);
        rvSleep.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSleep.setAdapter(adapter);
    }

    @OnClick(R.id.ll_dialog_bottom)
    void onClickOutSide() {
        getDialog().dismiss();
    }
}
