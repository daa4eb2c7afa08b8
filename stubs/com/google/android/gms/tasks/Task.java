// Stand-in for play-services-tasks' Task: an already finished task, whose success listeners are
// called at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final boolean successful;
    private final TResult result;

    private Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(true, result);
    }

    public static <T> Task<T> failure() {
        return new Task<>(false, null);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (successful) {
            listener.onSuccess(result);
        }
        return this;
    }
}
