/*
 * Creates plain threads for a given kind: 0 and 1 each select a fixed thread name, and any other
 * value falls through to a third name.
 */
package app.longlink.event;

import app.network3.NetworkMonitor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        // The kind is fixed at construction, so every thread from one factory gets the same name.
        switch (this.kind) {
            case 0:
                return new Thread(r, "SigmaEventMsgDispatch");
            case 1:
                return new Thread(r, "TrackerEncoder-APM-Lite");
            default:
                int netStatus = NetworkMonitor.INITIAL_STATE;
                return new Thread(r, "NewAPINetStatus");
        }
    }
}
