/*
 * StartBizTask wraps a client's room listener in this class only when one was supplied, then hands
 * the wrapper to LongLink.start.
 */
package longlink.bridge;

import android.os.RemoteException;

import app.log.AppLog;

import com.lorvodex.longlink.IRoomStatusListener;
import com.lorvodex.longlink.callback.RoomStatusListener;
import com.lorvodex.longlink.message.RoomStatusMessage;
import com.lorvodex.longlink.service.LongLinkServiceStub;

/**
 * Adapts a remote IRoomStatusListener. A RemoteException is logged and swallowed, so LongLink's
 * callback path is not interrupted.
 */
public final class RoomStatusListenerWrapper implements RoomStatusListener {
    public final IRoomStatusListener listener;
    /**
     * The stub is used only for its logTag when a failed call is logged.
     */
    public final LongLinkServiceStub stub;

    public RoomStatusListenerWrapper(IRoomStatusListener listener, LongLinkServiceStub stub) {
        this.listener = listener;
        this.stub = stub;
    }

    @Override
    public final void onRoomStatusChange(RoomStatusMessage msg) {
        try {
            // The message object is passed through unchanged.
            this.listener.onRoomStatusChange(msg);
        } catch (RemoteException e) {
            AppLog.logWarn("LongLink/".concat(this.stub.logTag), "onRoomStatusChange", e);
        }
    }
}
