// Stand-in for Google Play services' com.google.android.gms.tasks.Task: the result of an
// asynchronous call. Here every task is complete when it is handed out.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    /** The listener is called at once with this (complete) task. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
