package lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views registered with an activity and hands each lifecycle step to all of them, in the
 * order they were added.
 */
public class LifecycleDispatcher {

    private final List<BaseView> views = new ArrayList<>();

    public void add(BaseView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void dispatch(LifecycleState event) {
        // A copy, so a view may leave the list while the step is delivered.
        for (BaseView view : new ArrayList<>(views)) {
            view.onLifecycleEvent(event);
        }
        // After ON_DESTROY the activity is gone, so its views are dropped.
        if (event == LifecycleState.ON_DESTROY) {
            views.clear();
        }
    }
}
