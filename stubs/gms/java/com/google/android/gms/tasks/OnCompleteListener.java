// Stand-in for Google Play services' OnCompleteListener, written for this project: told when a Task has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
