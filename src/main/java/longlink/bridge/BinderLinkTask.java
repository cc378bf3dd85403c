package longlink.bridge;

import android.os.IBinder;

import com.lorvodex.longlink.TunnelStatusListener;
import com.lorvodex.longlink.service.LongLinkServiceStub;

public final class BinderLinkTask implements Runnable {
    public final LongLinkServiceStub stub;
    public final IBinder client;
    public final int pid;
    public final TunnelStatusListener callback;

    public BinderLinkTask(LongLinkServiceStub longLinkServiceStub, IBinder iBinder, int pid, TunnelStatusListener tunnelStatusListener) {
        this.stub = longLinkServiceStub;
        this.client = iBinder;
        this.pid = pid;
        this.callback = tunnelStatusListener;
    }

    @Override
    public final void run() {
        try {
            // Locks on the same map BinderDeathRecipient locks before removing the entry.
            synchronized (this.stub.listeners) {
                this.stub.listeners.put(Integer.valueOf(pid), this.callback);
            }
            // Registering the listener before linking matters: if the death notice ran before the
            // put, the entry would be added after its removal and never cleared.
            this.client.linkToDeath(new BinderDeathRecipient(this.stub, pid, this.client), 0);
        } catch (Throwable throwable) {
            // linkToDeath throws RemoteException when the binder is already dead; the entry put
            // above is removed, since no death notice will clear it, and the exception propagates
            // unwrapped.
            synchronized (this.stub.listeners) {
                this.stub.listeners.remove(Integer.valueOf(pid));
            }
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as RemoteException unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
