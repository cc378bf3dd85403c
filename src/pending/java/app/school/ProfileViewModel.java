package app.school;

import app.clipboard2.DeferredProvider;
import viewmodel.BaseViewModel;

public final class ProfileViewModel extends BaseViewModel {
    public final kotlin.Lazy lazyValue;

    public ProfileViewModel() {
        // A fresh provider is made per instance; it is never shared.
        DeferredProvider deferredProvider = new DeferredProvider(16);
        lazyValue = kotlin.LazyKt.lazy(deferredProvider);
    }
}
