package com.lorvodex.v8runtime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.lorvodex.v8runtime.entity.RemoteErrorMsg;

import app.jsengine.JsFunctionInvoker;
import app.jsengine.RemoteCallback;
import app.jsengine.RemoteServiceStub;
import app.jsengine.ResultCallback;
import app.jsengine.ScriptCallback;

/**
 * Runs a V8 engine for clients in other processes: they register RemoteCallbacks through the
 * binder, ask it to create the engine, load scripts and call functions, and hear every outcome
 * through their callbacks.
 */
public class RedV8RemoteService extends Service {
    public final RemoteCallbackList<RemoteCallback> callbackList = new RemoteCallbackList<>();
    /** The engine's invoker once the engine is ready; null before. */
    public JsFunctionInvoker functionInvoker;
    private final ServiceBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        callbackList.kill();
        super.onDestroy();
    }

    /** The throwable's class name and stack trace, as a client in another process can read them. */
    public static RemoteErrorMsg toRemoteErrorMsg(RedV8RemoteService service, Throwable throwable) {
        return new RemoteErrorMsg(throwable.getClass().getName(), Log.getStackTraceString(throwable));
    }

    /** The binder clients talk to; its transactions are read by RemoteServiceStub. */
    public static final class ServiceBinder extends RemoteServiceStub {
        public final RedV8RemoteService this$0;
        /** Tells every client how a script load ended. */
        public final ScriptCallback scriptCallback;
        /** Hands every client the result of a function call, or its error. */
        public final ResultCallback<String> resultCallback;

        public ServiceBinder(RedV8RemoteService service) {
            this.this$0 = service;
            this.scriptCallback = new ScriptCallback() {
                @Override
                public void onError(Throwable t) {
                    RemoteErrorMsg error = toRemoteErrorMsg(service, t);
                    try {
                        int count = service.callbackList.beginBroadcast();
                        try {
                            for (int i = 0; i < count; i++) {
                                service.callbackList.getBroadcastItem(i).onLoadError(error);
                            }
                        } finally {
                            service.callbackList.finishBroadcast();
                        }
                    } catch (RemoteException ignored) {
                    }
                }

                @Override
                public void onDone() {
                    try {
                        int count = service.callbackList.beginBroadcast();
                        try {
                            for (int i = 0; i < count; i++) {
                                service.callbackList.getBroadcastItem(i).onComplete();
                            }
                        } finally {
                            service.callbackList.finishBroadcast();
                        }
                    } catch (RemoteException ignored) {
                    }
                }
            };
            this.resultCallback = new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        int count = service.callbackList.beginBroadcast();
                        try {
                            for (int i = 0; i < count; i++) {
                                service.callbackList.getBroadcastItem(i).onMessage(result);
                            }
                        } finally {
                            service.callbackList.finishBroadcast();
                        }
                    } catch (RemoteException ignored) {
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    RemoteErrorMsg error = toRemoteErrorMsg(service, t);
                    try {
                        int count = service.callbackList.beginBroadcast();
                        try {
                            for (int i = 0; i < count; i++) {
                                service.callbackList.getBroadcastItem(i).onError(error);
                            }
                        } finally {
                            service.callbackList.finishBroadcast();
                        }
                    } catch (RemoteException ignored) {
                    }
                }
            };
        }
    }
}
