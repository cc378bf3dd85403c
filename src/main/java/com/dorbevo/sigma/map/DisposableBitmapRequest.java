/*
 * Disposable whose whole state is one public flag: dispose sets it and isDisposed reads it back.
 */
package com.dorbevo.sigma.map;

import io.reactivex.disposables.Disposable;

public final class DisposableBitmapRequest implements Disposable {
    public boolean disposed;

    @Override
    public final void dispose() {
        disposed = true;
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
