/*
 * receives the service's incoming Binder calls and dispatches them by transaction code. Codes 1
 * and 2 register and unregister a client RemoteCallback, and 3 starts a new engine on a fresh
 * worker thread. Codes 4 and 5 load a script file or a script string, 6 calls a JavaScript
 * function with one string argument, and 7 releases the engine. Work for 4 to 7 is only posted to
 * the current engine's worker Handler, so each reply just writes "no exception" and results arrive
 * later through callbacks. Each case casts this to RedV8RemoteService.ServiceBinder to reach the
 * service's callback list, function invoker and callbacks.
 */
package app.jsengine;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lorvodex.v8runtime.service.BroadcastCallback;
import com.lorvodex.v8runtime.service.RedV8RemoteService;
import com.lorvodex.v8runtime.service.StringTypeToken;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RemoteServiceStub extends Binder implements IInterface {
    public RemoteServiceStub() {
        // attachInterface lets queryLocalInterface on this binder return this object itself for
        // callers in the same process.
        attachInterface(this, "com.lorvodex.v8runtime.IRedRemoteV8Interface");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        RemoteCallback callback = null;
        RemoteCallback callback2;
        // this code is answered with the descriptor string alone, without reading or checking an
        // interface token.
        if (i == 1598968902) {
            parcel2.writeString("com.lorvodex.v8runtime.IRedRemoteV8Interface");
            return true;
        }
        switch (i) {
            case 1:
                // enforceInterface throws when the request's interface token is not this
                // descriptor, so arguments are read only after the token matches.
                parcel.enforceInterface("com.lorvodex.v8runtime.IRedRemoteV8Interface");
                IBinder readStrongBinder = parcel.readStrongBinder();
                if (readStrongBinder != null) {
                    // a same-process binder that already implements RemoteCallback is used
                    // directly; any other binder is wrapped in RemoteCallbackProxy so its calls
                    // become transactions.
                    IInterface iInterfaceQueryLocalInterface = readStrongBinder.queryLocalInterface("com.lorvodex.v8runtime.IRedRemoteV8Callback");
                    if (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof RemoteCallback)) {
                        callback2 = new RemoteCallback.RemoteCallbackStub.RemoteCallbackProxy(readStrongBinder);
                    } else {
                        callback2 = (RemoteCallback) iInterfaceQueryLocalInterface;
                    }
                    callback = callback2;
                }
                RedV8RemoteService.ServiceBinder binder = (RedV8RemoteService.ServiceBinder) this;
                Log.d("RedV8RemoteService", "remote callback registered");
                // when the request carries a null binder, callback stays null and null is what
                // gets registered.
                binder.this$0.callbackList.register(callback);
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("com.lorvodex.v8runtime.IRedRemoteV8Interface");
                IBinder readStrongBinder2 = parcel.readStrongBinder();
                if (readStrongBinder2 != null) {
                    IInterface iInterfaceQueryLocalInterface2 = readStrongBinder2.queryLocalInterface("com.lorvodex.v8runtime.IRedRemoteV8Callback");
                    if (iInterfaceQueryLocalInterface2 == null || !(iInterfaceQueryLocalInterface2 instanceof RemoteCallback)) {
                        // a remote binder gets a fresh proxy here, a different object from the one
                        // registered in case 1.
                        callback = new RemoteCallback.RemoteCallbackStub.RemoteCallbackProxy(readStrongBinder2);
                    } else {
                        callback = (RemoteCallback) iInterfaceQueryLocalInterface2;
                    }
                }
                RedV8RemoteService.ServiceBinder binder2 = (RedV8RemoteService.ServiceBinder) this;
                Log.d("RedV8RemoteService", "remote callback unregistered");
                binder2.this$0.callbackList.unregister(callback);
                parcel2.writeNoException();
                return true;
            case 3:
                parcel.enforceInterface("com.lorvodex.v8runtime.IRedRemoteV8Interface");
                // the request's single string goes to the BroadcastCallback, which
                // CreateRuntimeTask later notifies of engine readiness or failure.
                BroadcastCallback broadcastCallback = new BroadcastCallback((RedV8RemoteService.ServiceBinder) this, parcel.readString());
                AtomicInteger atomicInteger = V8Engine.THREAD_COUNT;
                // the count is raised before naming the thread: starting from 0 it becomes 1 and
                // the worker is named "red_v8_1".
                atomicInteger.incrementAndGet();
                V8Engine v8Engine = new V8Engine();
                // the thread must be started before getLooper, which waits until the thread has
                // prepared its looper.
                synchronized (v8Engine) {
                    v8Engine.workerThread = new HandlerThread("red_v8_" + atomicInteger.get());
                    HandlerThread handlerThread = v8Engine.workerThread;
                    handlerThread.start();
                    v8Engine.workerHandler = new Handler(handlerThread.getLooper());
                }
                // the new V8Engine is reachable only through this task, which builds the runtime
                // on the new thread and reports it on the main thread.
                v8Engine.workerHandler.post(new CreateRuntimeTask(v8Engine, broadcastCallback));
                parcel2.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface("com.lorvodex.v8runtime.IRedRemoteV8Interface");
                String string = parcel.readString();
                RedV8RemoteService.ServiceBinder binder3 = (RedV8RemoteService.ServiceBinder) this;
                // a null path is reported to each registered client as onLoadError, and no load
                // task is posted.
                if (string == null) {
                    RedV8RemoteService redV8RemoteService = binder3.this$0;
                    try {
                        // finishBroadcast sits in finally so each beginBroadcast is closed even
                        // when a callback throws.
                        int iBeginBroadcast = redV8RemoteService.callbackList.beginBroadcast();
                        try {
                            for (int i3 = 0; i3 < iBeginBroadcast; i3++) {
                                redV8RemoteService.callbackList.getBroadcastItem(i3).onLoadError(RedV8RemoteService.toRemoteErrorMsg(binder3.this$0, new IllegalArgumentException("remote file path is null")));
                            }
                        } finally {
                            redV8RemoteService.callbackList.finishBroadcast();
                        }
                    } catch (RemoteException unused) {
                        // a RemoteException stops the loop at that client; later clients get
                        // nothing and the error is only logged.
                        Log.w("RedV8RemoteService", "onLoadError broadcast failed", unused);
                    }
                }
                JsFunctionInvoker jsFunctionInvoker = binder3.this$0.functionInvoker;
                // with no engine ready, functionInvoker is null and the request is dropped without
                // any callback, while the reply still carries no exception.
                if (jsFunctionInvoker != null && string != null) {
                    LoadScriptFileTask loadScriptFileTask = new LoadScriptFileTask(jsFunctionInvoker, string, binder3.scriptCallback);
                    // a null workerHandler also drops the request quietly.
                    Handler handler = jsFunctionInvoker.runtime.workerHandler;
                    if (handler != null) {
                        handler.post(loadScriptFileTask);
                    }
                }
                parcel2.writeNoException();
                return true;
            case 5:
                parcel.enforceInterface("com.lorvodex.v8runtime.IRedRemoteV8Interface");
                String string2 = parcel.readString();
                RedV8RemoteService.ServiceBinder binder4 = (RedV8RemoteService.ServiceBinder) this;
                // isEmpty treats both null and "" as empty, so either gets onLoadError and no
                // task.
                if (TextUtils.isEmpty(string2)) {
                    RedV8RemoteService redV8RemoteService2 = binder4.this$0;
                    try {
                        int iBeginBroadcast2 = redV8RemoteService2.callbackList.beginBroadcast();
                        try {
                            for (int i4 = 0; i4 < iBeginBroadcast2; i4++) {
                                redV8RemoteService2.callbackList.getBroadcastItem(i4).onLoadError(RedV8RemoteService.toRemoteErrorMsg(binder4.this$0, new IllegalArgumentException("remote js script is empty!")));
                            }
                        } finally {
                            redV8RemoteService2.callbackList.finishBroadcast();
                        }
                    } catch (RemoteException unused2) {
                        Log.w("RedV8RemoteService", "onLoadError broadcast failed", unused2);
                    }
                }
                JsFunctionInvoker jsFunctionInvoker2 = binder4.this$0.functionInvoker;
                if (jsFunctionInvoker2 != null && !TextUtils.isEmpty(string2)) {
                    LoadScriptTask loadScriptTask = new LoadScriptTask(jsFunctionInvoker2, string2, binder4.scriptCallback);
                    Handler handler2 = jsFunctionInvoker2.runtime.workerHandler;
                    if (handler2 != null) {
                        handler2.post(loadScriptTask);
                    }
                }
                parcel2.writeNoException();
                return true;
            case 6:
                parcel.enforceInterface("com.lorvodex.v8runtime.IRedRemoteV8Interface");
                String string3 = parcel.readString();
                String string4 = parcel.readString();
                RedV8RemoteService.ServiceBinder binder5 = (RedV8RemoteService.ServiceBinder) this;
                // the first string names the function and the second is its only argument; the
                // result goes to binder5.resultCallback on the main thread.
                JsFunctionInvoker jsFunctionInvoker3 = binder5.this$0.functionInvoker;
                if (jsFunctionInvoker3 != null) {
                    CallFunctionTask callFunctionTask = new CallFunctionTask(jsFunctionInvoker3, string3, new StringTypeToken(), new Object[]{string4}, binder5.resultCallback);
                    Handler handler3 = jsFunctionInvoker3.runtime.workerHandler;
                    if (handler3 != null) {
                        handler3.post(callFunctionTask);
                    }
                }
                parcel2.writeNoException();
                return true;
            case 7:
                parcel.enforceInterface("com.lorvodex.v8runtime.IRedRemoteV8Interface");
                JsFunctionInvoker jsFunctionInvoker4 = ((RedV8RemoteService.ServiceBinder) this).this$0.functionInvoker;
                if (jsFunctionInvoker4 != null) {
                    // the release runs on the worker it shuts down, after every task posted before
                    // it.
                    ReleaseTask releaseTask = new ReleaseTask(jsFunctionInvoker4.runtime);
                    Handler handler4 = jsFunctionInvoker4.runtime.workerHandler;
                    if (handler4 != null) {
                        handler4.post(releaseTask);
                    }
                }
                parcel2.writeNoException();
                return true;
            default:
                // unknown codes go to Binder.onTransact, which handles the platform's built-in
                // codes and otherwise returns false.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
