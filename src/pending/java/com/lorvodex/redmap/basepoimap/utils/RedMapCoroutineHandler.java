/*
 * Forwards errors to a delegate ErrorHandler held in a Lazy built from a HandlerFactory, which is
 * given this handler, the context and the value 6. If the Lazy yields null, the error is dropped.
 */
package com.lorvodex.redmap.basepoimap.utils;

import handlerfactory.HandlerFactory;

import android.content.Context;

import com.lorvodex.utils.core.ErrorContext;

import errorhandler.ErrorHandler;

import lazy.Lazy;

public final class RedMapCoroutineHandler implements ErrorHandler {
    public final Lazy delegateLazy;

    public RedMapCoroutineHandler(Context context) {

        this.delegateLazy = new Lazy(new HandlerFactory(this, context, 6));
    }

    @Override // errorhandler.ErrorHandler
    public final void handleError(Throwable throwable, ErrorContext errorContext) {
        // The cast throws ClassCastException if the Lazy holds anything but an ErrorHandler.
        ErrorHandler delegate = (ErrorHandler) this.delegateLazy.getValue();
        if (delegate != null) {
            delegate.handleError(throwable, errorContext);
        }
    }
}
