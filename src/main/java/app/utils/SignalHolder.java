package app.utils;

import java.util.concurrent.TimeUnit;

import app.dispatch.ActionDispatcher;

import album.repo.FunctionConsumer;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

/**
 * Process-wide message subject that forwards at most one message per 5-second window to an
 * ActionDispatcher.
 */
public final class SignalHolder {
    public static final PublishSubject<String> subject = PublishSubject.create();

    static {
        // Subscribing in the static initializer puts the subscription in place before any onNext;
        // messages at 0 s, 2 s and 6 s forward only the ones at 0 s and 6 s.
        Observable<String> throttled = subject.throttleFirst(5L, TimeUnit.SECONDS);
        ActionDispatcher dispatcher = new ActionDispatcher(20);
        throttled.subscribe(new FunctionConsumer(6, dispatcher), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
