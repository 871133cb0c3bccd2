package scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells when a list scrolled far enough down to hide a header above it, and when it scrolled back
 * up to show it again.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Distance in pixels one direction must cover before the header changes.
     */
    private static final int THRESHOLD = 20;

    private int scrolledDistance = 0;
    private boolean headerVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (headerVisible && scrolledDistance > THRESHOLD) {
            onHideHeader();
            headerVisible = false;
            scrolledDistance = 0;
        } else if (!headerVisible && scrolledDistance < -THRESHOLD) {
            onShowHeader();
            headerVisible = true;
            scrolledDistance = 0;
        }
        // Only movement toward the next change counts.
        if ((headerVisible && dy > 0) || (!headerVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHideHeader();

    public abstract void onShowHeader();
}
