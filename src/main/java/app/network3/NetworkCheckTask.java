/*
 * Runnable that refreshes a NetworkMonitor's current network state. It marks the monitor live and
 * remembers the previous state. It then uses the NetworkState it was given or, when none was
 * given, builds one with fillNetworkInfo from the network, its active capabilities and the
 * validated and forced flags. The new state becomes liveInfo, and the monitor's change callback
 * receives both the old and the new state.
 */
package app.network3;

import android.net.Network;
import android.net.NetworkCapabilities;

import net.telrerix.NetworkState;

public final class NetworkCheckTask implements Runnable {
    public final NetworkMonitor monitor;
    public final NetworkState netState;
    public final Network network;
    public final Boolean validated;
    public final boolean forced;

    public NetworkCheckTask(Network network, NetworkMonitor monitor, NetworkState netState, Boolean validated, String action, boolean forced) {
        this.monitor = monitor;
        this.netState = netState;
        this.network = network;
        this.validated = validated;
        this.forced = forced;
    }

    @Override
    public final void run() {
        NetworkMonitor networkMonitor = this.monitor;
        NetworkState newInfo = this.netState;
        networkMonitor.isLive = true;

        // This is read before liveInfo is replaced below.
        NetworkState lastInfo = networkMonitor.getCurrentInfo();
        NetworkCapabilities cap = null;
        try {
            // A failed capabilities lookup is ignored and leaves cap null, and fillNetworkInfo
            // then receives that null.
            cap = networkMonitor.getActiveCapabilities();
        } catch (Exception e) {
            e.toString();
        }

        // no network info was passed in, so build it here
        if (newInfo == null) {
            newInfo = new NetworkState();
            String strNetwork = "";
            try {
                // String.valueOf turns a null network into the text "null".
                strNetwork = String.valueOf(network);
            } catch (Exception ignored) {
            }
            networkMonitor.fillNetworkInfo(strNetwork, newInfo, cap, validated, forced);
        }

        networkMonitor.liveInfo = newInfo;
        networkMonitor.onNetworkInfoChanged(lastInfo, newInfo);
    }
}
