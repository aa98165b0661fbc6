/*
 * Logs each error that the Dexter permission library reports during a permission request, at error
 * level under the tag "Dexter".
 */
package com.sun.sunsupervisor.interfaces;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class ErrorListener implements PermissionRequestErrorListener {
    @Override
    public void onError(DexterError error) {
        Log.e("Dexter", "There was an error: " + error.toString());
    }
}
