package lifecycle;

/**
 * Activity lifecycle steps that BaseActivity forwards to its registered views.
 */
public enum LifecycleState {
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
