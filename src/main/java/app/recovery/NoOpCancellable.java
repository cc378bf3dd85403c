/*
 * A Cancellable whose cancel returns at once and has no effect.
 */
package app.recovery;

// 不执行任何操作的 Cancellable。
public final class NoOpCancellable implements Cancellable {

    @Override
    public final void cancel() {

    }

}
