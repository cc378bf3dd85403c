/*
 * Callbacks for a service link coming up or going down; only connecting may throw RemoteException.
 */
package longlink;

import android.os.RemoteException;

public interface ServiceConnectionListener {
    void onServiceConnected() throws RemoteException;

    void onServiceDisconnected();
}
