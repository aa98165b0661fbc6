/*
 * Wraps a broadcast receiver for connectivity changes. start() registers it on the given context,
 * and each broadcast re-reads the state through NetworkHelper and passes the result to the
 * handler. stop() unregisters it.
 */
package com.sun.sunsupervisor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells its handler of every connectivity change between start() and stop().
 */
public class NetworkManager {

    public interface NetworkHandler {
        void onNetworkUpdate(boolean isConnected);
    }

    private Context context;
    private NetworkHandler handler;
    private BroadcastReceiver receiver;

    public NetworkManager(Context context, NetworkHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The state comes from the system service, not from the intent, so the handler
                // gets true only when a network is connected at that moment.
                handler.onNetworkUpdate(NetworkHelper.isNetworkAvailable(c));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field makes a later stop() do nothing instead of unregistering the same
            // receiver twice.
            receiver = null;
        }
    }
}
