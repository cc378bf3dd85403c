/*
 * Adapts an AndroidX Lifecycle to a DestroyCallback: once added as an observer, the lifecycle's
 * ON_DESTROY event is forwarded to the callback given at construction.
 */
package app.bootstrap3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class LifecycleDestroyObserver implements LifecycleObserver {
    public final DestroyCallback destroyCallback;

    public LifecycleDestroyObserver(DestroyCallback destroyCallback) {
        this.destroyCallback = destroyCallback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onActivityDestroyed() {
        destroyCallback.onDestroy();
    }
}
