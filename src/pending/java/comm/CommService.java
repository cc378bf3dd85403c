package comm;

import android.os.IBinder;
import android.os.RemoteException;

import com.lorvodex.android.xhscomm.event.Event;

// Left: the cross-process dispatcher's parts (BinderEventRouter, DispatcherRegistry, BinderBean, BinderWrapper, the serviceCenter/serviceListeners DispatcherStub reads) are held nowhere; nothing outside comm/ipc/ipc2 uses them.
import router.BinderEventRouter;
import ipc.DispatcherStub;
import ipc2.DispatcherRegistry;

public final class CommService extends DispatcherStub {

    public static CommService instance;

    /**
     * Created on first call; later calls return the same object.
     */
    public static CommService getInstance() {
        if (instance == null) {
            synchronized (CommService.class) {
                if (instance == null) {
                    instance = new CommService();
                }
            }
        }
        return instance;
    }

    public final DispatcherRegistry serviceRegistry = new DispatcherRegistry();
    public final BinderEventRouter binderRouter = new BinderEventRouter();

    /**
     * 注册 Binder 对象。
     *
     * @param senderId ID，小于 0 时忽略
     * @param binder   要注册的 Binder 对象
     */
    public synchronized void registerBinder(int senderId, IBinder binder) {
        if (senderId < 0) {
            return;
        }
        // The instance lock keeps registration and dispatch from overlapping.
        binderRouter.registerBinder(senderId, binder);
    }

    // 通过 binderRouter 分发事件
    public synchronized void dispatchEvent(Event event) throws RemoteException {
        // Any RemoteException from the router propagates to the caller.
        binderRouter.dispatchEvent(event);
    }
}
