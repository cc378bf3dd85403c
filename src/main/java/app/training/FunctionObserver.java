/*
 * Forwards each observed item to a Kotlin callback and logs errors under the CrashOnErrorObserver
 * tag instead of rethrowing them; completion does nothing.
 */
package app.training;

import android.app.Application;

import com.lorvodex.utils.XYUtilsCenter;

import app.log.AppLog;

import observer.BaseObserver;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

//自定义observer,观察事件，调用回调处理事件
public final class FunctionObserver<T> extends BaseObserver<T> {

    public final Function1<T, Unit> callback;

    public FunctionObserver(final Function1<? super T, Unit> callback) {
        // The cast only changes the static type; the callback still accepts every T.
        this.callback = (Function1<T, Unit>) callback;
    }

    @Override
    public final void onNext(final T t) {
        callback.invoke(t);
    }

    @Override
    public final void onError(final Throwable e) {
        final Application application = XYUtilsCenter.currentApplication;
        // Logging the callback's class shows which subscriber received the error.
        AppLog.logError("CrashOnErrorObserver", "caller: " + this.callback.getClass(), e);
    }

    @Override
    public final void onComplete() {
    }
}
