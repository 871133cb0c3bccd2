package ui.fragments;

/**
 * Base of the screen presenters. The view is held from attachView until detachView; getView
 * returns null outside that span, so results that arrive late are dropped by the callers' checks.
 */
public abstract class Presenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
