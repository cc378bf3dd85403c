/*
 * A single shared receiver fans long-link status events out to listeners registered per id, plus
 * one plain list of network listeners. Each event locks the collection it reads. When the global
 * long-link config enables notifyCurrentStatus, it also records the last connection and login
 * state per id, guarded by the same lock as the matching listener map. Status integers become enum
 * constants by ordinal for recording. On service disconnect the recorded states are cleared, every
 * login listener is told LOGIN_IDLE and every connection listener is notified. Listeners run while
 * the lock is held, so a slow listener delays any other thread using that map.
 */
package longlink;

import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.LongLink;

import app.connect.ConnectionListener;
import app.connect.KickOutListener;
import app.connect.LoginListener;
import app.connect.LoginListener.LoginState;
import app.connect.NetworkListener;
import app.connect.ConnectionListener.ConnectState;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class LongLinkStatusDispatcher implements LongLink.LongLinkStatusListener, ServiceConnectionListener {
    /**
     * All state lives in static fields, so every use of this instance sees the same listeners and
     * statuses.
     */
    public static final LongLinkStatusDispatcher INSTANCE = new LongLinkStatusDispatcher();
    /**
     * Listener lists keyed by id; a status change reaches only the list stored under its own id.
     */
    public static final HashMap<String, List<ConnectionListener>> connectionListeners = new HashMap<>();
    public static final HashMap<String, List<LoginListener>> loginListeners = new HashMap<>();
    public static final HashMap<String, List<KickOutListener>> kickOutListeners = new HashMap<>();
    /**
     * Not keyed by id: every network detection result goes to all entries.
     */
    public static final ArrayList<NetworkListener> networkListeners = new ArrayList<>();
    /**
     * Last server time reported per id; only written in this class.
     */
    public static final HashMap<String, Long> serverTimes = new HashMap<>();
    /**
     * Filled only while notifyCurrentStatus is on, and guarded by the connectionListeners lock
     * rather than its own; loginStatuses likewise uses the loginListeners lock.
     */
    public static final HashMap<String, ConnectState> connectionStatuses = new HashMap<>();
    public static final HashMap<String, LoginState> loginStatuses = new HashMap<>();

    @Override // com.lorvodex.longlink.LongLink.LongLinkStatusListener
    public void onConnectionStatusChange(String id, int status) {
        // The listener-map lock also guards connectionStatuses, so recording the state and
        // notifying listeners form one step for other threads using this lock.
        synchronized (connectionListeners) {
            if (GlobalContext.INSTANCE.getLongLinkConfig().getNotifyCurrentStatus()) {
                // Record the state whose ordinal matches the reported status
                HashMap<String, ConnectState> hashMap = connectionStatuses;
                boolean found = false;
                // Example: status 1 matches whichever ConnectState constant is declared second.
                for (ConnectState connectState : ConnectState.values()) {
                    if (connectState.ordinal() == status) {
                        hashMap.put(id, connectState);
                        found = true;
                        break;
                    }
                }
                // A status with no matching ordinal throws here, inside the lock, and no listener
                // for the id is notified. With notifyCurrentStatus off the lookup is skipped, and
                // such a status simply reaches no listener branch below.
                if (!found) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
            }
            List<ConnectionListener> list = connectionListeners.get(id);
            if (list != null) {
                for (ConnectionListener connectionListener : list) {
                    // Only statuses 0 to 4 notify, and each of them makes the same no-argument
                    // call, so the call does not say which status arrived. Other values are
                    // ignored.
                    if (status == 0) {
                        connectionListener.onConnectionStateChanged();
                    } else if (status == 1) {
                        connectionListener.onConnectionStateChanged();
                    } else if (status == 2) {
                        connectionListener.onConnectionStateChanged();
                    } else if (status == 3) {
                        connectionListener.onConnectionStateChanged();
                    } else if (status == 4) {
                        connectionListener.onConnectionStateChanged();
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override // com.lorvodex.longlink.LongLink.LongLinkStatusListener
    public void onKickOut(String id) {
        HashMap<String, List<KickOutListener>> hashMap = kickOutListeners;
        // Kick-out listeners for the id are each called once, in list order, under this map's
        // lock.
        synchronized (hashMap) {
            List<KickOutListener> list = hashMap.get(id);
            if (list != null) {
                for (KickOutListener kickOutListener : list) {
                    kickOutListener.onKickOut();
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override // com.lorvodex.longlink.LongLink.LongLinkStatusListener
    public void onLoginStatusChange(String id, int status) {
        synchronized (loginListeners) {
            // Same pattern as connection changes: the state is recorded only when
            // notifyCurrentStatus is on, and an unmatched status throws before any listener runs.
            if (GlobalContext.INSTANCE.getLongLinkConfig().getNotifyCurrentStatus()) {
                // Record the state whose ordinal matches the reported status
                Map<String, LoginState> map = loginStatuses;
                boolean found = false;
                for (LoginState loginState : LoginState.values()) {
                    if (loginState.ordinal() == status) {
                        map.put(id, loginState);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
            }
            List<LoginListener> list = loginListeners.get(id);
            if (list != null) {
                for (LoginListener loginListener : list) {
                    // Statuses 0 to 4 map in order to LOGIN_IDLE, LOGGING_IN, LOGGED_IN,
                    // LOGGING_OUT and LOGGED_OUT; for example, status 2 delivers LOGGED_IN. Any
                    // other value notifies no one. This fixed mapping uses literals, while the
                    // recorded state above uses ordinals.
                    if (status == 0) {
                        loginListener.onLoginStateChanged(LoginState.LOGIN_IDLE);
                    } else if (status == 1) {
                        loginListener.onLoginStateChanged(LoginState.LOGGING_IN);
                    } else if (status == 2) {
                        loginListener.onLoginStateChanged(LoginState.LOGGED_IN);
                    } else if (status == 3) {
                        loginListener.onLoginStateChanged(LoginState.LOGGING_OUT);
                    } else if (status == 4) {
                        loginListener.onLoginStateChanged(LoginState.LOGGED_OUT);
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override // com.lorvodex.longlink.LongLink.LongLinkStatusListener
    public void onNetworkDetectResult(boolean isOK) {
        ArrayList<NetworkListener> arrayList = networkListeners;
        synchronized (arrayList) {
            // The detection result isOK is not passed on, so listeners only learn that a detection
            // finished.
            for (NetworkListener networkListener : arrayList) {
                networkListener.onNetworkDetected();
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override // com.lorvodex.longlink.LongLink.LongLinkStatusListener
    public void onServerTimeChange(String id, long time) {
        HashMap<String, Long> hashMap = serverTimes;
        synchronized (hashMap) {
            // Overwrites any earlier time for the id; no listener is told.
            hashMap.put(id, Long.valueOf(time));
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override // longlink.ServiceConnectionListener
    public void onServiceConnected() {
    }

    @Override // longlink.ServiceConnectionListener
    public void onServiceDisconnected() {
        // Login listeners are handled first and their lock is released before the connection lock
        // is taken, so the two locks are never held together.
        HashMap<String, List<LoginListener>> hashMap = loginListeners;
        synchronized (hashMap) {
            if (GlobalContext.INSTANCE.getLongLinkConfig().getNotifyCurrentStatus()) {
                // Cleared only when recording is on, matching the condition under which it is
                // filled.
                loginStatuses.clear();
            }
            Iterator<List<LoginListener>> it = hashMap.values().iterator();
            while (it.hasNext()) {
                Iterator<LoginListener> it2 = it.next().iterator();
                while (it2.hasNext()) {
                    // Every login listener under every id gets LOGIN_IDLE, whatever its last
                    // recorded state.
                    it2.next().onLoginStateChanged(LoginState.LOGIN_IDLE);
                }
            }
            Unit unit = Unit.INSTANCE;
        }
        HashMap<String, List<ConnectionListener>> hashMap2 = connectionListeners;
        synchronized (hashMap2) {
            if (GlobalContext.INSTANCE.getLongLinkConfig().getNotifyCurrentStatus()) {
                connectionStatuses.clear();
            }
            Iterator<List<ConnectionListener>> it3 = hashMap2.values().iterator();
            while (it3.hasNext()) {
                Iterator<ConnectionListener> it4 = it3.next().iterator();
                while (it4.hasNext()) {
                    // Connection listeners get the same no-argument call as on a status change.
                    it4.next().onConnectionStateChanged();
                }
            }
            Unit unit2 = Unit.INSTANCE;
        }
    }
}
