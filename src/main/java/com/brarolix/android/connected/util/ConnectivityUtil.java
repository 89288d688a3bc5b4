/*
 * Answers two questions about the device's networks through the platform ConnectivityManager. On
 * API 21 and later it walks getAllNetworks; on older releases it walks getAllNetworkInfo. Neither
 * method uses its context argument, since both fetch the service through App.getContext.
 */
package com.brarolix.android.connected.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.brarolix.android.connected.App;

public class ConnectivityUtil {

    /**
     * Method checks if the user is connected to the Web.
     *
     * @return true if device has Internet connection and false otherwise.
     */
    public static boolean isWebReachable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED, whatever its type; the connection
        // state is the only test.
        if (Build.VERSION.SDK_INT >= 21) {
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // getNetworkInfo can return null for a network that has just gone away; such
                // networks are skipped.
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivityManager != null) {
                NetworkInfo[] netArray = connectivityManager.getAllNetworkInfo();
                if (netArray != null) {
                    for (NetworkInfo aNetArray : netArray) {
                        if (aNetArray.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when the list is empty or no network reports CONNECTED.
        Log.e("Util", "Internet connection not found.");
        return false;
    }

    /**
     * Returns the type name of the first network the manager lists that has info, connected or
     * not, so the result depends on the manager's ordering. It returns null when nothing is
     * listed.
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            Network[] networks = cm.getAllNetworks();
            for (Network n : networks) {
                NetworkInfo network = cm.getNetworkInfo(n);
                if(network != null) {
                    return network.getTypeName();
                }
            }
        } else
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo ni : info) {
                        if (ni != null) {
                            return ni.getTypeName();
                        }
                    }
                }
            }
        return null;
    }
}
