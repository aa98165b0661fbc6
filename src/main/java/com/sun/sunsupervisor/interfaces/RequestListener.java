/*
 * Generic callback that receives either a request's typed result or the exception it failed with.
 */
package com.sun.sunsupervisor.interfaces;

public interface RequestListener<T> {
    void onRequestCompleted(T object);

    void onRequestFailed(Exception exception);
}
