/*
 * Runnable that starts a business id in LongLink on behalf of a client process. It first records
 * the id under the client's pid in the stub's address cache, so that BinderDeathRecipient can stop
 * it if the process dies and StopBizTask can drop it. It then wraps each remote callback in a
 * local adapter that logs RemoteException instead of throwing it. The client info provider and the
 * auth callback are passed on only when the LongLink config enables custom auth; otherwise both
 * are null.
 */
package longlink.bridge;

import com.lorvodex.longlink.Callback2;
import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.IMessageReceiver;
import com.lorvodex.longlink.IRoomStatusListener;
import com.lorvodex.longlink.client.ClientInfoProvider2;
import com.lorvodex.longlink.service.LongLinkServiceStub;

import app.log.AppLog;

import java.util.ArrayList;

public final class StartBizTask implements Runnable {
    public final LongLinkServiceStub stub;
    public final String bizId;
    public final int pid;
    public final IMessageReceiver receiver2;
    public final IRoomStatusListener roomStatusListener2;
    public final ClientInfoProvider2 clientInfoProvider2;
    public final Callback2 callback3;

    public StartBizTask(LongLinkServiceStub longLinkServiceStub, String bizId, int pid, IMessageReceiver messageReceiver2, IRoomStatusListener roomStatusListener2, ClientInfoProvider2 clientInfoProvider2, Callback2 callback2) {
        this.stub = longLinkServiceStub;
        this.bizId = bizId;
        this.pid = pid;
        this.receiver2 = messageReceiver2;
        this.roomStatusListener2 = roomStatusListener2;
        this.clientInfoProvider2 = clientInfoProvider2;
        this.callback3 = callback2;
    }

    @Override
    public final void run() {
        AppLog.logInfo("LongLink/".concat(this.stub.logTag), "client " + this.bizId + " start.");
        ArrayList<String> arrayList = this.stub.getAddressCache().get(pid);
        // The list for a pid is created on its first start, and the contains check keeps ids
        // unique, so starting "chat" twice from pid 1234 leaves one entry.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            this.stub.getAddressCache().put(Integer.valueOf(pid), arrayList);
        }
        if (!arrayList.contains(this.bizId)) {
            arrayList.add(this.bizId);
        }
        AuthCallbackWrapper authCallbackWrapper = null;
        // A missing remote receiver or listener is passed to start as null rather than wrapped.
        MessageReceiverWrapper messageReceiverWrapper = receiver2 != null ? new MessageReceiverWrapper(receiver2, this.stub) : null;
        RoomStatusListenerWrapper roomStatusListenerWrapper = roomStatusListener2 != null ? new RoomStatusListenerWrapper(roomStatusListener2, this.stub) : null;
        ClientInfoProviderWrapper clientInfoProviderWrapper;
        // With custom auth disabled, any provider or callback that was supplied is ignored.
        if (GlobalContext.INSTANCE.getLongLinkConfig().getEnableCustomAuth()) {
            clientInfoProviderWrapper = clientInfoProvider2 != null ? new ClientInfoProviderWrapper(clientInfoProvider2, this.stub) : null;
            if (callback3 != null) {
                authCallbackWrapper = new AuthCallbackWrapper(callback3, this.stub);
            }
        } else {
            clientInfoProviderWrapper = null;
        }
        LongLink.INSTANCE.start(this.bizId, messageReceiverWrapper, roomStatusListenerWrapper, clientInfoProviderWrapper, authCallbackWrapper);
    }
}
