/*
 * Relays script-engine events to the clients registered in the service's callbackList. When the
 * engine is ready, it stores the invoker on the service and then broadcasts onStart. Errors are
 * broadcast as onError, converted through toRemoteErrorMsg. Each broadcast is bracketed by
 * beginBroadcast and finishBroadcast. A RemoteException from one client ends the loop for the
 * clients after it and is swallowed.
 */
package com.lorvodex.v8runtime.service;

import android.os.RemoteException;

import app.jsengine.JsFunctionInvoker;
import app.jsengine.ScriptListener;

public final class BroadcastCallback implements ScriptListener {
    public final RedV8RemoteService.ServiceBinder serviceBinder;
    /**
     * Name reported to the engine through getName; set once at construction.
     */
    public final String token;

    public BroadcastCallback(RedV8RemoteService.ServiceBinder v8ServiceBinder, String str) {
        this.serviceBinder = v8ServiceBinder;
        this.token = str;
    }

    @Override // app.jsengine.ScriptListener
    public final String getName() {
        return this.token;
    }

    @Override // app.jsengine.ScriptListener
    public final void onError(Throwable th) {
        // The outer service instance reached through the binder; its callbackList and
        // functionInvoker are shared with the rest of the service.
        RedV8RemoteService service = this.serviceBinder.this$0;
        try {
            int beginBroadcast = service.callbackList.beginBroadcast();
            try {
                for (int i = 0; i < beginBroadcast; i++) {
                    // The throwable is converted by toRemoteErrorMsg once for each client, inside the
                    // loop.
                    service.callbackList.getBroadcastItem(i).onError(RedV8RemoteService.toRemoteErrorMsg(this.serviceBinder.this$0, th));
                }
            } finally {
                // Runs in finally so that each beginBroadcast is paired with finishBroadcast, even
                // when a client call throws.
                service.callbackList.finishBroadcast();
            }
        } catch (RemoteException unused) {
        }
    }

    @Override // app.jsengine.ScriptListener
    public final void onEngineReady(JsFunctionInvoker jsFunctionInvoker) {
        RedV8RemoteService service = this.serviceBinder.this$0;
        // The invoker is stored before clients are told the engine is ready, so a client reacting
        // to onStart finds it already set.
        service.functionInvoker = jsFunctionInvoker;
        try {
            int beginBroadcast = service.callbackList.beginBroadcast();
            try {
                for (int i = 0; i < beginBroadcast; i++) {
                    service.callbackList.getBroadcastItem(i).onStart();
                }
            } finally {
                service.callbackList.finishBroadcast();
            }
        } catch (RemoteException unused) {
        }
    }
}
