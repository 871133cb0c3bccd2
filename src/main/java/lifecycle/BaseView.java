package lifecycle;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import com.elteren.player.music.ui.base.BaseActivity;

/**
 * A child view of a BaseActivity that builds its content once it is first attached and tears it
 * down when the activity is destroyed. It registers itself with the activity's lifecycle
 * dispatcher when created.
 */
public abstract class BaseView extends FrameLayout {

    private boolean created = false;

    public BaseView(Context context) {
        super(context);
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.addLifecycleListener(this);
        }
    }

    /**
     * Builds the content; runs once, when the view is first attached to a window.
     */
    public abstract void onCreateView();

    /**
     * Releases what onCreateView set up; runs once, when the activity is destroyed.
     */
    public void onDestroyView() {
    }

    public void onLifecycleEvent(LifecycleState state) {
        if (state == LifecycleState.ON_DESTROY && created) {
            created = false;
            onDestroyView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!created) {
            created = true;
            onCreateView();
        }
    }

    /**
     * The activity this view was created with, or null when its context is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
