package task;

/**
 * A repeating tick that the owner posts on a handler. Each run does the work and, while
 * shouldRepeat holds, lets the subclass post the next tick; removing the task's callbacks from that
 * handler ends the chain.
 */
public abstract class PeriodicTask implements Runnable {

    /**
     * Called before the owner posts a reused task again. A task keeps no state between chains, so
     * a stopped chain restarts with the next post.
     */
    public void start() {
    }

    @Override
    public void run() {
        doWork();
        if (shouldRepeat()) {
            scheduleNext();
        }
    }

    protected abstract void doWork();

    /**
     * Whether another tick follows this one; always by default.
     */
    protected boolean shouldRepeat() {
        return true;
    }

    protected abstract void scheduleNext();
}
