package app.util;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0L;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        long delta = now - lastClickTime;
        // Updated even for ignored clicks, so taps less than a second apart keep being dropped.
        // After a passed click, clicks 800 and 1600 ms later are both ignored.
        lastClickTime = now;

        // Ignore click if within debounce window
        if (delta <= 1_000L) {
            return;
        }

        onDebouncedClick(v);
    }

    /**
     * Called when a click passes debounce check.
     */
    public abstract void onDebouncedClick(View v);
}
