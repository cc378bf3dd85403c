package longlink.bridge;

import android.os.RemoteException;

import app.log.AppLog;

import com.lorvodex.longlink.IMessageReceiver;
import com.lorvodex.longlink.callback.MessageReceiver;
import com.lorvodex.longlink.message.DownMessage;
import com.lorvodex.longlink.service.LongLinkServiceStub;

import java.util.List;

/**
 * Adapts a remote IMessageReceiver to LongLink's receiver. A RemoteException, such as one from a
 * dead client process, is logged instead of reaching LongLink.
 */
public final class MessageReceiverWrapper implements MessageReceiver {
    public final IMessageReceiver receiver;
    public final LongLinkServiceStub stub;

    public MessageReceiverWrapper(IMessageReceiver messageReceiver2, LongLinkServiceStub longLinkServiceStub) {
        this.receiver = messageReceiver2;
        this.stub = longLinkServiceStub;
    }

    @Override
    public final void onMessage(List<DownMessage> msgList) {
        try {
            this.receiver.onMessage(msgList);
        } catch (RemoteException e) {
            AppLog.logWarn("LongLink/".concat(this.stub.logTag), "onMessage", e);
        }
    }
}
