/*
 * Wraps a downstream Subscriber and enforces Reactive Streams rules on its behalf. A second
 * onSubscribe or a non-positive request cancels the upstream and signals an IllegalStateException
 * or an IllegalArgumentException. HalfSerializer, using the inherited counter and the errors
 * holder, keeps onNext, onError and onComplete toward actual from overlapping. Requests made
 * before the upstream arrives are added up in requested and passed on once it is set.
 */
package rx.subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.HalfSerializer;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The inherited integer is the work counter HalfSerializer uses to serialize delivery to actual.
 */
public class StrictSubscriber<T>
        extends AtomicInteger
        implements FlowableSubscriber<T>, Subscription {

    final Subscriber<? super T> actual;

    final AtomicThrowable errors;

    final AtomicLong requested;

    final AtomicReference<Subscription> subscription;

    /**
     * Kept apart from subscription, so a duplicate onSubscribe is caught even before
     * deferredSetOnce has stored the first upstream.
     */
    final AtomicBoolean subscribed;

    /**
     * Set by either terminal signal; from then on cancel leaves the upstream alone.
     */
    volatile boolean done;

    public StrictSubscriber(Subscriber<? super T> actual) {
        this.actual = actual;
        this.errors = new AtomicThrowable();
        this.requested = new AtomicLong();
        this.subscription = new AtomicReference<>();
        this.subscribed = new AtomicBoolean();
    }

    @Override
    public void onNext(T t) {
        HalfSerializer.onNext(actual, t, this, errors);
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (subscribed.compareAndSet(false, true)) {
            // actual receives this wrapper first, so any request it makes here is held in
            // requested; deferredSetOnce then stores s and requests that total from it.
            actual.onSubscribe(this);
            SubscriptionHelper.deferredSetOnce(subscription, requested, s);
        } else {
            // The duplicate is cancelled together with the current upstream, and the violation
            // reaches actual as an error.
            s.cancel();
            cancel();
            onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
        }
    }

    @Override
    public void cancel() {
        if (!done) {
            SubscriptionHelper.cancel(subscription);
        }
    }

    @Override
    public void onComplete() {
        done = true;
        HalfSerializer.onComplete(actual, this, errors);
    }

    @Override
    public void onError(Throwable t) {
        done = true;
        HalfSerializer.onError(actual, t, this, errors);
    }

    @Override
    public void request(long n) {
        // Zero or negative amounts, e.g. request(0), never reach the upstream; they cancel it and
        // report the §3.9 violation to actual.
        if (n <= 0) {
            cancel();
            onError(new IllegalArgumentException("§3.9 violated: positive request amount required but it was " + n));
        } else {
            // Added to requested while no upstream is set, otherwise forwarded to it directly.
            SubscriptionHelper.deferredRequest(subscription, requested, n);
        }
    }
}
