/*
 * Runnable that ends a business id for a client process. It removes the id from the pid's cached
 * list when that list exists, then calls LongLink.stop, which runs even if the id was never
 * recorded.
 */
package longlink.bridge;

import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.service.LongLinkServiceStub;

import java.util.ArrayList;

public final class StopBizTask implements Runnable {
    public final LongLinkServiceStub stub;
    public final int pid;
    public final String bizId;

    public StopBizTask(LongLinkServiceStub longLinkServiceStub, int pid, String bizId) {
        this.stub = longLinkServiceStub;
        this.pid = pid;
        this.bizId = bizId;
    }

    @Override
    public final void run() {
        ArrayList<String> arrayList = this.stub.getAddressCache().get(pid);
        if (arrayList != null) {
            arrayList.remove(this.bizId);
        }
        LongLink.INSTANCE.stop(this.bizId);
    }
}
