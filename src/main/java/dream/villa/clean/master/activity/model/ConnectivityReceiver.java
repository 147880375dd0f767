/*
 * Reports network state in two ways. As a broadcast receiver, it forwards each connectivity
 * broadcast to a single static listener. Its static check can be run by callers at any time. Both
 * treat the network as up when an active network exists and is connected or connecting.
 */
package dream.villa.clean.master.activity.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dream.villa.clean.master.activity.JunkApplication;

public class ConnectivityReceiver
        extends BroadcastReceiver {

    /**
     * Holds one listener at a time: a new assignment replaces the old one, and null stops
     * forwarding. StartActivity sets it in onResume and clears it in onPause.
     */
    public static CDL cdl;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (cdl != null)
            cdl.onNwChanged(isConnected);
    }

    public  static boolean isConnected() {
        // Uses the application context from JunkApplication, so callers need no context of their
        // own, but that instance must already exist.
        ConnectivityManager cm =
                (ConnectivityManager) JunkApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    public interface CDL {
        public void onNwChanged(boolean status);
    }

}
