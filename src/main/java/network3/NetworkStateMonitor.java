/*
 * Tracks the current network through a ConnectivityManager.NetworkCallback and reports a
 * connection type, an optional cellular subtype and a connected flag through the inherited
 * updateConnectivity. The callback writes the shared activeNetwork and activeCapabilities fields.
 * It then either recomputes at once or schedules a recomputation on the main looper 250 ms later.
 * updateConnectionState reads only those two fields, so they must be set before it runs; with no
 * capabilities it reports NONE and not connected.
 */
package network3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import app.chat.bubble.TaskRunnable;
import connection.ConnectionSubtype;
import connection.ConnectionType;

@TargetApi(Build.VERSION_CODES.N)
public final class NetworkStateMonitor extends NetworkMonitorBase {
    public Network activeNetwork = null;

    public NetworkCapabilities activeCapabilities = null;

    public final NetworkCallbackListener callback = new NetworkCallbackListener();

    public NetworkStateMonitor(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @SuppressLint({"MissingPermission"})
    public final void updateConnectionState() {
        // UNKNOWN remains when capabilities exist but none of the checked transports match.
        ConnectionType connectionType = ConnectionType.UNKNOWN;
        Network network = this.activeNetwork;
        NetworkCapabilities networkCapabilities = this.activeCapabilities;
        ConnectionSubtype connectionSubtype = null;
        boolean isConnected = false;
        if (networkCapabilities != null) {
            // The first match wins, checked in the order 2, 0, 3, 1, 4. A network reporting both
            // transport 1 and transport 4 is therefore reported as WIFI, since 1 is checked first.
            if (networkCapabilities.hasTransport(2)) {
                connectionType = ConnectionType.BLUETOOTH;
            } else if (networkCapabilities.hasTransport(0)) {
                connectionType = ConnectionType.CELLULAR;
            } else if (networkCapabilities.hasTransport(3)) {
                connectionType = ConnectionType.ETHERNET;
            } else if (networkCapabilities.hasTransport(1)) {
                connectionType = ConnectionType.WIFI;
            } else if (networkCapabilities.hasTransport(4)) {
                connectionType = ConnectionType.VPN;
            }
            NetworkInfo networkInfo;
            if (network != null) {
                // A SecurityException while reading NetworkInfo is treated as having no info, so
                // the update still completes.
                try {
                    networkInfo = connectivityManager.getNetworkInfo(network);
                } catch (SecurityException e) {
                    networkInfo = null;
                }
            } else {
                networkInfo = null;
            }
            // before API 28 suspension is read from the legacy NetworkInfo state
            boolean isSuspended = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? !networkCapabilities.hasCapability(21)
                    : network != null && networkInfo != null
                    && !networkInfo.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED);
            // Being connected requires both capabilities 12 and 16 and a network that is not
            // suspended.
            boolean hasInternet = networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16) && !isSuspended;
            // For transport 4, a downstream bandwidth of 0 also counts as disconnected even when
            // hasInternet holds.
            if (networkCapabilities.hasTransport(4)) {
                isConnected = hasInternet && networkCapabilities.getLinkDownstreamBandwidthKbps() != 0;
            } else {
                isConnected = hasInternet;
            }
            // The subtype is looked up only for a connected cellular network and stays null
            // otherwise.
            if (network != null && connectionType == ConnectionType.CELLULAR && isConnected) {
                connectionSubtype = ConnectionSubtype.fromNetworkInfo(networkInfo);
            }
        } else {
            // No capabilities, as after onLost or onUnavailable, means NONE with isConnected left
            // false.
            connectionType = ConnectionType.NONE;
        }
        updateConnectivity(connectionType, connectionSubtype, isConnected);
    }

    public final void scheduleUpdate(int delayMs) {
        // A new Handler on the main looper posts the task after delayMs. Each call queues its own
        // task, so several quick callbacks lead to several delayed runs.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 2), delayMs);
    }

    public final class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {

        @Override
        public final void onAvailable(Network network) {
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.this;
            networkStateMonitor.activeNetwork = network;
            // Capabilities are not set here, so the deferred update uses whatever
            // onCapabilitiesChanged last stored.
            networkStateMonitor.scheduleUpdate(250);
        }

        @Override
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.this;
            networkStateMonitor.activeNetwork = network;
            networkStateMonitor.activeCapabilities = networkCapabilities;
            networkStateMonitor.updateConnectionState();
        }

        @Override
        public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.this;
            // The network is replaced only when one is already tracked, so link changes after
            // onLost do not bring a network back.
            if (networkStateMonitor.activeNetwork != null) {
                networkStateMonitor.activeNetwork = network;
            }
            networkStateMonitor.scheduleUpdate(250);
        }

        @Override
        public final void onLosing(Network network, int maxMsToLive) {
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.this;
            networkStateMonitor.activeNetwork = network;
            // The stored capabilities are kept, and the state is recomputed at once.
            networkStateMonitor.updateConnectionState();
        }

        @Override
        public final void onLost(Network network) {
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.this;
            // Clearing both fields makes updateConnectionState report NONE.
            networkStateMonitor.activeNetwork = null;
            networkStateMonitor.activeCapabilities = null;
            networkStateMonitor.updateConnectionState();
        }

        @Override
        public final void onUnavailable() {
            NetworkStateMonitor networkStateMonitor = NetworkStateMonitor.this;
            networkStateMonitor.activeNetwork = null;
            networkStateMonitor.activeCapabilities = null;
            networkStateMonitor.updateConnectionState();
        }
    }
}
