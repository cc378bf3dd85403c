/*
 * Checks whether the device is online with validated internet, and holds the keys of actions
 * waiting for the network to return. NetworkRestoreCallback consumes those keys.
 */
package app.evnorex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class NetworkUtils {

    /**
     * A synchronized, insertion-ordered set shared across threads; a key that is present means its
     * action has not run yet.
     */
    public static final Set<String> pendingKeys = Collections.synchronizedSet(new LinkedHashSet<>());


    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
        // Without ACCESS_NETWORK_STATE the check reports offline instead of letting
        // getActiveNetwork throw.
        if (!hasPermission) {
            return false;
        }
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
        if (cm == null) return false;
        Network active = cm.getActiveNetwork();
        if (active == null) return false;
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(active);
        if (capabilities == null) return false;
        // Both capabilities are required. INTERNET means the network should reach the internet,
        // and VALIDATED means the system confirmed it does, so an unvalidated network such as a
        // captive portal reports false.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
