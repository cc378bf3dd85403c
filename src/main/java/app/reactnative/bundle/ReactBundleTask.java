/*
 * An RxJava Action whose behaviour is chosen by the integer kind given at construction. The target
 * is cast to whatever type that kind expects. Kind 1 unregisters a handler by key from
 * InstructRegistry.handlers. Any kind above 1 works on a TrackUploadQueue according to its
 * connection state.
 */
package app.reactnative.bundle;

import com.lorvodex.xhsreactnative.resource.ReactBundleManager;

import java.util.AbstractMap;

import app.download8.SwitchInvoker;
import app.maptrack.ConnectionGate;
import app.maptrack.TrackQueueFlusher;
import app.maptrack.TrackUploadQueue;
import app.maptrack.UploadError;
import instruct.InstructRegistry;

public final class ReactBundleTask implements io.reactivex.functions.Action {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // ReactBundleManager.invokeDownloadErrorCallback is in no file of the tree (downloadBundle reports its result through its own callback), and nothing builds kind 0; the case does nothing.
                return;
            case 1:
                // For kind 1 the target must be a String; any other type fails with
                // ClassCastException.
                String key = (String) this.target;
                AbstractMap map = InstructRegistry.handlers;
                // handlers is a shared AbstractMap that is locked on the map object itself, so
                // other code touching it must synchronize on the same object.
                synchronized (map) {
                    map.remove(key);
                }
                return;
            default:
                TrackUploadQueue trackUploader2 = (TrackUploadQueue) this.target;
                ConnectionGate connectionGate = trackUploader2.connectionState;
                TrackQueueFlusher trackQueueFlusher = new TrackQueueFlusher(trackUploader2, 1);
                SwitchInvoker switchInvoker = new SwitchInvoker(trackUploader2, 21);
                // Holding the gate's lock keeps connected from changing between the check and both
                // invocations.
                synchronized (connectionGate.lock) {
                    // When disconnected, the flusher is first invoked with NETWORK_UNAVAILABLE;
                    // the SwitchInvoker then runs in both cases.
                    if (!connectionGate.connected) {
                        trackQueueFlusher.invoke(UploadError.NETWORK_UNAVAILABLE);
                    }
                    switchInvoker.invoke();
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                return;
        }
    }

    /**
     * The constructor takes target before kind, the reverse of the field order.
     */
    public ReactBundleTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
