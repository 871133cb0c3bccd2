package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: here every task is already complete when it is returned, so a
 * completion listener runs at once.
 */
public class Task<TResult> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
