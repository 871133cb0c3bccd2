package timer;

/**
 * A row picked in the sleep timer list; the position is the row's index.
 */
public interface SleepTimerListener {
    void onTimerSelected(int position);
}
