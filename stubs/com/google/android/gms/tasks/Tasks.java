// Stand-in for Google Play services' Task API (not served by any registry): tasks that are already finished,
// either with a result or with an exception; none is ever canceled. Listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    /** The result is not kept: nothing in the app reads a Task's result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new CompletedTask<>(e);
    }

    private static final class CompletedTask<TResult> extends Task<TResult> {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Exception exception;

        CompletedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
            mainHandler.post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
            if (exception != null) {
                mainHandler.post(() -> listener.onFailure(exception));
            }
            return this;
        }
    }
}
