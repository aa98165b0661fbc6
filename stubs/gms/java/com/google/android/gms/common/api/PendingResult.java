// Stand-in for Google Play services' PendingResult, written for this project: a result delivered later to a ResultCallback.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
