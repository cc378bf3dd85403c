package app.school;

import app.account3.IndexedSupplier;
import viewmodel.BaseViewModel;

public final class RewardViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public RewardViewModel() {
        // A new provider is made per instance; nothing is shared across instances.
        IndexedSupplier indexedSupplier = new IndexedSupplier(28);
        lazyValue = kotlin.LazyKt.lazy(indexedSupplier);
    }
}
