/*
 * Base for animations that keeps an optional, lazily created list of listeners; cancel does
 * nothing here, and clone gives each copy its own list holding the same listener objects, so
 * adding a listener to a clone leaves the original unchanged.
 */
package app.animation;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {

    /**
     * Stays null until the first addListener call, so an animator with no listeners allocates no
     * list.
     */
    ArrayList<AnimatorListener> listeners = null;

    public Animator() {
    }

    public void cancel() {
    }

    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public Animator clone() {
        try {
            final Animator anim = (Animator) super.clone();
            if (listeners != null) {
                // A fresh list is needed because super.clone copies only the field reference,
                // which would make both animators share one listener list.
                anim.listeners = new ArrayList<>();
                final int numListeners = listeners.size();
                for (int index = 0; index < numListeners; index++) {
                    anim.listeners.add(listeners.get(index));
                }
            }

            return anim;
        } catch (CloneNotSupportedException e) {
            // won't happen
            throw new AssertionError();
        }
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
