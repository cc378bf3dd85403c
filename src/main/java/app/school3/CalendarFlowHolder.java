/*
 * Holds one lazily resolved value whose supplier depends on the constructor argument:
 * ProviderFactory(27) for 1, ProviderFactory(23) for any other value.
 */
package app.school3;

import app.holder.BaseHolder;
import app.post.ProviderFactory;

public final class CalendarFlowHolder<T> extends BaseHolder {

    public final kotlin.Lazy<T> api;

    public CalendarFlowHolder(int i) {
        if (i != 1) {
            ProviderFactory providerFactory = new ProviderFactory(23);
            this.api = kotlin.LazyKt.lazy(providerFactory);
            return;
        }
        ProviderFactory providerFactory = new ProviderFactory(27);
        this.api = kotlin.LazyKt.lazy(providerFactory);
    }
}
