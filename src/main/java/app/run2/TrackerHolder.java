/*
 * Holds a value created lazily by ProviderFactory(6), built once under synchronization the first
 * time the delegate's value is read.
 */
package app.run2;

import app.post.ProviderFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class TrackerHolder {
    public static final Lazy lazyInstance$delegate;

    static {
        lazyInstance$delegate = LazyKt.lazy(
                LazyThreadSafetyMode.SYNCHRONIZED,
                new ProviderFactory(6));
    }
}
