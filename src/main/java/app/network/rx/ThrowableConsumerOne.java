/*
 * Error hook that ThrottlingCallAdapter attaches in its Flowable branch; it passes each error,
 * cast to Throwable, to the adapter's throttleMonitor while the error keeps flowing downstream.
 */
package app.network.rx;

import io.reactivex.functions.Consumer;

import run.recovery.upload.DefaultNotifier;

public final class ThrowableConsumerOne implements Consumer<Object> {
    public final ThrottlingCallAdapter owner;


    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
        owner.throttleMonitor.handleError(it);
    }

    public ThrowableConsumerOne(ThrottlingCallAdapter throttlingCallAdapter, DefaultNotifier format) {
        this.owner = throttlingCallAdapter;
    }
}
