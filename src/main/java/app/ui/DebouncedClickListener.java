/*
 * Forwards a click to onDebouncedClick only when more than 1000 ms have passed since the previous
 * click.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastSelectedTime;

    @Override
    public final void onClick(View v) {
        long currentTime = SystemClock.uptimeMillis();
        long timeLapse = currentTime - lastSelectedTime;
        // Ignored clicks also reset the time, so taps less than a second apart keep being dropped.
        lastSelectedTime = currentTime;
        if (timeLapse <= 1000) {
            // Prevent seclect the same item twice
            return;
        }

        onDebouncedClick(v);
    }
    public abstract void onDebouncedClick(View v);
}
