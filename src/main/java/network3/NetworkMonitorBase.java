/*
 * Subclasses report each new reading through updateConnectivity, and the base class compares it
 * with the stored type, generation and reachability. Only a change is stored and turned into a
 * React Native device event, and it is emitted only while a React instance is active. The
 * constructor fetches the ConnectivityManager once for subclasses to query.
 */
package network3;

import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import connection.ConnectionSubtype;
import connection.ConnectionType;

/**
 * Keeps the last connection state a monitor worked out and tells JS
 * ("netInfo.networkStatusDidChange") each time it changes.
 */
public abstract class NetworkMonitorBase {
    public final ReactApplicationContext reactContext;
    public final ConnectivityManager connectivityManager;

    /**
     * The starting state is UNKNOWN, null and false, so a first reading with exactly these values
     * emits nothing.
     */
    private ConnectionType connectionType = ConnectionType.UNKNOWN;
    private ConnectionSubtype cellularGeneration = null;
    private boolean isInternetReachable = false;

    public NetworkMonitorBase(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        this.connectivityManager = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void updateConnectivity(ConnectionType connectionType, ConnectionSubtype cellularGeneration, boolean isInternetReachable) {
        if (connectionType == this.connectionType && cellularGeneration == this.cellularGeneration
                && isInternetReachable == this.isInternetReachable) {
            return;
        }
        // The state is stored before the React check. A change that arrives with no active
        // instance is therefore kept but never sent, and a later identical reading will not resend
        // it.
        this.connectionType = connectionType;
        this.cellularGeneration = cellularGeneration;
        this.isInternetReachable = isInternetReachable;
        if (!reactContext.hasActiveReactInstance()) {
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putString("type", connectionType.label);
        // Every type other than NONE and UNKNOWN counts as connected.
        event.putBoolean("isConnected", connectionType != ConnectionType.NONE && connectionType != ConnectionType.UNKNOWN);
        event.putBoolean("isInternetReachable", isInternetReachable);
        WritableMap details = Arguments.createMap();
        // Only CELLULAR puts cellularGeneration into details, as null when the generation is
        // unknown. Other types send an empty details map.
        if (connectionType == ConnectionType.CELLULAR) {
            details.putString("cellularGeneration", cellularGeneration != null ? cellularGeneration.label : null);
        }
        event.putMap("details", details);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("netInfo.networkStatusDidChange", event);
    }
}
