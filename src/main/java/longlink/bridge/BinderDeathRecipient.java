/*
 * Cleans up after a client process whose binder has died. For the dead pid, it stops in LongLink
 * every biz id recorded in the stub's address cache. It then removes that pid's entry from the
 * stub's listeners map, holding the map's own lock, and finally unregisters itself from the client
 * binder. BinderLinkTask registers this recipient, and StartBizTask and StopBizTask maintain the
 * cached biz id lists.
 */
package longlink.bridge;

import android.os.IBinder;

import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.service.LongLinkServiceStub;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Iterator;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final LongLinkServiceStub stub;
    public final int pid;
    public final IBinder client;

    public BinderDeathRecipient(LongLinkServiceStub longLinkServiceStub, int pid, IBinder iBinder) {
        this.stub = longLinkServiceStub;
        this.pid = pid;
        this.client = iBinder;
    }

    @Override
    public final void binderDied() {
        AppLog.logInfo("LongLink/".concat(this.stub.logTag), "pid " + pid + " death");
        ArrayList<String> arrayList = this.stub.getAddressCache().get(pid);
        if (arrayList != null) {
            Iterator<String> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String str = it.next();
                AppLog.logInfo("LongLink/".concat(this.stub.logTag), "bizId: " + str + " stop");
                // Empty biz ids are logged but not passed to stop.
                if (str.length() > 0) {
                    LongLink.INSTANCE.stop(str);
                }
            }
        }
        synchronized (this.stub.listeners) {
            this.stub.listeners.remove(Integer.valueOf(pid));
        }
        this.client.unlinkToDeath(this, 0);
    }
}
