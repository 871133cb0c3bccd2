/*
 * Turns four callbacks into a Reactive Streams subscriber that can also be disposed. The inherited
 * AtomicReference holds the upstream Subscription, and the CANCELLED sentinel marks the end state.
 * Once onError, onComplete or cancel has stored that sentinel, later onNext calls are dropped and
 * further terminal events no longer reach the callbacks. A callback that throws cancels the
 * upstream, and its exception goes to onError or to RxJavaPlugins.
 */
package rx.subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Extending AtomicReference lets SubscriptionHelper set and cancel the upstream directly on this
 * object, with no separate field.
 */
public final class LambdaSubscriber<T> extends AtomicReference<Subscription> implements FlowableSubscriber<T>, Subscription, Disposable {

    final Consumer<? super T> onNextAction;
    final Consumer<? super Throwable> onErrorAction;
    final Action onCompleteAction;
    final Consumer<? super Subscription> onSubscribeAction;

    public LambdaSubscriber(Consumer<? super T> onNextAction, Consumer<? super Throwable> onErrorAction, Action onCompleteAction, Consumer<? super Subscription> onSubscribeAction) {
        super();
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeAction = onSubscribeAction;
    }

    @Override
    public void onNext(T item) {
        if (!isDisposed()) {
            try {
                onNextAction.accept(item);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                get().cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // setOnce stores the subscription only if none is set yet; otherwise onSubscribeAction is
        // not run.
        if (SubscriptionHelper.setOnce(this, subscription)) {
            try {
                // The action receives this wrapper rather than the raw upstream, so its requests
                // pass through request below.
                onSubscribeAction.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                subscription.cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void onComplete() {
        if (get() != SubscriptionHelper.CANCELLED) {
            // The end state is marked before the action runs, so a re-entrant onError or
            // onComplete from inside the action does not reach the callbacks again.
            lazySet(SubscriptionHelper.CANCELLED);

            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // After completion there is nobody left to report to, so a failing completion
                // action goes to the global handler.
                RxJavaPlugins.onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);

            try {
                onErrorAction.accept(throwable);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The original error and the one thrown by the handler are kept together in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(throwable, ex));
            }
        } else {
            // An error that arrives after termination or cancellation goes to the global handler
            // instead of being dropped.
            RxJavaPlugins.onError(throwable);
        }
    }

    @Override
    public void dispose() {
        cancel();
    }

    @Override
    public void cancel() {
        // Swaps in CANCELLED and cancels the previous upstream; repeated calls find CANCELLED
        // already there and do nothing more.
        SubscriptionHelper.cancel(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }

    /**
     * After termination get() is the CANCELLED sentinel, whose request does nothing.
     */
    @Override
    public void request(long n) {
        get().request(n);
    }
}
